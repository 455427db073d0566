/*
 * Robolectric tests follow a template from where it is tapped to the screen that receives it. Each
 * step clicks real views, takes the intent the shadow recorded as the next started activity, and
 * builds the next activity from that same intent, so the checks trace the extras it carries
 * ("code_bean_json", "text", "from", "source"). Templates load off the main thread, so waitFor
 * polls with short sleeps and settle, and card combines both to reach a laid-out card. The tests
 * share process-wide state through App.instance, BillingStore, CodeBeanCache and ShadowDialog,
 * which is why the billing test clears the store in finally and the dialog test resets
 * ShadowDialog before its second launch.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.android.billingclient.api.BillingStore;
import com.google.gson.Gson;
import com.my.hi.scan.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.billing.BillingManager;
import app.create.input.UrlPayloadEditor;
import app.qrcode.render.CodeBeanCache;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ChooseTypeActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.CreateResultActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditActivity2;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.MainActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.GridItemLayout;

/** A template tapped on the Templates tab goes through the type picker into the editor. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePathTest {

    @Test
    public void templateChosenOnTemplatesTabReachesEditorWithThatTemplate() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click on ja must be followed by settle so the work it posts runs before card reads
        // the pager's pages.
        main.findViewById(R.id.ja).performClick();
        settle();

        card(main, 0, 2).performClick();

        // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // one start; this is what lets a later call return null when nothing new started.
        Intent toPicker = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseTypeActivity.class.getName(), toPicker.getComponent().getClassName());
        // Building the picker from the recorded intent hands it exactly the extras the main screen
        // wrote, not a hand-made copy.
        ChooseTypeActivity picker = Robolectric.buildActivity(ChooseTypeActivity.class, toPicker).setup().get();
        // Template 2 is a URL template, so the picker opens on the URL form.
        assertEquals("Url", picker.inputType);
        UrlPayloadEditor form = (UrlPayloadEditor) picker.mInputHolder.get("Url");
        form.input.setText("example.com");
        picker.toolbar.rightButton.performClick();

        Intent toEditor = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditActivity2.class.getName(), toEditor.getComponent().getClassName());
        assertEquals("http://example.com", toEditor.getStringExtra("text"));
        EditActivity2 editor = Robolectric.buildActivity(EditActivity2.class, toEditor).setup().get();
        // The template id is checked twice, once in the JSON extra and once in the editor's edit
        // bean, and the foreground start color shows the template's styling reached the editor
        // too.
        CodeBean template = new Gson().fromJson(toEditor.getStringExtra("code_bean_json"), CodeBean.class);
        assertEquals(2, template.getId());
        assertEquals(2, editor.getEditBean().getId());
        assertEquals("#FF1E88E5", editor.getEditBean().getForeground().getStartColor());
    }

    /** In India the remote config's TEMPLATE_ROW0815 (2 in the defaults fetched at start) lays templates out in two columns. */
    @Test
    public void remoteConfigSetsTwoTemplateColumnsInIndia() {
        Context app = RuntimeEnvironment.getApplication();
        // The network country has to be set before MainActivity is built, because the span count
        // is only read after setup has laid the page out.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("in");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ja).performClick();
        settle();

        TemplatePageFragment page = (TemplatePageFragment) main.getTemplateFragment().pagerAdapter.getItem(0);
        assertEquals(2, ((StaggeredGridLayoutManager) page.recyclerView.getLayoutManager()).getSpanCount());
    }

    /** A VIP template shows a non-VIP user its preview, whose button opens the VIP page; a VIP user goes on to the type picker. */
    @Test
    public void vipTemplateSendsANonVipUserToTheVipPageAndOpensForAVipUser() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ja).performClick();
        settle();
        // The card is kept so the same view can be tapped again after the purchase below.
        View card = card(main, 0, 3);
        card.performClick();
        // Null here proves the first tap started no activity; the preview dialog is shown instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog preview = ShadowDialog.getLatestDialog();
        // The title is compared with the string resource ni rather than a literal, so the check
        // holds in any locale.
        assertEquals(main.getString(R.string.ni), ((TextView) preview.findViewById(R.id.a1n)).getText().toString());
        preview.findViewById(R.id.a00).performClick();
        Intent toVip = shadowOf(main).getNextStartedActivity();
        assertEquals(VipBillingActivity.class.getName(), toVip.getComponent().getClassName());
        assertEquals(6, toVip.getIntExtra("from", -1));
        // "source" carries the template id as text, so template 3 gives "3".
        assertEquals("3", toVip.getStringExtra("source"));

        // The purchase is recorded, purchases are queried, and the looper is idled 1000 ms for the
        // asynchronous result to reach App.instance. isAdFree is asserted before the second tap so
        // a failure points at billing rather than at the card. The finally block clears the store
        // so later tests do not start as a VIP user.
        try {
            BillingStore.addPurchase("inapp", "vip_lifetime2", System.currentTimeMillis(), false);
            new BillingManager(main).queryInAppPurchases();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertTrue(App.instance.isAdFree());
            card.performClick();
            Intent toPicker = shadowOf(main).getNextStartedActivity();
            assertEquals(ChooseTypeActivity.class.getName(), toPicker.getComponent().getClassName());
            assertEquals(3, new Gson().fromJson(toPicker.getStringExtra("code_bean_json"), CodeBean.class).getId());
        } finally {
            BillingStore.clear();
        }
    }

    /**
     * After an update (an install from before this version) the home screen shows the New tab's templates once, side by
     * side; a tap opens the VIP page for a VIP one, the type picker for a free one; a saved code closes the dialog.
     */
    @Test
    public void newTemplatesDialogShowsOnceAfterAnUpdateAndATapOpensTheTemplate() throws Exception {
        // The install version is written before the activity is built because the decision to show
        // the dialog is made during startup.
        App.instance.userPrefs.setInstallVersion(10100);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitFor is needed because the dialog appears only after background loading finishes.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.gm);
        settle();
        assertEquals("both templates are on screen", 2, list.getChildCount());
        // The card's height must not exceed the list's, so neither of the two cards is cut off.
        assertTrue("a whole card", list.getChildAt(0).findViewById(R.id.mc).getHeight() <= list.getHeight());
        list.findViewHolderForAdapterPosition(0).itemView.performClick(); // template 3, a VIP one
        Intent toVip = shadowOf(main).getNextStartedActivity();
        assertEquals(VipBillingActivity.class.getName(), toVip.getComponent().getClassName());
        // The tab preview sent 6 and this dialog sends 17, so the VIP page receives a different
        // "from" for each entry point.
        assertEquals(17, toVip.getIntExtra("from", -1));
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // template 2
        Intent toPicker = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseTypeActivity.class.getName(), toPicker.getComponent().getClassName());
        assertEquals("template_dialog", toPicker.getStringExtra("from"));
        String template = toPicker.getStringExtra("code_bean_json");
        assertEquals(2, new Gson().fromJson(template, CodeBean.class).getId());
        Intent saved = new Intent(main, CreateResultActivity.class).putExtra("type", "Url").putExtra("text", "http://example.com");
        // Setting the cache to the same template JSON is what lets CreateResultActivity count as a
        // saved template code, and that save is what closes the dialog checked below.
        CodeBeanCache.codeBeanJson = template; // as the editor's save leaves it
        Robolectric.buildActivity(CreateResultActivity.class, saved).setup();
        settle();
        assertFalse(dialog.isShowing());

        // Resetting ShadowDialog keeps the first launch's dialog from answering the null check on
        // the second launch.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Twenty rounds of a 20 ms sleep and a 50 ms settle give background loading time to show a
        // dialog, so a null afterwards means it was not shown, not merely still loading.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            settle();
        }
        assertNull("shown once", ShadowDialog.getLatestDialog());
    }

    /**
     * A favourite opens the picker on its own type, on the grid page that holds it; each type keeps what was typed in it
     * across switches, and back with input asks first: Cancel stays, Leave closes. Without input back just closes.
     */
    @Test
    public void pickerOpensOnTheFavouritesTypeKeepsEachTypesInputAndAsksBeforeLeavingIt() {
        // The favourite's JSON gives id 9 and inputType Sms, and the picker is expected to open on
        // that type.
        ChooseTypeActivity picker = Robolectric.buildActivity(ChooseTypeActivity.class, new Intent()
                .putExtra("from", "fav_edit").putExtra("code_bean_json", "{\"id\":9,\"inputType\":\"Sms\"}")).setup().get();
        assertEquals("Sms", picker.inputType);
        assertEquals("Sms is on the second page", 1, picker.viewPager.getCurrentItem());
        for (GridItemLayout cell : picker.gridItems) {
            // Only the Sms cell may show its selectedView; every other cell must be GONE.
            assertEquals(cell.getType(), cell.getType().equals("Sms") ? View.VISIBLE : View.GONE, cell.selectedView.getVisibility());
        }
        cell(picker, "Url").performClick();
        UrlPayloadEditor url = (UrlPayloadEditor) picker.mInputHolder.get("Url");
        url.input.setText("example.com");
        cell(picker, "Text").performClick();
        assertEquals(View.GONE, cell(picker, "Url").selectedView.getVisibility());
        // Text has nothing typed, so the right button is disabled; returning to Url brings back
        // both its text and the enabled button.
        assertFalse(picker.toolbar.rightButton.isEnabled());
        cell(picker, "Url").performClick();
        assertEquals("example.com", url.input.getText().toString());
        assertTrue(picker.toolbar.rightButton.isEnabled());

        picker.toolbar.backButton.performClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave without creating the code?", ((TextView) ask.findViewById(com.afollestad.materialdialogs.R.id.md_text_title)).getText().toString());
        // Here the POSITIVE button is labelled Cancel and keeps the picker open, while NEGATIVE is
        // Leave and finishes it.
        assertEquals("Cancel", DialogActionExtKt.getActionButton(ask, WhichButton.POSITIVE).getText().toString());
        DialogActionExtKt.getActionButton(ask, WhichButton.POSITIVE).performClick();
        assertFalse(ask.isShowing());
        assertFalse(picker.isFinishing());
        // The system back path is checked as well, and it must ask the same question as the
        // toolbar back button.
        picker.onBackPressed();
        ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave", DialogActionExtKt.getActionButton(ask, WhichButton.NEGATIVE).getText().toString());
        DialogActionExtKt.getActionButton(ask, WhichButton.NEGATIVE).performClick();
        assertTrue(picker.isFinishing());

        // A template opened with nothing typed needs no confirmation, so back finishes at once.
        ChooseTypeActivity empty = Robolectric.buildActivity(ChooseTypeActivity.class, new Intent()
                .putExtra("from", "template").putExtra("code_bean_json", "{\"id\":1,\"inputType\":\"Text\"}")).setup().get();
        empty.toolbar.backButton.performClick();
        assertTrue(empty.isFinishing());
    }

    /** A vCard template opens straight on the contact form, without the type grid. */
    @Test
    public void vCardTemplateHidesTheTypeGrid() {
        // The nested vCard object with isVcard true is what hides the grid; inputType alone sets
        // the form to Contact.
        ChooseTypeActivity picker = Robolectric.buildActivity(ChooseTypeActivity.class, new Intent().putExtra("from", "template")
                .putExtra("code_bean_json", "{\"id\":7,\"inputType\":\"Contact\",\"vCard\":{\"isVcard\":true}}")).setup().get();
        assertEquals("Contact", picker.inputType);
        assertEquals(View.GONE, picker.viewPager.getVisibility());
        assertTrue(picker.mInputHolder.get("Contact") != null);
    }

    /**
     * A linear search over the grid cells by type; the AssertionError carries the missing type so
     * a failing test names it.
     */
    private static GridItemLayout cell(ChooseTypeActivity picker, String type) {
        for (GridItemLayout cell : picker.gridItems) {
            if (type.equals(cell.getType())) return cell;
        }
        throw new AssertionError(type);
    }

    /** The card of template {@code id} on the Templates tab's page {@code page}, once loaded (off the main thread) and laid out. */
    private static View card(MainActivity main, int page, long id) throws InterruptedException {
        // getItem returns the page fragment itself, so its adapter and recycler view can be read
        // directly once loading has filled codes.
        TemplatePageFragment fragment = (TemplatePageFragment) main.getTemplateFragment().pagerAdapter.getItem(page);
        waitFor(() -> fragment.templateAdapter != null && !fragment.templateAdapter.codes.isEmpty());
        for (int i = 0; i < fragment.templateAdapter.codes.size(); i++) {
            if (fragment.templateAdapter.codes.get(i).getId() == id) {
                // A holder exists only for bound positions, so the list is scrolled to the card
                // and settled first; without that, the lookup below could return null.
                fragment.recyclerView.scrollToPosition(i);
                settle();
                return fragment.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no template " + id);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The five-second deadline is wall-clock time because the loading runs on real background
        // threads.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass sleeps 10 ms for background threads, then settles so their posted results
            // run on the main looper.
            Thread.sleep(10);
            settle();
        }
        // The condition is read again after the loop, so a timeout fails the test instead of
        // returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Runs what the main thread has due, layout frames included. */
    private static void settle() {
        // idleFor moves the main looper's clock forward 50 ms and runs every task due in that
        // window, including scheduled layout frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
