package lib.webp.android;

import android.graphics.Bitmap;

import java.io.OutputStream;

/**
 * Stand-in for the libwebp encoder binding (its artifact is not served): hands the encoding on to Android's
 * own WebP encoder.
 */
public class AndroidWebpCoder {
    public static boolean encode(Bitmap bitmap, int quality, OutputStream out) {
        return bitmap.compress(Bitmap.CompressFormat.WEBP, quality, out);
    }
}
