package app.qrcode.render.gif;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;

/**
 * Writes an animated GIF frame by frame: Glide's AnimatedGifEncoder (start, setDelay, setRepeat,
 * addFrame, finish).
 */
public class GifEncoder extends AnimatedGifEncoder {
}
