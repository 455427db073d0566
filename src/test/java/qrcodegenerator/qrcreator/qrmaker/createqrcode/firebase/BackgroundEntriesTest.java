/*
 * Robolectric tests that enter the app the way the system does from the background: a messaging
 * intent to the push service, the keep-alive job, the sync adapter, share and deep-link intents,
 * and image-store changes. Most tests read the outcome from the notifications posted. They then
 * follow a notification's saved content intent into MainActivity and walk its queue of started
 * activities until the expected screen appears. The reminder tests move the default time zone so
 * local time falls before or after noon, and the After hook restores the zone this test instance
 * captured. Several waits poll in real time because some work finishes off the main thread.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.qrcode.render.ScreenshotObserver;
import app.sync.SyncAdapter;
import base.common.util.DateFormatter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.my.hi.scan.client.R;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditActivity2;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.MainActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SplashActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.alive.AliveJobService;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.alive.sync.GenericAccountService;

/** Push messages, the keep-alive job and the periodic sync, each as the system starts it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundEntriesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test changes the default; restoreZone
     * puts it back so later tests see the original zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private List<Notification> posted() {
        // Runs pending main-looper tasks first, so notifications posted through a handler are
        // counted; cancelled notifications no longer appear in the list.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aPushWithAUrlPostsANotificationWhoseTapOpensThePage() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        message.putExtra("title", "New styles");
        message.putExtra("body", "Have a look");
        message.putExtra("url", "https://example.org/news");
        // create then startCommand drive the service's lifecycle by hand, with the title, body and
        // url sent as flat extras on the messaging action.
        Robolectric.buildService(PushService.class, message).create().startCommand(0, 1);

        List<Notification> notifications = posted();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("New styles", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // getSavedIntent reads the intent inside the pending intent, so the tap's target and
        // extras are checked without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://example.org/news", tap.getStringExtra("url"));

        // The splash hands the extras on to MainActivity, which opens the page.
        Intent main = new Intent(context, MainActivity.class).putExtras(tap);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent opened;
        // MainActivity may start other activities first, so the recorded queue is drained until a
        // view action appears; assertNotNull fails the test if the queue runs out first.
        do {
            opened = shadowOf(activity).getNextStartedActivity();
            assertNotNull(opened);
        } while (!Intent.ACTION_VIEW.equals(opened.getAction()));
        assertEquals(Uri.parse("https://example.org/news"), opened.getData());
    }

    @Test
    public void aPushWithATemplateTabCarriesItToTheTemplates() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        message.putExtra("title", "Christmas");
        message.putExtra("template", "christmas");
        Robolectric.buildService(PushService.class, message).create().startCommand(0, 1);

        // The template key must pass through to the tap unchanged, and no url extra may be added
        // when the push had none.
        Intent tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertEquals("christmas", tap.getStringExtra("template"));
        assertEquals(null, tap.getStringExtra("url"));
    }

    /** A push's picture shows in its notification; a picture that cannot load leaves a plain one. */
    @Test
    public void aPushPictureShowsInItsNotification() throws Exception {
        // A real 40 by 20 PNG in the cache directory. The second path names a file that is never
        // written, which takes the load-failure branch.
        File png = new File(context.getCacheDir(), "push.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String[] images = {png.getPath(), new File(context.getCacheDir(), "missing.png").getPath()};
        for (String image : images) {
            Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("body", "New").putExtra("image", image);
            Robolectric.buildService(PushService.class, message).create().startCommand(0, 1);
            // The notification may be posted only after the picture loads on another thread, so
            // this waits up to 100 polls of 50 ms.
            for (int i = 0; i < 100 && posted().isEmpty(); i++) {
                Thread.sleep(50);
            }
            Notification notification = posted().get(0);
            assertEquals("New", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
            // Only the readable file sets EXTRA_PICTURE, while the missing file still gives a
            // notification with its text; the cancel after this makes the next round's get(0) its
            // own notification.
            assertEquals(image == images[0], notification.extras.get(Notification.EXTRA_PICTURE) != null);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }

    /** A VIP push opens the VIP page and keeps its discount a day; a VIP user is only told so. */
    @Test
    public void aVipPushOpensTheVipPageWithItsDiscountOncePerDay() {
        // Two pushes in the same day with different discounts. The stored discount must stay 3
        // after the 6, so only the day's first push sets it.
        String[] discounts = {"3", "6"};
        for (String discount : discounts) {
            Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "Sale").putExtra("vip", discount);
            Robolectric.buildService(PushService.class, message).create().startCommand(0, 1);
            // The notification is cancelled right after its tap intent is read, so each round sees
            // only its own.
            Intent tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class).putExtras(tap)).setup().get();
            Intent opened;
            do {
                opened = shadowOf(main).getNextStartedActivity();
                assertNotNull(opened);
            } while (opened.getComponent() == null || !opened.getComponent().getClassName().endsWith(".VipBillingActivity"));
            assertEquals(1, opened.getIntExtra("from", 0));
            assertEquals(3, App.instance.getUserPrefs().getVipSpecialDiscount());
        }
        // With the purchase flag set, a VIP intent only shows a toast, and the stored discount of
        // 3 is not replaced by 5.
        App.instance.getUserPrefs().setInAppAlreadyBuy(true);
        Intent vip = new Intent(context, MainActivity.class).putExtra("vip", "5");
        Robolectric.buildActivity(MainActivity.class, vip).setup();
        assertEquals(context.getString(R.string.my), ShadowToast.getTextOfLatestToast());
        assertEquals(3, App.instance.getUserPrefs().getVipSpecialDiscount());
    }

    /** A user who started days ago and never saved a code; the local time is past noon. */
    private void reminderIsDue() {
        // Picks a zone offset that puts local time in the 13 o'clock hour. For example, a UTC hour
        // of 20 gives (13 − 20) × 3600000 ms = −7 h, so local time is 13:xx. A UTC hour of 0 gives
        // +13 h.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((13 - utcHour) * 3600000, "afternoon"));
        // Three days back is past the day-after-first-use exclusion that the waiting test checks.
        App.instance.getUserPrefs().setFirstTime(System.currentTimeMillis() - 3 * 24 * 3600000L);
    }

    /**
     * Shared by the job test and the sync test, so both entry points must post the same single
     * reminder with the same tap extra.
     */
    private void assertReminderShownOnce() {
        List<Notification> notifications = posted();
        assertEquals(1, notifications.size());
        assertEquals(context.getString(R.string.hk), String.valueOf(notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        Intent tap = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(1, tap.getIntExtra("NotificationType", 0));
    }

    @Test
    public void theKeepAliveJobShowsTheDueReminder() {
        // Starting the home screen is what schedules the job; the first pending job must name
        // AliveJobService.
        Robolectric.buildActivity(MainActivity.class).setup();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(AliveJobService.class.getName(), scheduler.getAllPendingJobs().get(0).getService().getClassName());
        reminderIsDue();
        AliveJobService service = Robolectric.buildService(AliveJobService.class).create().get();
        // Called directly with null parameters. The second call must not post again, because the
        // reminder is shown only once.
        service.onStartJob((JobParameters) null);
        assertReminderShownOnce();
        service.onStartJob((JobParameters) null);
        assertEquals(1, posted().size());
    }

    @Test
    public void thePeriodicSyncShowsTheDueReminder() {
        reminderIsDue();
        Account account = GenericAccountService.createAccount("qrcodegenerator.qrcreator.qrmaker.createqrcode.account");
        // The adapter is called directly with a fresh account, empty extras and a new SyncResult,
        // with no sync manager involved.
        new SyncAdapter(context, true).onPerformSync(account, new Bundle(),
                "qrcodegenerator.qrcreator.qrmaker.createqrcode", null, new SyncResult());
        assertReminderShownOnce();
    }

    /** Not on the day after the first use, not before noon, nothing once all is done; else what is left, once. */
    @Test
    public void theReminderWaitsForItsDayAndHourAndIsShownOnce() {
        // Three setups that must post nothing, each checked through DateFormatter.sync: first use
        // only one day ago, then local time before noon, then every task flag done. Each
        // reminderIsDue call resets the zone and the first-use time left by the case before it.
        // posted() is read only after all three, so none of them may post.
        reminderIsDue();
        App.instance.getUserPrefs().setFirstTime(System.currentTimeMillis() - 24 * 3600000L);
        DateFormatter.sync(context);
        reminderIsDue();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The same offset formula with 11 instead of 13 puts local time in the 11 o'clock hour,
        // before noon.
        TimeZone.setDefault(new SimpleTimeZone((11 - utcHour) * 3600000, "morning"));
        DateFormatter.sync(context);
        reminderIsDue();
        App.instance.getUserPrefs().setNoSaveClick(false);
        App.instance.getUserPrefs().setEdited(true);
        App.instance.getUserPrefs().setTemplated(true);
        DateFormatter.sync(context);
        assertEquals(0, posted().size());

        App.instance.getUserPrefs().setEdited(false); // saved a code, never edited one
        DateFormatter.sync(context);
        // With one task left, the reminder has a different title from the untouched-user reminder
        // and carries a large icon; its tap must open the home screen with the Templates tab
        // visible.
        Notification reminder = posted().get(0);
        assertEquals(context.getString(R.string.hl), String.valueOf(reminder.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertNotNull(reminder.getLargeIcon());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(reminder.contentIntent).getSavedIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getTemplateFragment().isVisible());

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // After cancelling, another sync must still post nothing, so the same reminder is not
        // shown twice.
        DateFormatter.sync(context);
        assertEquals(0, posted().size());
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly. A match counts
     * only if it is on screen, and a hidden match returns false for its branch, so the search goes
     * on among its siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A text shared from another app lands in the create tab's Text form, whether the app runs or starts with it. */
    @Test
    public void aSharedTextShowsInTheTextForm() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Shared words");
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // newIntent delivers the share to the running activity, the warm path; the second half
        // builds a fresh activity from the same intent, the cold path.
        controller.newIntent(share);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(controller.get().getWindow().getDecorView(), "Shared words"));

        // putExtra changes the same share intent and replaces its text, so the cold start is
        // checked on a different string.
        MainActivity cold = Robolectric.buildActivity(MainActivity.class, share.putExtra(Intent.EXTRA_TEXT, "Cold words")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(cold.getWindow().getDecorView(), "Cold words"));
    }

    @Test
    public void startingTheHomeScreenCopiesTheTemplateFilesAndRendersTheirCovers() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        File files = context.getFilesDir();
        // Three copied template images and one rendered cover. The poll waits only for the first
        // and the last, up to 200 × 50 ms, and then every file must be non-empty.
        File[] expected = {new File(files, "template/back/back_1.png"), new File(files, "template/logo/logo_2.png"),
                new File(files, "template/dots/dots_1.png"), new File(files, "cover/3.png")};
        for (int i = 0; i < 200 && !(expected[0].exists() && expected[3].exists()); i++) {
            Thread.sleep(50);
        }
        for (File file : expected) {
            assertTrue(file.getPath(), file.length() > 0);
        }
    }

    /** The system's image store: its newest picture was just added under a screenshot's name; an insert or a delete tells its observers. */
    public static class ImageStore extends ContentProvider {
        /**
         * Rows returned by every query. It starts at 2 and moves by one on each insert or delete,
         * so observers see the count change.
         */
        int images = 2;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every row has the current time as its added date and a path under a screenshots
            // folder. add(column, value) ignores columns missing from the caller's projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < images; i++) {
                cursor.newRow().add(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
                        .add(MediaStore.Images.ImageColumns.DATA, "/sdcard/Pictures/Screenshots/Screenshot_" + i + ".png");
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Both insert and delete notify observers on the given uri, which is what wakes a
         * registered content observer.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { images++; getContext().getContentResolver().notifyChange(uri, null); return uri; }
        @Override public int delete(Uri uri, String selection, String[] args) { images--; getContext().getContentResolver().notifyChange(uri, null); return 1; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aScreenshotTakenInTheEditorIsLogged() throws Exception {
        // Registered under the media store authority, so queries and observers on image uris reach
        // this provider.
        Robolectric.setupContentProvider(ImageStore.class, MediaStore.AUTHORITY);
        Robolectric.buildActivity(EditActivity2.class, new Intent(context, EditActivity2.class).putExtra("text", "Hi")).setup();
        // The analytics instance's eventNames list holds each logged name in order, so frequency
        // counts show repeats.
        List<String> events = FirebaseAnalytics.getInstance(context).eventNames;
        // A bare change notification with the initial two rows is enough to log the first
        // screenshot.
        context.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        for (int i = 0; i < 100 && !events.contains("edit_screenshot"); i++) {
            Thread.sleep(50);
        }
        assertTrue(events.contains("edit_screenshot"));

        // An image deleted, then a screenshot that only brings the count back, is still one.
        int logged = Collections.frequency(events, "edit_screenshot");
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
        // Delete drops the count to 1. Waiting for the observer's lastImageCount to reach 1
        // ensures it has seen the drop before the insert brings the count back to 2, and that
        // insert must still log a new event.
        for (int i = 0; i < 100 && ScreenshotObserver.instance.lastImageCount != 1; i++) {
            Thread.sleep(50);
        }
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        for (int i = 0; i < 100 && Collections.frequency(events, "edit_screenshot") == logged; i++) {
            Thread.sleep(50);
        }
        assertTrue(Collections.frequency(events, "edit_screenshot") > logged);
    }

    @Test
    public void theDecorateLinkOpensTheEditorWithItsText() {
        // The params value is URL-encoded, and the editor must receive it decoded, with %20 turned
        // into a space.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("generator://decorate?params=Hello%20there&from=web"));
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        MainActivity activity = controller.get();
        Intent opened;
        do {
            opened = shadowOf(activity).getNextStartedActivity();
            assertNotNull(opened);
        } while (opened.getComponent() == null || !EditActivity2.class.getName().equals(opened.getComponent().getClassName()));
        assertEquals("Hello there", opened.getStringExtra("text"));
        assertEquals("web", opened.getStringExtra("from"));

        // Turning the device recreates the home screen with the same intent: the link isn't opened again.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        // recreate rebuilds the activity with the same intent, as a configuration change does;
        // none of the activities started afterwards may be the editor.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null || !EditActivity2.class.getName().equals(next.getComponent().getClassName()));
        }
    }
}
