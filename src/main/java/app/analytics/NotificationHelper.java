/*
 * Posts at most one reminder notification per install. checkAndNotify checks a shown-once flag,
 * the first-use date and the hour of day, then picks one of three messages from stored
 * user-progress flags and calls showNotification. showNotification optionally draws a QR preview
 * from the first non-GIF template of the first tab and posts the notification. It then sets the
 * shown-once flag, so later checks return early, and logs the hour it was shown. Tapping the
 * notification reopens MainActivity with the message type as an extra.
 */
package app.analytics;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.hi.scan.client.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.model.tokens.CodeImageStore;
import app.qrcode.render.AssetReader;
import app.qrcode.render.QrCodeRenderer;
import app.qrcode.render.TimeUtils;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.MainActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.IdConfigBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.TabConfigBean;

public class NotificationHelper {
  public static NotificationHelper instance;

  /**
   * Double-checked locking: the outer check avoids taking the lock once an instance exists, and
   * the inner check stops two threads that both saw null from each creating one.
   */
  public static NotificationHelper getInstance() {
    if (instance == null) {
      synchronized (NotificationHelper.class) {
        if (instance == null) {
          instance = new NotificationHelper();
        }
      }
    }
    return instance;
  }

  public void checkAndNotify(Context context) {
    if (App.instance.userPrefs.getSecondDayNotificationShowed()) {
      return;
    }

    // Nothing is shown on the day right after the first use
    long day2 = App.instance.userPrefs.getFirstTime() + 24 * 60 * 60 * 1000;
    if (TimeUtils.isToday(day2)) {
      return;
    }

    Calendar calendarRef = Calendar.getInstance();
    calendarRef.setTime(new Date(System.currentTimeMillis()));
    // HOUR_OF_DAY is 0 to 23 in local time, so a check at 11:59 returns and a later check on the
    // same day can post.
    int hour = calendarRef.get(Calendar.HOUR_OF_DAY);
    if (hour < 12) {
      return;
    }

    // The branches are tested in priority order, so each call posts at most one message. If the
    // user has saved, edited and used a template, nothing is posted and the shown flag stays
    // false.
    if (App.instance.userPrefs.getNoSaveClick()) {
      showNotification(context, 1);
    } else if (!App.instance.userPrefs.isEdited()) {
      showNotification(context, 2);
    } else if (!App.instance.userPrefs.isTemplated()) {
      showNotification(context, 3);
    }
  }

  public final void showNotification(Context context, int type) {
    Bitmap bitmap = null;
    String title = "";
    String description = "";
    CodeBean codeBean = null;
    // Scans the first tab's template ids in order, parsing each one's data.json asset, and stops
    // at the first entry whose frame exists and is not a GIF. If no entry qualifies, codeBean
    // keeps the last parsed value.
    List<TabConfigBean> tabs = CodeImageStore.instance.loadTabs();
    // With no tabs, or an empty first tab, codeBean stays null and no large icon is set.
    if (tabs.size() > 0) {
      List<IdConfigBean> configBeanList = tabs.get(0).getList();
      if (configBeanList.size() > 0) {
        for (int i = 0; i < configBeanList.size(); i++) {
          String assetPath = "template/" + configBeanList.get(i).getId() + "/data.json";
          String codeJson = AssetReader.readAsset(assetPath);
          codeBean = new Gson().fromJson(codeJson, new TypeToken<CodeBean>() {
          }.getType());
          if (codeBean != null && codeBean.getFrame() != null && !codeBean.getFrame().isGif()) {
            break;
          }
        }
      }
    }

    // Type 1 has no preview image, while types 2 and 3 render a QR preview at scale 0.6 when a
    // template was found. Any other type leaves the title and text empty but is still posted.
    if (type == 1) {
      title = App.instance.getResources().getString(R.string.hk);
      description = App.instance.getResources().getString(R.string.hh);
      Analytics.getInstance2().logEventAndNotify("notification_nouse_show");
    } else if (type == 2) {
      title = App.instance.getResources().getString(R.string.hl);
      description = App.instance.getResources().getString(R.string.hh);
      if (codeBean != null) {
        bitmap = QrCodeRenderer
            .createQrBitmap(App.instance, "Please give us 5 stars!", codeBean, 0.6f);
      }
      Analytics.getInstance2().logEventAndNotify("notification_noedit_show");
    } else if (type == 3) {
      title = App.instance.getResources().getString(R.string.hj);
      description = App.instance.getResources().getString(R.string.hi);
      if (codeBean != null) {
        bitmap = QrCodeRenderer
            .createQrBitmap(App.instance, "Please give us 5 stars!", codeBean, 0.6f);
      }
      Analytics.getInstance2().logEventAndNotify("notification_notem_show");
    }

    Intent intent = new Intent(context, MainActivity.class);
    // CLEAR_TOP brings an existing MainActivity forward and finishes the activities above it,
    // instead of stacking a new copy.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    Bundle bundle = new Bundle();
    // Carries the reminder type under "NotificationType" for the launched activity.
    bundle.putInt("NotificationType", type);
    intent.putExtras(bundle);

    // FLAG_ONE_SHOT lets the intent fire only once. FLAG_IMMUTABLE is required for pending intents
    // when targeting Android 12 and later.
    PendingIntent pendingIntent = PendingIntent
        .getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

    // The builder's channel id must match the channel created below on Android 8.0 and later.
    String CHANNEL_ID = "Notification"; // The id of the channel.
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.lz)
            .setContentTitle(title)
            .setContentText(description)
            .setAutoCancel(true)
            .setSound(null)
            .setContentIntent(pendingIntent);
    if (bitmap != null) {
      builder.setLargeIcon(bitmap);
    }
    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Channels exist only from API 26. Re-creating an existing channel keeps the settings the user
    // already has, so changing the vibration, sound or lights here does not affect devices that
    // already have the channel.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      CharSequence name = "Notification";
      int importance = NotificationManager.IMPORTANCE_DEFAULT;
      NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
      mChannel.enableVibration(true);
      mChannel.setSound(null, null);
      mChannel.enableLights(true);
      notificationManager.createNotificationChannel(mChannel);
    }
    // A fixed id of 2000 means a later post replaces this notification rather than adding another.
    notificationManager.notify(2000, builder.build());

    // Setting this flag makes every later checkAndNotify call return at its first check.
    App.instance.userPrefs.setSecondDayNotificationShowed(true);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date(System.currentTimeMillis()));
    int showHour = calendar.get(Calendar.HOUR_OF_DAY);
    Analytics.getInstance2().logParamEvent("notification_show", "key_notification_show", showHour + "");
  }
}
