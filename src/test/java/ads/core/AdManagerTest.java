/*
 * Robolectric tests that drive ad slots the way the screens do, then check the listener callbacks,
 * the analytics event names and whether a slot is left empty. Each test clears AdManager.managers
 * and builds a fresh Activity; heard collects screenListener's callbacks in order, and events is
 * the analytics instance's own name list. Main-looper tasks are run by hand with idle or idleFor,
 * and purchases added to BillingStore are cleared after every test so VIP status does not carry
 * over.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.my.hi.scan.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.billing.BillingManager;
import app.resource.ids.ViewIds;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.CreateResultActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.MainActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ResultActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.ScanFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;

/** Ads of the slots App configures (remote config defaults), asked for as the screens ask. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * JUnit creates a new test instance for each test, so this list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();
    private final AdListener screenListener = new AdListener() {
        @Override
        public void onDismissed(AdController ad) {
            // onDismissed is recorded as "clicked", so an expected "clicked" means a dismissal.
            heard.add("clicked");
        }

        @Override
        public void onError(String errCode) {
            heard.add("error");
        }

        @Override
        public void onCompleted(AdController ad) {
            heard.add("loaded");
        }

        @Override
        public void onShown(AdController ad) {
            heard.add("shown");
        }

        @Override
        public void onClosed(AdController ad) {
            heard.add("closed");
        }
    };
    /**
     * Names handed to AdManager.obtain; a null result means none of them holds an ad for the slot.
     */
    private final List<String> interstitials = Arrays.asList("ab_interstitial_h", "lovin_media_interstitial", "ab_interstitial");
    private Activity activity;
    private List<String> events;

    @Before
    public void setUp() {
        AdManager.managers.clear(); // the slots stay loaded from an earlier test's start
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // events is the same list object, so clearing it clears what the analytics instance has
        // recorded.
        events = FirebaseAnalytics.getInstance(activity).eventNames;
    }

    @After
    public void tearDown() {
        BillingStore.clear();
    }

    /** Preloads the slot (SplashActivity), waits for it with the screen's listener, then shows it. */
    private void preloadAndShow(String slot) {
        // Cleared first so the assertions see only this flow's events.
        events.clear();
        AdManager manager = AdManager.getLoader(slot, activity);
        manager.preload(activity);
        idle();
        manager.load(activity, 3, 500L, screenListener);
        idle();
        AdManager.getLoader(slot, activity).show(activity);
        idle();
    }

    private static void idle() {
        // idle runs the main-thread tasks already due without moving the clock, so delayed tasks
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aUserWithoutVipGetsTheSlotsAdWithItsFunnel() {
        assertFalse(App.instance.isAdFree());
        preloadAndShow("resultback");

        // Order matters: the load completes, the ad shows, then it closes.
        assertEquals(Arrays.asList("loaded", "shown", "closed"), heard);
        assertEquals(Arrays.asList("ad_resultback_come", "ad_resultback_open", "ad_resultback_with_network",
                "ad_resultback_adshow", "ad_resultback_adshow_applovin"), events);
        // The shown ad has left the slot.
        assertNull(AdManager.obtain(activity, interstitials, "resultback"));
    }

    @Test
    public void aVipUserGetsNoAd() {
        // A lifetime in-app purchase is queried through BillingManager, and the idle lets its
        // callback mark the app ad-free before any slot is touched.
        BillingStore.addPurchase("inapp", "vip_lifetime2", System.currentTimeMillis(), false);
        new BillingManager(activity).queryInAppPurchases();
        idle();
        assertTrue(App.instance.isAdFree());

        preloadAndShow("splash");

        // Neither onCompleted nor onError fires for a VIP user; only the come and close events are
        // logged.
        assertTrue(heard.isEmpty());
        assertEquals(Arrays.asList("ad_splash_come", "ad_splash_close"), events);
        assertNull(AdManager.obtain(activity, interstitials, "splash"));
    }

    @Test
    public void aSlotWithoutConfigShowsNone() {
        preloadAndShow("unconfigured_slot");

        // An unknown slot fails silently: no callback at all, not even onError.
        assertTrue(heard.isEmpty());
        assertFalse(events.contains("ad_unconfigured_slot_adshow"));
        assertNull(AdManager.obtain(activity, interstitials, "unconfigured_slot"));
    }

    @Test
    public void anAdKeptPastItsIntervalMakesWayForAFreshOne() {
        AdManager manager = AdManager.getLoader("resultback", activity);
        manager.preload(activity);
        idle();
        ((AdLoader) manager.ready.get(0)).loadedAt -= 3601 * 1000L; // the slot's default interval is an hour
        // 3601 s back is one second past the hour, yet the flow still ends in a show, so the aged
        // ad gives way to a fresh one.
        preloadAndShow("resultback");

        assertEquals(Arrays.asList("loaded", "shown", "closed"), heard);
        assertTrue(events.contains("ad_resultback_adshow"));
    }

    /** A later start: the home screen opened by the splash shows the splash slot's interstitial. */
    @Test
    public void aLaterStartShowsTheSplashInterstitialOnTheHomeScreen() {
        // Together with the next line this makes the launch a later start rather than the first
        // one.
        App.instance.userPrefs.setAppOpenCount(1);
        App.instance.userPrefs.setPurchesShowCount(1); // the first start's VIP offer has been shown
        AdManager.getLoader("splash", activity).preload(activity); // as the splash does
        idle();
        events.clear();
        // With from set to splash, setup alone is enough for the preloaded interstitial to show.
        Robolectric.buildActivity(MainActivity.class, new Intent(activity, MainActivity.class).putExtra("from", "splash")).setup();

        assertTrue(events.contains("ad_splash_adshow"));
        assertNull(AdManager.obtain(activity, interstitials, "splash"));
    }

    /** After a save that is not the first, the create result shows the result-back interstitial at most once in 45 s, and its native ad. */
    @Test
    public void createResultShowsItsNativeAdAndTheBackInterstitialAtMostOnceIn45Seconds() {
        App.instance.userPrefs.setCreatTimes(1);
        App.instance.userPrefs.setFivestarClicked(true); // no rating prompt in the ad's place
        Intent saved = new Intent(activity, CreateResultActivity.class).putExtra("type", "Text").putExtra("text", "Hello").putExtra("from", "home");
        // Each pass preloads the slot again, so the second pass's missing show comes from the
        // 45-second rule and not from an empty slot; the clock barely moves between passes because
        // idle does not advance it.
        for (int save = 0; save < 2; save++) {
            AdManager.getLoader("resultback", activity).preload(activity); // as the editor does
            idle();
            events.clear();
            CreateResultActivity result = Robolectric.buildActivity(CreateResultActivity.class, saved).setup().get();
            idle();
            assertEquals(save == 0, events.contains("ad_resultback_adshow"));
            ViewGroup card = result.findViewById(ViewIds.viewcode_ad_card);
            // The native ad card has one child on both passes; only the interstitial is limited.
            assertEquals(View.VISIBLE, card.getVisibility());
            assertEquals(1, card.getChildCount());
        }
    }

    /** The Scan tab and the scan result show their native ads; leaving a result shows the back interstitial once the first scan's rating prompt is past. */
    @Test
    public void scanScreensShowTheirNativeAdsAndTheBackInterstitialFromTheSecondScan() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This click opens the tab whose fragment getScanFragment returns; a second of idleFor
        // lets its native ad load.
        main.findViewById(R.id.je).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, main.getScanFragment().adContainer.getChildCount());

        for (int scan = 0; scan < 2; scan++) {
            History code = new History();
            code.setRawText("Scanned " + scan);
            code.setFormat("QR_CODE");
            code.setTime(System.currentTimeMillis());
            Intent intent = new Intent(activity, ResultActivity.class).putExtra("history", code).putExtra("scan_result", true);
            ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(1, result.adContainer.getChildCount());
            events.clear();
            result.finish();
            assertEquals(scan == 0, result.isFinishing()); // the second waits for its ad
            // scan == 0 expects an immediate finish; two seconds later both passes are finishing,
            // and only the second has logged the back interstitial.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(result.isFinishing());
            assertEquals(scan == 1, events.contains("ad_scanresult_back_adshow"));
            // Reports the result screen's return to the fragment, as the platform would after it
            // closes, before the next pass.
            main.getScanFragment().onActivityResult(ScanFragment.REQUEST_CODE_RETURN, Activity.RESULT_OK, null);
        }
    }
}
