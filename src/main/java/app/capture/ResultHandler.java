/*
 * Receives a decoded code together with a thumbnail bitmap and a float scale factor.
 */
package app.capture;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/** Gets each decoded code from CaptureHandler, with a greyscale thumbnail of its frame. */
public interface ResultHandler {
    void handleDecodeResult(Result result, Bitmap barcode, float scaleFactor);
}
