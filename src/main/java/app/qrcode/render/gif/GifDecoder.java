/*
 * Turns a GIF stream into an array of separate frames. read first buffers the whole stream in
 * memory and closes it, then hands the bytes to StandardGifDecoder. It then walks every frame in
 * order, copying each rendered bitmap and pairing it with that frame's delay. frames is replaced
 * only after every frame has decoded, so a failed read leaves the previous result in place, which
 * starts as an empty array. FrameProvider supplies the decoder's working buffers by plain
 * allocation.
 */
package app.qrcode.render.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole GIF into its frames, each a full-size bitmap with its delay in milliseconds,
 * decoded by Glide's StandardGifDecoder.
 */
public class GifDecoder {
    /** read() result: the GIF decoded. */
    public static final int STATUS_OK = 0;

    public GifFrame[] frames = new GifFrame[0];

    public static class GifFrame {
        public Bitmap image;
        public int delay;

        public GifFrame(Bitmap image, int delay) {
            this.image = image;
            this.delay = delay;
        }
    }

    /**
     * Decodes every frame of the stream and closes it; returns STATUS_OK, or the decoder's error
     * status (non-zero) when the stream is missing, unreadable or not a GIF.
     */
    public int read(InputStream is) {
        // A null stream reports the open error at once and leaves frames as it was.
        if (is == null) {
            return StandardGifDecoder.STATUS_OPEN_ERROR;
        }
        byte[] data;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // The stream is read in 16 KB chunks until read returns -1. StandardGifDecoder.read
            // takes a byte array, so the whole file must be held before decoding.
            byte[] chunk = new byte[16384];
            int n;
            while ((n = is.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            data = buffer.toByteArray();
        } catch (IOException e) {
            return StandardGifDecoder.STATUS_OPEN_ERROR;
        } finally {
            // The close runs on success and on a read error alike, so the caller never closes the
            // stream itself.
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        StandardGifDecoder decoder = new StandardGifDecoder(new FrameProvider());
        int status = decoder.read(data);
        if (status != StandardGifDecoder.STATUS_OK) {
            return status;
        }
        int count = decoder.getFrameCount();
        GifFrame[] result = new GifFrame[count];
        for (int i = 0; i < count; i++) {
            // advance must come before getNextFrame: it moves the decoder from its start position
            // to the next frame, so the first pass of the loop yields frame 0.
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame == null) {
                // A frame that fails to render ends the whole read with the format error, and the
                // frames decoded so far are dropped.
                return StandardGifDecoder.STATUS_FORMAT_ERROR;
            }
            // The copy gives each GifFrame its own mutable ARGB_8888 bitmap, separate from the one
            // the decoder returned.
            result[i] = new GifFrame(frame.copy(Bitmap.Config.ARGB_8888, true), decoder.getDelay(i));
        }
        frames = result;
        return STATUS_OK;
    }

    public GifFrame[] getFrames() {
        return frames;
    }

    /** Fresh buffers for every request; the decoder's own frame bitmaps are copied out. */
    static class FrameProvider implements StandardGifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
