/*
 * Robolectric tests of the VIP flows, driven through real screens, with purchases placed in
 * BillingStore and cleared after each test. Pages are opened from the Intents the app itself
 * starts, so extras match a real launch, and the main-looper clock is advanced with idleFor to
 * reach delayed price loads, resume checks and debounces. Where work runs on other threads, loops
 * pair a short real sleep with an idle until the awaited state appears or a tick limit runs out.
 * Event parameters are read back from the analytics instance's name and parameter lists.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.BillingStore;
import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.my.hi.scan.client.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.prefs.AppPreferences;
import app.resource.ids.ViewIds;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.CreateResultActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditActivity2;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.MainActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SplashActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SubsCancelConfirmActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SubsCancelReasonActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SubsListActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity3Old;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity5New;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditTemplateFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditTemplatePageFragment;

/** The VIP page, purchase, restore, subscription expiry, the subscription list and the offers after the splash, over the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VipBillingTest {
    private static final long HOUR = 3600L * 1000;
    /**
     * Both are long, so 400 * DAY gives 34,560,000,000 ms with no int overflow.
     */
    private static final long DAY = 24 * HOUR;

    @After
    public void clearStore() {
        BillingStore.clear();
    }

    private static void idle(long millis) {
        // idleFor moves the clock by millis and runs every main-thread task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the VIP page as an entry point does and returns it once the stand-in has answered. */
    private static VipBillingActivity openVipPage(int from, String source) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity is the caller; logVipArgs must start the page, which the next started
        // Intent proves.
        BillingSourceFormatter.logVipArgs(host, from, source, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(VipBillingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(from, started.getIntExtra("from", -1));
        // The page is built from the captured Intent so it receives exactly the extras logVipArgs
        // put in.
        VipBillingActivity page = Robolectric.buildActivity(VipBillingActivity.class, started).setup().get();
        idle(3000); // in-app prices at once, subscription prices 2 s later
        return page;
    }

    /** Starts the app from the launcher as Android does; returns the screen the home screen opens after the splash, or null. */
    private static String screenAfterSplash() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent home = null;
        // Polls at most 300 ticks of 10 ms real sleep and 100 ms of looper time: up to 30 s on the
        // clock and about 3 s of wall time.
        for (int tick = 0; tick < 300 && home == null; tick++) {
            sleep(10); // Glide decodes the GIF on its own threads
            idle(100);
            home = shadowOf(splash).getNextStartedActivity();
        }
        // The splash must hand over to the home screen; what the home screen starts next is the
        // answer.
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The home screen is finished once it has been read, so each call leaves none open.
        main.finish();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of letting it go on with too little real time
            // passed.
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void eachEntryPointOpensVipPageWithStandInPrices() {
        // home toolbar, Mine card, a VIP template, a VIP setting
        int[] entryPoints = {2, 3, 17, 18};
        // Each entry point gets its own page and source tag, and all must show the same three
        // prices.
        for (int from : entryPoints) {
            VipBillingActivity page = openVipPage(from, "entry" + from);
            assertEquals("$2.99", text(page, R.id.a0u));   // monthly
            assertEquals("$14.99", text(page, R.id.a2b));  // yearly
            assertEquals("$19.99", text(page, R.id.ze));   // lifetime
            page.finish();
        }
    }

    @Test
    public void purchaseThroughStandInEndsUnpaid() {
        VipBillingActivity page = openVipPage(3, null);
        page.findViewById(R.id.a0i).performClick(); // monthly plan
        page.findViewById(R.id.a00).performClick(); // continue
        idle(3000);
        // BillingStore holds no purchase, so the flow ends without VIP or a recorded subscription.
        assertFalse(App.instance.isAdFree());
        assertFalse(App.instance.userPrefs.getSubsAlreadyBuy());
    }

    @Test
    public void restoreAfterStorePurchaseTurnsVipOnAndExpiryTurnsItOff() {
        VipBillingActivity page = openVipPage(3, null);
        assertFalse(App.instance.isAdFree());
        // The purchase is added after the page opened, so only the restore can pick it up.
        BillingStore.addPurchase("subs", "vip_monthly2", System.currentTimeMillis(), true);
        idle(5000); // past the restore debounce
        page.findViewById(R.id.wy).performClick(); // toolbar Restore
        // The toast appears at once, before the query answers.
        assertEquals("Restoring purchases…", ShadowToast.getTextOfLatestToast());
        idle(3000);
        assertTrue(App.instance.isAdFree());

        // The monthly subscription stops renewing and its 30 days run out.
        BillingStore.clear();
        BillingStore.addPurchase("subs", "vip_monthly2", System.currentTimeMillis() - 31 * DAY, false);
        // querySubscriptions is called directly, so the page's own refresh timing plays no part.
        page.billingManager.querySubscriptions();
        idle(1000);
        assertFalse(App.instance.isAdFree());
    }

    @Test
    public void nonRenewingYearlySubscriptionCountsInsideItsYear() {
        VipBillingActivity page = openVipPage(3, null);
        // 200 days is well inside a year, so a non-renewing yearly plan still makes the app
        // ad-free.
        BillingStore.addPurchase("subs", "vip_yearly2", System.currentTimeMillis() - 200 * DAY, false);
        page.billingManager.querySubscriptions();
        idle(1000);
        assertTrue(App.instance.isAdFree());
    }

    @Test
    public void subscriptionListShowsStoreSubscriptionsAndCancelWalksReasonToConfirm() {
        BillingStore.addPurchase("subs", "vip_yearly2", System.currentTimeMillis(), true);
        SubsListActivity list = Robolectric.buildActivity(SubsListActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.vc);
        // refresh 1 s after open; the list is then read off the main thread
        for (int i = 0; i < 50 && recycler.getAdapter().getItemCount() == 0; i++) {
            idle(100);
            sleep(20);
        }
        // The wait above allows 50 rounds, up to 5 s on the clock and 1 s of real sleep; exactly
        // one row must then be there.
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("Yearly", text(list, R.id.vb)); // an active yearly plan
        assertEquals("Cancel subscription", text(list, R.id.ul));

        list.findViewById(R.id.ul).performClick();
        Intent reasonIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(SubsCancelReasonActivity.class.getName(), reasonIntent.getComponent().getClassName());
        SubsCancelReasonActivity reason = Robolectric.buildActivity(SubsCancelReasonActivity.class, reasonIntent).setup().get();
        View confirm = reason.findViewById(R.id.v5);
        // Confirm stays disabled until a reason is picked.
        assertFalse(confirm.isEnabled());
        reason.findViewById(R.id.ux).performClick(); // second reason
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        Intent confirmIntent = shadowOf(reason).getNextStartedActivity();
        assertEquals(SubsCancelConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());

        SubsCancelConfirmActivity last = Robolectric.buildActivity(SubsCancelConfirmActivity.class, confirmIntent).setup().get();
        last.findViewById(R.id.ut).performClick(); // keep: closes the flow
        idle(100);
        assertTrue(last.isFinishing());
        // Keep ends the whole flow: the reason screen finishes along with the confirm screen.
        assertTrue(reason.isFinishing());
    }

    @Test
    public void splashLeadsToTheNewUserOfferOnceThenToTheOldUserOffer() {
        AppPreferences prefs = App.instance.userPrefs;
        // With untouched preferences the first launch leads to VipBillingActivity.
        assertEquals(VipBillingActivity.class.getName(), screenAfterSplash()); // the first offer
        // Opening the page here counts as one more VIP page view for the later rules.
        openVipPage(2, null).finish();

        // 49 h later, with the VIP page opened twice
        prefs.setPurchesShowTime(System.currentTimeMillis() - 49 * HOUR);
        assertEquals(VipBillingActivity5New.class.getName(), screenAfterSplash());
        // Moved back again, so only the once-only rule can explain the null.
        prefs.setPurchesShowTime(System.currentTimeMillis() - 49 * HOUR);
        assertNull("shown once", screenAfterSplash());

        // 15 days since first use, two codes created, a third opening of the VIP page
        prefs.setFirstTime(System.currentTimeMillis() - 16 * DAY);
        prefs.setCreatTimes(2);
        openVipPage(3, null).finish();
        // Each launch here is judged as if the last offer was shown 49 hours earlier.
        prefs.setPurchesShowTime(System.currentTimeMillis() - 49 * HOUR);
        // 16 days exceed the 15 named above; with two creations and a third page view, the
        // old-user offer follows.
        assertEquals(VipBillingActivity3Old.class.getName(), screenAfterSplash());
    }

    /** Shows the Mine tab and tells whether it offers VIP (true) or shows the "already VIP" card (false). */
    private static boolean mineOffersVip(MainActivity main) {
        main.findViewById(R.id.j8).performClick();
        main.findViewById(R.id.jh).performClick();
        idle(100);
        View mine = main.getMineFragment().getView();
        // Exactly one of the two cards must be shown, so the return value alone tells which.
        assertEquals(mine.findViewById(ViewIds.vip_billing_layout).isShown(), !mine.findViewById(ViewIds.vip_already_layout).isShown());
        return mine.findViewById(ViewIds.vip_billing_layout).isShown();
    }

    @Test
    public void homeResumeNoticesAStorePurchaseThatEndsAdsAndItsLapse() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // Four seconds let the first resume's query, due after 3 s, answer with no purchase.
        idle(4000);
        assertTrue(mineOffersVip(main));

        BillingStore.addPurchase("subs", "vip_yearly2", System.currentTimeMillis(), true);
        // Pausing and resuming triggers the query that notices the new purchase.
        home.pause().resume();
        idle(3500); // subscriptions are asked for 3 s after each resume
        assertFalse(mineOffersVip(main));
        main.findViewById(R.id.je).performClick();
        idle(1000);
        // As VIP, the Scan tab's ad container stays empty.
        assertEquals(0, main.getScanFragment().adContainer.getChildCount());
        Intent edit = new Intent(main, EditActivity2.class).putExtra("type", "Text").putExtra("text", "Hello").putExtra("from", "home");
        ActivityController<EditActivity2> editing = Robolectric.buildActivity(EditActivity2.class, edit).setup();
        idle(1000);
        // A zero result of the bit test means FLAG_SECURE is clear.
        assertEquals(0, editing.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE); // screenshots allowed
        assertEquals(0, ((ViewGroup) editing.get().findViewById(R.id.banner)).getChildCount());
        editing.pause().stop(); // its screenshot watch ends, as when the user leaves it
        CreateResultActivity result = Robolectric.buildActivity(CreateResultActivity.class, edit).setup().get();
        idle(1000);
        // The result screen hides its VIP entry and fills no ad card.
        assertFalse(result.findViewById(ViewIds.viewcode_vip).isShown());
        assertEquals(0, ((ViewGroup) result.findViewById(ViewIds.viewcode_ad_card)).getChildCount());

        // The yearly subscription stopped renewing more than a year ago.
        BillingStore.clear();
        // 400 days back and not renewing is past a year, so the next resume check turns VIP off
        // and the Mine tab offers it again.
        BillingStore.addPurchase("subs", "vip_yearly2", System.currentTimeMillis() - 400 * DAY, false);
        home.pause().resume();
        idle(3500);
        assertTrue(mineOffersVip(main));
    }

    /** The one parameter of the last event logged under name. */
    private static String lastLogged(String name) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(App.instance);
        int i = analytics.eventNames.lastIndexOf(name);
        // eventNames and eventParams are parallel, so index i gives the parameters of that event;
        // only the first key is read.
        Bundle params = analytics.eventParams.get(i);
        return String.valueOf(params.get(params.keySet().iterator().next()));
    }

    /** A VIP template previewed in the editor is bought on the VIP page it opens; back in the editor it applies without a prompt. */
    @Test
    public void vipTemplateFromTheEditorIsBoughtOnTheVipPageAndThenApplies() throws Exception {
        App.instance.userPrefs.setTemplateRippleHide(true); // the template button's endless ripple
        Intent edit = new Intent(App.instance, EditActivity2.class).putExtra("type", "Text").putExtra("text", "Hello");
        ActivityController<EditActivity2> editing = Robolectric.buildActivity(EditActivity2.class, edit).setup();
        EditActivity2 editor = editing.get();
        editor.findViewById(ViewIds.item_edit_btn_template).performClick();
        idle(100);
        EditTemplatePageFragment templates = (EditTemplatePageFragment) ((EditTemplateFragment) editor.getSupportFragmentManager()
                .findFragmentByTag("TEMPLATE-FRAGMENT")).pagerAdapter.getItem(0);
        // Waits for the template list: up to 100 rounds of 50 ms looper time and 20 ms sleep, 5 s
        // on the clock.
        for (int i = 0; i < 100 && templates.templateAdapter.codes.isEmpty(); i++) {
            idle(50);
            sleep(20);
        }
        // Finds the position of template id 3, the VIP template this test buys for.
        int vipTemplate = 0;
        while (templates.templateAdapter.codes.get(vipTemplate).getId() != 3) vipTemplate++;
        RecyclerView rows = templates.templateRecycler;
        // Measuring and laying out the list at 1080 by 1920 creates the row views that
        // findViewHolderForAdapterPosition needs.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(vipTemplate).itemView.performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        // The preview shows R.string.ni in its text view; its button then closes it and starts the
        // VIP page.
        assertEquals(editor.getString(R.string.ni), text(preview.findViewById(R.id.a1n)));
        preview.findViewById(R.id.a00).performClick();
        assertFalse(preview.isShowing());
        Intent toVip = shadowOf(editor).getNextStartedActivity();
        // The editor is paused and stopped, as it would be behind the VIP page.
        editing.pause().stop();
        ActivityController<VipBillingActivity> paying = Robolectric.buildActivity(VipBillingActivity.class, toVip).setup();
        VipBillingActivity page = paying.get();
        idle(3000);
        // The logged parameter ends with the template id 3 after an ampersand.
        assertEquals("VIP_FROM_DIALOG_EDIT_TEMPLATE1&3", lastLogged("vip_show"));

        page.findViewById(R.id.z5).performClick(); // lifetime
        page.findViewById(R.id.a00).performClick(); // continue: the store takes over; its payment comes back through the callback
        idle(1000);
        Purchase bought = BillingStore.addPurchase("inapp", "vip_lifetime2", System.currentTimeMillis(), false);
        // The purchase is handed to onPurchasesUpdated with an OK result, as the store's callback
        // would deliver it.
        page.billingManager.onPurchasesUpdated(BillingResults.OK, Collections.singletonList(bought));
        idle(1000);
        assertTrue(App.instance.isAdFree());
        assertEquals(page.getString(R.string.my), text(page.continueText));
        assertFalse(page.continueButton.isEnabled());
        // vip_success repeats the vip_show parameter and appends the product id.
        assertEquals("VIP_FROM_DIALOG_EDIT_TEMPLATE1&3&vip_lifetime2", lastLogged("vip_success"));
        page.findViewById(R.id.ww).performClick(); // close
        assertTrue(page.isFinishing());
        // The page is destroyed before the editor resumes, which leaves the editor in front.
        paying.pause().stop().destroy();

        editing.start().resume();
        idle(1000);
        assertEquals(View.GONE, editor.findViewById(R.id.banner).getVisibility());
        // Reset so that a null latest dialog proves the second click opened none.
        ShadowDialog.reset();
        rows.findViewHolderForAdapterPosition(vipTemplate).itemView.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // The edit bean now carries template 3, so the template applied directly.
        assertEquals(3, editor.getEditBean().getId());
        editing.pause().stop(); // its screenshot watch ends
    }

    /** Each plan button buys its own product: a monthly plan the store already holds is reported owned and turns VIP on. */
    @Test
    public void chosenPlanIsTheOneBoughtAndAnOwnedOneIsReportedAsVip() {
        VipBillingActivity page = openVipPage(6, "3"); // a VIP template on the Templates tab
        // 14.99 / 12 is 1.2491..., shown as $1.24 rather than the rounded $1.25.
        assertEquals("$1.24", text(page.plan1Price)); // the yearly price a month
        assertEquals(1, page.selectedPlan); // yearly, chosen for the user
        // The store holds a monthly plan, but continue buys the selected yearly one.
        BillingStore.addPurchase("subs", "vip_monthly2", System.currentTimeMillis(), true);
        page.findViewById(R.id.a00).performClick();
        idle(1000);
        assertFalse("the yearly plan is not owned", App.instance.isAdFree());

        page.findViewById(R.id.a0i).performClick(); // monthly
        assertEquals(1f, page.plan0Card.getAlpha(), 0f);
        // The chosen card is fully opaque and the other drops to 0.6.
        assertEquals(0.6f, page.plan1Card.getAlpha(), 0f);
        page.findViewById(R.id.a00).performClick();
        idle(1000);
        // Continuing with the owned monthly plan reports it through R.string.my and turns VIP on.
        assertEquals(page.getString(R.string.my), ShadowToast.getTextOfLatestToast());
        assertTrue(App.instance.isAdFree());
        assertEquals(page.getString(R.string.my), text(page.continueText));
        // After VIP the continue button stays disabled and shows the owned text.
        assertFalse(page.continueButton.isEnabled());
    }
}
