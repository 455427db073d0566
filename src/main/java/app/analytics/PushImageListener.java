/*
 * Glide request callback for a push notification's image. On both success and failure, it posts a
 * call to PushService.showNotification to the app's main-thread handler, passing the loaded bitmap
 * or null. Returning false from both methods lets Glide continue its normal handling of the
 * target.
 */
package app.analytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.firebase.PushService;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.PushBean;

public final class PushImageListener implements RequestListener {
    public final PushBean pushBean;
    public final Context context;

    public PushImageListener(Context context, PushBean pushBean) {
        this.context = context;
        this.pushBean = pushBean;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The request must have been loaded as a Bitmap; any other resource type would throw
        // ClassCastException here.
        Bitmap bitmap = (Bitmap) resource;
        // PushImageRunnable reads this listener's context and pushBean when it runs.
        App.instance.mainHandler.post(new PushImageRunnable(this, bitmap));

        Log.e("PushService", "showPushNotification resource  " + bitmap.isRecycled());
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        App.instance.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A failed image load still shows the notification, just without a picture.
                PushService.showNotification(context, pushBean, null);
            }
        });

        return false;
    }
}
