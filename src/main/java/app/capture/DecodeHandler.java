/*
 * Decodes preview frames one at a time on the decode thread's looper. Each frame is rotated when
 * the screen is portrait and the frame is landscape, wrapped as a luminance source over the whole
 * frame, binarized, and decoded by a reader built once with the thread's hints. The outcome goes
 * to the thread's result handler; a found code also carries a JPEG thumbnail and its scale in the
 * message's Bundle.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.my.hi.scan.client.R;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import app.capture.camera.CameraConfig;

/**
 * Runs on the DecodeThread. g5 carries a preview frame (NV21, size in arg1 x arg2): a code found
 * goes back as g7 with a thumbnail, none as g6. qt ends the thread; ue, sent after each result,
 * asks nothing of it, since the reader is reset after every frame.
 */
final class DecodeHandler extends Handler {
    private final DecodeThread thread;
    private final MultiFormatReader reader;
    /**
     * Cleared by qt; later messages, including frames already queued, are dropped.
     */
    private boolean running = true;

    DecodeHandler(DecodeThread thread, Map<DecodeHintType, Object> hints) {
        this.thread = thread;
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.g5) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.qt) {
            running = false;
            // Quitting the looper lets DecodeThread.run return, which ends the thread.
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        // A landscape sensor under a portrait screen: the frame is turned a quarter clockwise so
        // codes and candidate points line up with the screen. Only the luminance plane is used.
        CameraConfig config = thread.cameraManager.cameraConfig;
        Point screen = config != null ? config.screenResolution : null;
        if (screen != null && screen.x < screen.y && width > height) {
            // Worked case for a 4x2 frame: source pixel (x 0, y 0) lands at index 1 and (x 0, y 1)
            // at index 0. Each source row therefore becomes a column, filled right to left, of a
            // result that is 2 wide and 4 high. A new array is allocated for every rotated frame.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotated;
            int swap = width;
            width = height;
            height = swap;
        }
        Result rawResult = null;
        // The crop covers the whole frame and reverseHorizontal is false, so points come back in
        // frame coordinates.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // No code in this frame.
        } finally {
            // Runs whether decoding found a code or threw.
            reader.reset();
        }
        Handler target = thread.resultHandler;
        // With no result handler, the outcome is dropped and no message is sent.
        if (target == null) {
            return;
        }
        if (rawResult != null) {
            Message message = Message.obtain(target, R.id.g7, rawResult);
            Bundle bundle = new Bundle();
            bundleThumbnail(source, bundle);
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(target, R.id.g6).sendToTarget();
        }
    }

    private static void bundleThumbnail(PlanarYUVLuminanceSource source, Bundle bundle) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 50 keeps the byte array carried in the Bundle small.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        // The receiver reads the image and its scale under these two keys.
        bundle.putByteArray("barcode_bitmap", out.toByteArray());
        // For a frame 1080 wide and a thumbnail 540 wide, the factor is 540 / 1080 = 0.5. After
        // rotation, the width used is the rotated one.
        bundle.putFloat("barcode_scaled_factor", (float) width / source.getWidth());
    }
}
