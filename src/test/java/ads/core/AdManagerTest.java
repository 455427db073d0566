package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.billing.BillingManager;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

/** Ads of the slots App configures (remote config defaults), asked for as the screens ask. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final List<String> heard = new ArrayList<>();
    private final AdListener screenListener = new AdListener() {
        @Override
        public void onDismissed(AdController ad) {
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
    private final List<String> interstitials = Arrays.asList("ab_interstitial_h", "lovin_media_interstitial", "ab_interstitial");
    private Activity activity;
    private List<String> events;

    @Before
    public void setUp() {
        AdManager.managers.clear(); // the slots stay loaded from an earlier test's start
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        events = FirebaseAnalytics.getInstance(activity).eventNames;
    }

    @After
    public void tearDown() {
        BillingStore.clear();
    }

    /** Preloads the slot (SplashActivity), waits for it with the screen's listener, then shows it. */
    private void preloadAndShow(String slot) {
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aUserWithoutVipGetsTheSlotsAdWithItsFunnel() {
        assertFalse(App.instance.isAdFree());
        preloadAndShow("resultback");

        assertEquals(Arrays.asList("loaded", "shown", "closed"), heard);
        assertEquals(Arrays.asList("ad_resultback_come", "ad_resultback_open", "ad_resultback_with_network",
                "ad_resultback_adshow", "ad_resultback_adshow_applovin"), events);
        // The shown ad has left the slot.
        assertNull(AdManager.obtain(activity, interstitials, "resultback"));
    }

    @Test
    public void aVipUserGetsNoAd() {
        BillingStore.addPurchase("inapp", "vip_lifetime2", System.currentTimeMillis(), false);
        new BillingManager(activity).queryInAppPurchases();
        idle();
        assertTrue(App.instance.isAdFree());

        preloadAndShow("splash");

        assertTrue(heard.isEmpty());
        assertEquals(Arrays.asList("ad_splash_come", "ad_splash_close"), events);
        assertNull(AdManager.obtain(activity, interstitials, "splash"));
    }

    @Test
    public void aSlotWithoutConfigShowsNone() {
        preloadAndShow("unconfigured_slot");

        assertTrue(heard.isEmpty());
        assertFalse(events.contains("ad_unconfigured_slot_adshow"));
        assertNull(AdManager.obtain(activity, interstitials, "unconfigured_slot"));
    }
}
