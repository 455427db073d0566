/*
 * Turns each incoming push data message into a notification. onMessageReceived copies six data
 * keys into a PushBean. Without an image it posts at once; otherwise Glide loads the picture, and
 * the bean goes to a PushImageListener that receives the load result. showNotification builds a
 * tap intent to the splash screen that carries any non-empty vip, url or template extra, and posts
 * it on a single channel.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.my.hi.scan.client.R;

import java.util.Map;

import app.analytics.PushImageListener;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SplashActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.PushBean;

/**
 * Shows each push message as a notification. The data keys are title, body, image (a picture loaded
 * before the notification is posted) and one of vip, url or template, which a tap hands to the
 * splash screen and on to MainActivity.
 */
public class PushService extends FirebaseMessagingService {
    /**
     * The same string is the channel id and also the visible channel name below.
     */
    private static final String CHANNEL_ID = "Notification";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Only the data payload is read; a missing key leaves that bean field null.
        Map<String, String> data = message.getData();
        PushBean pushBean = new PushBean();
        pushBean.title = data.get("title");
        pushBean.body = data.get("body");
        pushBean.image = data.get("image");
        pushBean.vip = data.get("vip");
        pushBean.url = data.get("url");
        pushBean.template = data.get("template");
        Context context = getApplicationContext();
        // isEmpty treats null and empty alike, so a missing image key posts a plain notification
        // right away.
        if (TextUtils.isEmpty(pushBean.image)) {
            showNotification(context, pushBean, null);
        } else {
            // submit() starts the load with no target view, so the loaded bitmap reaches only the
            // listener, which holds the context and bean it needs.
            Glide.with(context).asBitmap().load(pushBean.image)
                    .listener(new PushImageListener(context, pushBean)).submit();
        }
    }

    public static void showNotification(Context context, PushBean pushBean, Bitmap bitmap) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK lets the activity start from a non-activity context; CLEAR_TOP clears
        // activities above an existing splash instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each extra is added only when non-empty, so the receiving screen can tell a present
        // value from an absent one by whether the extra exists.
        if (!TextUtils.isEmpty(pushBean.vip)) {
            intent.putExtra("vip", pushBean.vip);
        }
        if (!TextUtils.isEmpty(pushBean.url)) {
            intent.putExtra("url", pushBean.url);
        }
        if (!TextUtils.isEmpty(pushBean.template)) {
            intent.putExtra("template", pushBean.template);
        }
        // The millisecond clock is taken modulo Integer.MAX_VALUE so it fits an int; for example,
        // 4,294,967,300 ms gives id 6. The same id is the request code and the notification id, so
        // messages get separate PendingIntents and separate notifications unless two ids coincide.
        int id = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        // ONE_SHOT lets the tap intent be sent only once; IMMUTABLE stops the sender from changing
        // its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.lz)
                .setContentTitle(pushBean.title)
                .setContentText(pushBean.body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // A loaded picture becomes both the large icon and the expanded big-picture view; with
        // null, only the title and body show.
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on. Creating a channel with an existing id updates
        // that channel instead of adding another, so repeating this on every post keeps one
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The notification id is the same value as the PendingIntent request code above.
        notificationManager.notify(id, builder.build());
    }
}
