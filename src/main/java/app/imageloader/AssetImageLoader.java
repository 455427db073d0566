/*
 * Decodes an ad image from the app's assets through DateFormatter.decodeAsset, using the context
 * given at construction; any exception while decoding yields a null bitmap instead of propagating.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import base.common.util.DateFormatter;

import ads.sdk.image.ImageLoader;

public class AssetImageLoader extends ImageLoader {

    public Context context;

    public AssetImageLoader(Handler handler, String url, Context context) {
        super(handler, url);
        this.context = context;
    }

    @Override
    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            bitmap = DateFormatter.decodeAsset(context, url);
        } catch (Exception e) {
        }
        return bitmap;
    }
}
