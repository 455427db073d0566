/*
 * Leaves fetching and decoding to subclasses through loadBitmap and handles the hand-off. run
 * sends one message with what 0 from whatever thread executes it, so the bitmap is used on the
 * handler's looper.
 */
package ads.sdk.image;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Loads one image off the calling thread's work: run() decodes it with loadBitmap and hands the bitmap
 * (null when it could not be read) to the handler as the message's obj.
 */
public abstract class ImageLoader implements Runnable {

    public final Handler handler;
    public final String url;

    public ImageLoader(Handler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    public abstract Bitmap loadBitmap(String url);

    @Override
    public void run() {
        Bitmap bitmap = loadBitmap(url);
        handler.obtainMessage(0, bitmap).sendToTarget();
    }
}
