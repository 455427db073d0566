/*
 * Loads an ad image for a URL from a local file. It first asks the shared ImageCacheManager to
 * preload the URL, then decodes the file that DateFormatter maps the URL to.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import base.common.util.DateFormatter;

import ads.sdk.image.ImageCacheManager;
import ads.sdk.image.ImageLoader;

import java.io.File;

public class FileImageLoader extends ImageLoader {

    public Context context;

    public FileImageLoader(Handler handler, String url, Context context) {
        super(handler, url);
        this.context = context;
    }

    @Override
    public Bitmap loadBitmap(String url) {
        ImageCacheManager.getInstance().preload(url, 1f);
        File file = DateFormatter.getFile(context, url);
        // A file that does not exist yields null instead of a decode attempt.
        if (!file.exists()) {
            return null;
        }
        return DateFormatter.decodeFile(file.getAbsolutePath());
    }
}
