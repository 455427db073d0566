package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;
import com.my.hi.scan.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.capture.BeepManager;
import app.config.ProductConfig;
import app.prefs.AppPreferences;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.MineFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.ExpandableMenuAdapter;

/** Settings, language, FAQ and rating, reached from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog latestDialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void mineSettingsRowOpensSettings() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

        mine.requireView().findViewById(R.id.n5).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void beepSwitchIsStoredAndTheScanBeepObeysIt() {
        SettingActivity activity = settings();
        AppPreferences prefs = App.instance.userPrefs;
        BeepManager.settings = prefs; // read once per class load; each test has a new App
        assertTrue(((CheckBox) activity.findViewById(R.id.dr)).isChecked());

        activity.findViewById(R.id.dq).performClick();
        assertFalse(prefs.getPlayBeep());
        assertFalse(((CheckBox) activity.findViewById(R.id.dr)).isChecked());
        assertFalse(new BeepManager(activity).beepEnabled);

        activity.findViewById(R.id.dq).performClick();
        assertTrue(prefs.getPlayBeep());
        assertTrue(new BeepManager(activity).beepEnabled);

        boolean copy = prefs.getCopyToClipboard();
        activity.findViewById(R.id.fe).performClick();
        assertEquals(!copy, prefs.getCopyToClipboard());
    }

    private static void pickOption(SettingActivity activity, int row, int position) {
        activity.findViewById(row).performClick();
        RecyclerView list = latestDialog().findViewById(R.id.gk);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void jpegIsForVipOnly() {
        SettingActivity activity = settings();
        AppPreferences prefs = App.instance.userPrefs;
        TextView format = activity.findViewById(R.id.img_format_tv2);

        pickOption(activity, R.id.l6, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Vip"));
        assertEquals(0, prefs.getImgFormat());
        assertEquals("PNG", format.getText().toString());

        prefs.setInAppAlreadyBuy(true);
        pickOption(activity, R.id.l6, 1);
        assertEquals(1, prefs.getImgFormat());
        assertEquals("JPEG", format.getText().toString());
    }

    @Test
    public void choosingALanguageRestartsSettingsInIt() {
        SettingActivity activity = settings();
        activity.findViewById(R.id.mt).performClick();
        MaterialDialog dialog = (MaterialDialog) latestDialog();

        DialogSingleChoiceExtKt.checkItem(dialog, 2);
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        idle();

        assertEquals(2, App.instance.userPrefs.getUserLanguage());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, restart).setup().get();
        assertEquals(ProductConfig.primaryLocales.get(2), again.getResources().getConfiguration().getLocales().get(0));
        assertEquals(again.getResources().getStringArray(R.array.d)[2],
                ((TextView) again.findViewById(R.id.language_tv2)).getText().toString());
    }

    @Test
    public void faqGroupsExpandAndCollapse() {
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expand_view);
        ExpandableMenuAdapter adapter = (ExpandableMenuAdapter) list.getExpandableListAdapter();
        assertEquals(4, adapter.getGroupCount());
        View group = adapter.getGroupView(1, false, null, list);

        group.findViewById(R.id.m_).performClick();
        assertTrue(list.isGroupExpanded(1));
        group.findViewById(R.id.m_).performClick();
        assertFalse(list.isGroupExpanded(1));
    }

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

        rate(activity, 5);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
        assertTrue(App.instance.userPrefs.getFivestarClicked());

        rate(activity, 2);
        Dialog feedback = latestDialog();
        assertTrue(feedback.isShowing());
        assertNotNull(feedback.findViewById(R.id.ih));
    }
}
