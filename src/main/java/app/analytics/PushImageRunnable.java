/*
 * Main-thread task that shows a push notification using the context and payload held by its
 * PushImageListener and the bitmap that was loaded.
 */
package app.analytics;

import android.graphics.Bitmap;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.firebase.PushService;

public class PushImageRunnable implements Runnable {
  public final PushImageListener owner;
  public final Bitmap bitmap;

  public PushImageRunnable(PushImageListener owner, Bitmap bitmap) {
    this.owner = owner;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    PushService.showNotification(owner.context, owner.pushBean, bitmap);
  }
}
