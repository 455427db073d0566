/*
 * Tests the Mine tab and the settings, FAQ and rating screens by clicking rows by view id. Each
 * check looks at the intent a screen started, the preference a click stored in
 * App.instance.userPrefs, or the dialog now showing. Several settings are followed into the code
 * that uses them: beep and vibrate into BeepManager, the error level into CodeEditView's QR,
 * auto-open into ResultActivity, and the language into the locale of restarted and cold-started
 * screens. Dialogs are reached through latestDialog(), which idles the main looper first, so a
 * dialog shown from a posted task counts.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.my.hi.scan.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.capture.BeepManager;
import app.config.ProductConfig;
import app.prefs.AppPreferences;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.MineFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.ExpandableMenuAdapter;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CodeEditView;

/** Settings, language, FAQ and rating, reached from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * Runs SettingActivity through setup; each call gives a new screen, so one built after a
     * preference change shows the new value.
     */
    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so that a dialog shown from a posted task is already there, and fails if no
     * dialog has been shown.
     */
    private static Dialog latestDialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void mineRowsOpenTheirScreensAndFeedbackIsMailed() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment at once, so requireView() has views to click on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

        // Rows and expected screens are paired by index, n5 with settings, mz with created
        // history, n4 with scan history and n1 with favourites.
        int[] rows = {R.id.n5, R.id.mz, R.id.n4, R.id.n1};
        Class<?>[] screens = {SettingActivity.class, HistoryCreateActivity.class, HistoryScanActivity.class, FavTemplateActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.requireView().findViewById(rows[i]).performClick();
            // getNextStartedActivity consumes the intent it returns, so each iteration sees only
            // the start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
        // A free user is offered VIP from the card.
        assertEquals(View.VISIBLE, mine.requireView().findViewById(R.id.zy).getVisibility());
        // R.id.y1 on the card opens the VIP page with a from value of 3.
        mine.requireView().findViewById(R.id.y1).performClick();
        Intent vip = shadowOf(host).getNextStartedActivity();
        assertTrue(vip.getComponent().getClassName().endsWith(".VipBillingActivity"));
        assertEquals(3, vip.getIntExtra("from", 0));
        // R.id.n0 opens a fixed web address, passed as the intent data.
        mine.requireView().findViewById(R.id.n0).performClick();
        assertEquals("https://docs.example/doc/family", shadowOf(host).getNextStartedActivity().getDataString());

        // Feedback by e-mail: empty text is refused, written text goes to the feedback address.
        mine.requireView().findViewById(R.id.n2).performClick();
        Dialog feedback = latestDialog();
        // R.id.ih sends; with empty text it shows the R.string.mh toast and the dialog stays open.
        feedback.findViewById(R.id.ih).performClick();
        assertEquals(host.getString(R.string.mh), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());
        ((TextView) feedback.findViewById(R.id.apktool_validate_name_0x7f090152)).setText("Great app");
        feedback.findViewById(R.id.ih).performClick();
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@qrapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body must begin with the typed text and a newline; whatever follows is not checked.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Great app\n"));
        assertFalse(feedback.isShowing());
    }

    @Test
    public void beepSwitchIsStoredAndTheScanBeepObeysIt() {
        SettingActivity activity = settings();
        AppPreferences prefs = App.instance.userPrefs;
        BeepManager.settings = prefs; // read once per class load; each test has a new App
        // The beep is on by default.
        assertTrue(((CheckBox) activity.findViewById(R.id.dr)).isChecked());

        // Clicking row R.id.dq flips the stored value, and its checkbox R.id.dr follows it.
        activity.findViewById(R.id.dq).performClick();
        assertFalse(prefs.getPlayBeep());
        assertFalse(((CheckBox) activity.findViewById(R.id.dr)).isChecked());
        // Each state is checked with a new BeepManager, which picks up the preference that is
        // stored at that moment.
        assertFalse(new BeepManager(activity).beepEnabled);

        activity.findViewById(R.id.dq).performClick();
        assertTrue(prefs.getPlayBeep());
        assertTrue(new BeepManager(activity).beepEnabled);

        // The copy switch is compared with its starting value, so the check holds whatever the
        // default is.
        boolean copy = prefs.getCopyToClipboard();
        activity.findViewById(R.id.fe).performClick();
        assertEquals(!copy, prefs.getCopyToClipboard());

        // Vibrate is off until switched on; then a scan hit vibrates.
        new BeepManager(activity).playBeepAndVibrate();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
        activity.findViewById(R.id.yi).performClick();
        assertTrue(prefs.getVibrate());
        assertTrue(((CheckBox) activity.findViewById(R.id.yj)).isChecked());
        new BeepManager(activity).playBeepAndVibrate();
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void autoOpenSwitchOpensAScannedLinkAtOnce() {
        // R.id.a2w turns auto-open on.
        settings().findViewById(R.id.a2w).performClick();
        assertTrue(App.instance.userPrefs.getAutoOpenWeb());

        History scan = new History();
        scan.setRawText("https://example.com/page");
        scan.setFormat("QR_CODE");
        scan.setTime(1000L);
        // The scan is passed as a parcelable History extra and needs no database row.
        Intent intent = new Intent(App.instance, ResultActivity.class).putExtra("history", scan);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // With auto-open on, the result screen starts WebActivity during setup, with the link as
        // data.
        Intent open = shadowOf(result).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://example.com/page", open.getDataString());
    }

    @Test
    public void errorLevelChosenInSettingsIsTheLevelCodesAreEncodedWith() {
        SettingActivity activity = settings();
        // The purchase flag is set before the pick; the level is then option 3 in the dialog's
        // list.
        App.instance.userPrefs.setInAppAlreadyBuy(true);
        pickOption(activity, R.id.h_, 3);
        assertEquals(3, App.instance.userPrefs.getErrorLevel());
        // The label shows 30% both here and on a newly built screen, so it is read from the stored
        // level.
        assertEquals("30%", ((TextView) activity.findViewById(R.id.error_level_tv2)).getText().toString());
        assertEquals("30%", ((TextView) settings().findViewById(R.id.error_level_tv2)).getText().toString());

        CodeEditView code = new CodeEditView(activity);
        code.setContent("https://example.com");
        // A new CodeEditView encodes with level H, which follows from the stored level 3.
        assertEquals(ErrorCorrectionLevel.H, code.qrCode.getECLevel());
    }

    @Test
    public void faqPolicyShareAndSubscriptionRows() {
        SettingActivity activity = settings();
        // R.id.i5 opens the FAQ and R.id.qo opens the privacy page.
        activity.findViewById(R.id.i5).performClick();
        assertEquals(FaqActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.qo).performClick();
        assertEquals("https://app.example/privacy-policy", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.tj).performClick();
        // R.id.tj asks first; confirming starts a chooser whose send text links the store page by
        // this package name.
        DialogActionExtKt.getActionButton((MaterialDialog) latestDialog(), WhichButton.POSITIVE).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));

        // Subscriptions are offered to subscribers only.
        assertEquals(View.GONE, activity.findViewById(R.id.te).getVisibility());
        // The flag only takes effect on a screen built after it is set, so a new screen is built.
        App.instance.userPrefs.setSubsAlreadyBuy(true);
        SettingActivity subscriber = settings();
        assertEquals(View.VISIBLE, subscriber.findViewById(R.id.te).getVisibility());
        subscriber.findViewById(R.id.te).performClick();
        assertEquals(SubsListActivity.class.getName(), shadowOf(subscriber).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the row's choice dialog and clicks one list item. The list in the dialog has not been
     * laid out, so it is measured 800 wide and at most 1600 tall and laid out by hand. Without
     * that, findViewHolderForAdapterPosition would find no holder.
     */
    private static void pickOption(SettingActivity activity, int row, int position) {
        activity.findViewById(row).performClick();
        RecyclerView list = latestDialog().findViewById(R.id.gk);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets work posted by the choice finish before the caller checks.
        idle();
    }

    @Test
    public void jpegIsForVipOnly() {
        SettingActivity activity = settings();
        AppPreferences prefs = App.instance.userPrefs;
        TextView format = activity.findViewById(R.id.img_format_tv2);

        // Option 1 of R.id.l6 is JPEG; a non-buyer is sent to a VIP screen, and the format stays
        // 0, shown as PNG.
        pickOption(activity, R.id.l6, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Vip"));
        assertEquals(0, prefs.getImgFormat());
        assertEquals("PNG", format.getText().toString());

        // Once the purchase flag is set, the same pick stores 1 and the label reads JPEG.
        prefs.setInAppAlreadyBuy(true);
        pickOption(activity, R.id.l6, 1);
        assertEquals(1, prefs.getImgFormat());
        assertEquals("JPEG", format.getText().toString());
    }

    @Test
    public void choosingALanguageRestartsSettingsInIt() {
        SettingActivity activity = settings();
        // R.id.mt opens the language list.
        activity.findViewById(R.id.mt).performClick();
        MaterialDialog dialog = (MaterialDialog) latestDialog();

        // checkItem selects index 2 without a click, and the positive button confirms it.
        DialogSingleChoiceExtKt.checkItem(dialog, 2);
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        idle();

        assertEquals(2, App.instance.userPrefs.getUserLanguage());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), restart.getComponent().getClassName());
        // The restart carries FLAG_ACTIVITY_CLEAR_TOP, so it clears anything above an existing
        // settings screen.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, restart).setup().get();
        // The rebuilt screen's first locale is entry 2 of ProductConfig.primaryLocales, the same
        // index that was stored, and its label is entry 2 of R.array.d.
        assertEquals(ProductConfig.primaryLocales.get(2), again.getResources().getConfiguration().getLocales().get(0));
        assertEquals(again.getResources().getStringArray(R.array.d)[2],
                ((TextView) again.findViewById(R.id.language_tv2)).getText().toString());
    }

    /** Back to "follow system" from a chosen language: the restarted screen uses the device's locale. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void followingTheSystemAgainUsesTheDeviceLocale() {
        // Language 2 is stored before the screen opens, on a device configured as de-DE.
        App.instance.userPrefs.setUserLanguage(2);
        SettingActivity activity = settings();
        assertEquals(ProductConfig.primaryLocales.get(2), activity.getResources().getConfiguration().getLocales().get(0));
        activity.findViewById(R.id.mt).performClick();
        MaterialDialog dialog = (MaterialDialog) latestDialog();
        // Choosing index 0 stores 0, after which the restarted screen uses the device's de-DE
        // locale and label 0 of R.array.d.
        DialogSingleChoiceExtKt.checkItem(dialog, 0);
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        idle();

        assertEquals(0, App.instance.userPrefs.getUserLanguage());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(Locale.GERMANY, again.getResources().getConfiguration().getLocales().get(0));
        assertEquals(again.getResources().getStringArray(R.array.d)[0],
                ((TextView) again.findViewById(R.id.language_tv2)).getText().toString());
    }

    /** A start from the launcher after a language was chosen: the splash and the home screen open in it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aColdStartOpensInTheChosenLanguage() throws Exception {
        // Language index 5 is stored; the checks below expect French for it.
        App.instance.userPrefs.setUserLanguage(5);
        Context app = App.instance;
        // Started with the package's launch intent, as a launcher start would be.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Intent next = null;
        // Polls up to 300 rounds, each a 10 ms real sleep plus 100 ms of looper time, until the
        // splash starts the next screen.
        for (int tick = 0; tick < 300 && next == null; tick++) {
            Thread.sleep(10); // the splash GIF decodes on Glide's threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        // The splash itself already runs in the chosen locale, not only MainActivity.
        assertEquals(Locale.FRENCH, splash.getResources().getConfiguration().getLocales().get(0));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(Locale.FRENCH, main.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void faqGroupsExpandAndCollapse() {
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expand_view);
        ExpandableMenuAdapter adapter = (ExpandableMenuAdapter) list.getExpandableListAdapter();
        assertEquals(4, adapter.getGroupCount());
        // Group 1's view is built straight from the adapter with no view to reuse.
        View group = adapter.getGroupView(1, false, null, list);

        // R.id.m_ in the group view toggles the group open, then closed again.
        group.findViewById(R.id.m_).performClick();
        assertTrue(list.isGroupExpanded(1));
        group.findViewById(R.id.m_).performClick();
        assertFalse(list.isGroupExpanded(1));
        // The toolbar's feedback button opens the feedback dialog.
        activity.findViewById(R.id.wz).performClick();
        // The dialog with send button R.id.ih is the same feedback dialog the Mine tab opens.
        assertNotNull(latestDialog().findViewById(R.id.ih));
    }

    /**
     * Sets the star count on the rating bar, presses rate-now, and idles so the resulting work
     * runs.
     */
    private static void rate(SettingActivity activity, int stars) {
        activity.findViewById(R.id.qv).performClick();
        Dialog dialog = latestDialog();
        ((RatingBar) dialog.findViewById(app.rate.dialog.R.id.fivestar_rate)).setRating(stars);
        dialog.findViewById(app.rate.dialog.R.id.fivestar_rate_now).performClick();
        idle();
    }

    @Test
    public void fiveStarsOpenTheStoreFewerOpenFeedback() {
        SettingActivity activity = settings();

        // Five stars start a VIEW intent to the store page ending in this package id, and set
        // getFivestarClicked.
        rate(activity, 5);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
        assertTrue(App.instance.userPrefs.getFivestarClicked());

        // Two stars open the feedback dialog instead of the store.
        rate(activity, 2);
        Dialog feedback = latestDialog();
        assertTrue(feedback.isShowing());
        // The written feedback is logged and thanked for.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        analytics.eventNames.clear(); // one recorder for the process
        analytics.eventParams.clear();
        ((TextView) feedback.findViewById(R.id.apktool_validate_name_0x7f090152)).setText("Too many steps");
        feedback.findViewById(R.id.ih).performClick();
        idle();
        assertFalse(feedback.isShowing());
        assertEquals(activity.getString(R.string.mg), ShadowToast.getTextOfLatestToast());
        // The last event of that name is taken, and its parameters at the same index must hold the
        // typed text under "value".
        int at = analytics.eventNames.lastIndexOf("setting_page_feedback_msg");
        assertEquals("Too many steps", analytics.eventParams.get(at).getString("value"));
    }
}
