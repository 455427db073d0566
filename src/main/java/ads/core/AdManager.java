/*
 * Keeps one manager per slot in a static map; init supplies the provider, AdConfig and application
 * context that every manager reads, and nothing loads before it runs. load makes or reuses a
 * loader per tag and unit, puts it in loading and listens with a SlotListener; a success moves the
 * loader to ready and posts a CacheReturnTask on the main looper. obtain, getAd and show hand ads
 * out through take, which removes a fresh ad from ready, drops its loader and counts it toward the
 * day's limit.
 */
package ads.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ads.api.AdConfig;
import ads.api.AdLoadParams;
import ads.api.AdSlotConfig;
import app.analytics.Analytics;
import app.config2.AppContext;
import app.analytics2.AdTracker;
import app.qrcode.render.FlagChecker;

/**
 * The app's ad slots. Each slot ("splash", "resultback", "edit_banner", ...) has one AdManager that reads
 * the slot's entries from the ConfigProvider, loads them with the loader of each entry's network tag and
 * keeps the loaded ads until a screen takes one. Nothing loads or is handed out for a slot the
 * provider says must show no ad.
 */
public class AdManager {

    public static final String DEFAULT_KEY = "default";

    /** Network tags this layer has loaders for; AdConfig drops the tags of networks without a key. */
    public static final Set<String> defaultTags = new HashSet<>(Arrays.asList(
            "adm", "adm_h", "adm_m",
            "ab_interstitial", "ab_interstitial_h", "ab_interstitial_m",
            "ab_banner", "ab_banner_h",
            "lovin_media", "lovin_media_interstitial", "lovin_banner"));

    /**
     * shouldShowAd is asked again on every load, obtain and show, so a slot can be switched off at
     * any time.
     */
    public interface ConfigProvider {
        boolean shouldShowAd(String slot);

        List<AdSlotConfig> getAdConfigs(String slot);
    }

    public interface SdkInitCallback {
        void onInitialized(AdController.AdNetwork network, boolean success);
    }

    /**
     * Static state shared by every manager; apart from debug and the two maps it is set by init,
     * and allowed() stays false while provider is null.
     */
    static Context appContext;
    static ConfigProvider provider;
    static AdConfig adConfig;
    static boolean debug;
    static final Map<String, AdManager> managers = new HashMap<>();
    static final Map<String, AdLoadParams> layouts = new HashMap<>();

    public static void init(ConfigProvider configProvider, Context context, AdConfig config, SdkInitCallback callback) {
        appContext = context.getApplicationContext();
        AppContext.init(appContext);
        provider = configProvider;
        adConfig = config;
        // The AppLovin SDK is started only when one of its three tags is enabled; the AdMob tags
        // start nothing here.
        if (config.enabledTags.contains("lovin_media") || config.enabledTags.contains("lovin_media_interstitial")
                || config.enabledTags.contains("lovin_banner")) {
            AppLovinSdk.getInstance(appContext).initializeSdk(new AppLovinInitListener(callback));
        }
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void registerLayout(String slot, AdLoadParams params) {
        layouts.put(slot, params);
    }

    /** The native layout registered for a slot, or null. */
    public static AdLoadParams paramsFor(String slot) {
        return layouts.get(slot);
    }

    /** The manager of a slot, made on first use. */
    public static AdManager getLoader(String slot, Context context) {
        AdManager manager = managers.get(slot);
        if (manager == null) {
            manager = new AdManager(slot);
            managers.put(slot, manager);
        }
        return manager;
    }

    /**
     * Takes a loaded ad out of the given slots: networks in the order given, each tried in every slot
     * in turn. Null when none is ready.
     */
    public static AdController obtain(Context context, List<String> networks, String... slots) {
        // Networks form the outer loop. With networks adm, ab_banner and slots a, b, the order
        // tried is adm in a, adm in b, ab_banner in a, then ab_banner in b. Slots never passed to
        // getLoader have no manager and are skipped.
        for (String network : networks) {
            for (String slot : slots) {
                AdManager manager = managers.get(slot);
                if (manager == null || !manager.allowed()) {
                    continue;
                }
                AdController ad = manager.take(network);
                if (ad != null) {
                    if (manager.preloadEnabled) {
                        manager.preload(context);
                    }
                    return ad;
                }
            }
        }
        return null;
    }

    public static boolean isAdmob(AdController ad) {
        String key = ad.getKey();
        // This is a prefix test, so adm_h, adm_m and every ab_ tag count as AdMob, while the lovin
        // tags and a null key do not.
        return key != null && (key.startsWith("adm") || key.startsWith("ab_"));
    }

    public final String name;
    /** The screen's listener of the last load(context, retries, delay, listener). */
    public AdListener eventListener;
    /** Whether eventListener has been told that an ad is ready. */
    public boolean cached;
    /** When set, handing out an ad of this slot starts loading the next one. */
    public boolean preloadEnabled;

    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Loaders are keyed tag:unitId, for example ab_banner:u1, so a reload of the same unit reuses
     * its loader until take drops it.
     */
    final Map<String, AdController> loaders = new HashMap<>();
    final Map<AdController, AdSlotConfig> configs = new HashMap<>();
    /**
     * A loader stays in loading from loader.load until its listener reports. It stays in ready
     * from a success until take removes it or the stale check in load drops it.
     */
    final List<AdController> loading = new ArrayList<>();
    final List<AdController> ready = new ArrayList<>();
    final Map<String, Integer> shownToday = new HashMap<>();
    String day = "";
    Context context;
    int retriesLeft;
    long retryDelayMs;

    AdManager(String name) {
        this.name = name;
    }

    boolean allowed() {
        return provider != null && provider.shouldShowAd(name);
    }

    public void load(Context context) {
        this.context = context;
        if (!allowed()) {
            return;
        }
        for (AdSlotConfig config : provider.getAdConfigs(name)) {
            // An entry is skipped when AdConfig does not enable its tag (checked only once init
            // has given an AdConfig). It is also skipped when limit is 0 or more and has been
            // reached: with limit 3 and three ads of the tag taken today, the entry waits for the
            // next day; with limit -1 it never waits.
            if (adConfig != null && !adConfig.enabledTags.contains(config.tag)) {
                continue;
            }
            if (config.limit >= 0 && shownToday(config.tag) >= config.limit) {
                continue;
            }
            // loaderFor returns null for an unknown tag. The null passes the ready check below and
            // is caught by the skip that follows it.
            AdController loader = loaderFor(config, context);
            if (ready.contains(loader) && !fresh(loader)) {
                ready.remove(loader); // kept past its interval: loaded afresh
            }
            // The stale check must come first; otherwise a stale ad still in ready would be
            // skipped here and never reloaded.
            if (loader == null || loading.contains(loader) || ready.contains(loader)) {
                continue;
            }
            loading.add(loader);
            if (debug) {
                Log.d("AdManager", name + " loads " + config.tag + " " + config.unitId);
            }
            loader.load(context, 0, new SlotListener(loader));
        }
    }

    /** A load again with the context of the last one (CacheStartTask, retries). */
    public void load(String key) {
        if (context != null) {
            load(context);
        }
    }

    /** Loads unless an ad of this slot is ready or loading. */
    public void preload(Context context) {
        // tryCache(false) counts only fresh ads, so a stale ready ad does not stop this load.
        if (!tryCache(false) && loading.isEmpty()) {
            load(context);
        }
    }

    /**
     * Loads for a screen: the listener hears onLoaded once an ad of this slot is ready (at once when one
     * is), and onError when every try failed; a failed load is tried again up to retries times,
     * delayMs apart.
     */
    public void load(Context context, int retries, long delayMs, AdListener listener) {
        // A new screen load replaces the listener and clears cached, so the new listener can hear
        // of an ad even if an earlier listener was already told.
        this.eventListener = listener;
        this.cached = false;
        this.retriesLeft = retries;
        this.retryDelayMs = delayMs;
        if (tryCache(false)) {
            // The ready case is posted to the main looper rather than run here, so the listener is
            // reached only after this method returns.
            handler.post(new CacheReturnTask(this, false));
        } else {
            load(context);
        }
    }

    /** Whether a loaded ad is ready; force also counts one older than its interval. */
    public boolean tryCache(boolean force) {
        for (AdController ad : ready) {
            if (force || fresh(ad)) {
                return true;
            }
        }
        return false;
    }

    /** Takes the ready ad of this slot, or null. */
    public AdController getAd() {
        // Iterates over a copy because take removes from ready. take matches by network name, so
        // it may return an earlier ready ad of the same network; a stale ad yields null and the
        // next one is tried.
        for (AdController ad : new ArrayList<>(ready)) {
            AdController taken = take(ad.getName());
            if (taken != null) {
                return taken;
            }
        }
        return null;
    }

    /**
     * Shows this slot's ready full-screen ad, logging the slot's ad funnel; with none ready it loads one
     * for the next time. The screen's listener of the last load follows the shown ad.
     */
    public void show(Activity activity) {
        // Funnel events are logged in order: arrive always comes first. Then close is logged when
        // the slot is off, or else open followed by no-network or network, and show only once an
        // ad was actually shown.
        Analytics analytics = Analytics.getInstance2();
        analytics.logAdArrive(name);
        if (!allowed()) {
            analytics.logAdClose(name);
            return;
        }
        analytics.logAdOpen(name);
        if (!FlagChecker.INSTANCE.isNetworkConnected()) {
            analytics.logAdNoNetwork(name);
            return;
        }
        analytics.logAdNetwork(name);
        AdController ad = getAd();
        if (ad == null) {
            load(activity);
            return;
        }
        if (eventListener != null) {
            ad.setSecondaryListener(eventListener);
        }
        ad.show(activity, name);
        analytics.logAdShow(name);
        AdTracker.get().logAdEvent(ad, "ad_" + name + "_adshow");
    }

    /**
     * Removing from ready inside the for-each is allowed only because the method returns
     * immediately afterwards.
     */
    AdController take(String network) {
        for (AdController ad : ready) {
            if (ad.getName().equals(network) && fresh(ad)) {
                ready.remove(ad);
                // A handed-out ad keeps its view; the next load of this slot makes a new loader.
                loaders.values().remove(ad);
                // shownToday(network) clears the map on a new day before this increment, so the
                // first take of a day stores 1.
                shownToday.put(network, shownToday(network) + 1);
                return ad;
            }
        }
        return null;
    }

    int shownToday(String network) {
        // Formats the local date in the default time zone, so counts reset at local midnight;
        // Locale.US keeps the digits ASCII whatever the device locale.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(day)) {
            day = today;
            shownToday.clear();
        }
        Integer count = shownToday.get(network);
        return count == null ? 0 : count;
    }

    boolean fresh(AdController ad) {
        AdSlotConfig config = configs.get(ad);
        // interval is in seconds. With interval 3600, an ad loaded 30 minutes ago gives 1,800,000
        // < 3,600,000 and is fresh. Interval 0 makes every ad stale, and an ad with no entry in
        // configs always counts as fresh.
        return config == null || System.currentTimeMillis() - ad.getLoadedAt() < config.interval * 1000L;
    }

    AdController loaderFor(AdSlotConfig config, Context context) {
        String key = config.tag + ":" + config.unitId;
        AdController loader = loaders.get(key);
        if (loader != null) {
            return loader;
        }
        switch (config.tag) {
            case "adm": loader = new NativeAdBase(context, config.unitId, name); break;
            case "adm_h": loader = new AdmHigh(context, config.unitId, name); break;
            case "adm_m": loader = new AdmMedium(context, config.unitId, name); break;
            case "ab_interstitial": loader = new AdMobInterstitial(context, config.unitId, name); break;
            case "ab_interstitial_h": loader = new AdMobInterstitialHigh(context, config.unitId, name); break;
            case "ab_interstitial_m": loader = new AdMobInterstitialMedium(context, config.unitId, name); break;
            case "ab_banner": loader = new AdMobBanner(context, config.unitId, name); break;
            case "ab_banner_h": loader = new AdMobBannerHigh(context, config.unitId, name); break;
            case "lovin_media": loader = new AppLovinNative(context, config.unitId, name); break;
            case "lovin_media_interstitial": loader = new AppLovinInterstitial(context, config.unitId, name); break;
            case "lovin_banner": loader = new AppLovinBanner(context, config.unitId, name); break;
            // An unknown tag returns before anything is stored, so it is looked up again on each
            // load.
            default: return null;
        }
        loaders.put(key, loader);
        // The first entry seen for a key stays in configs; a later entry with the same tag and
        // unit but a new interval returns the cached loader early and is not picked up.
        configs.put(loader, config);
        return loader;
    }

    /** Hears one loader of this slot. */
    class SlotListener implements AdEventListener {
        final AdController loader;

        SlotListener(AdController loader) {
            this.loader = loader;
        }

        @Override
        public void onCompleted(AdController ad) {
            // The loader itself becomes the ready entry; the contains check keeps a repeated
            // success from adding it twice.
            loading.remove(loader);
            if (!ready.contains(loader)) {
                ready.add(loader);
            }
            handler.post(new CacheReturnTask(AdManager.this, false));
        }

        @Override
        public void onError(String errCode) {
            // An error from a loader that is no longer in loading, such as a second report, is
            // ignored.
            if (!loading.remove(loader)) {
                return;
            }
            if (debug) {
                Log.d("AdManager", name + " " + loader.getName() + " failed: " + errCode);
            }
            // Retry or failure happens only once the whole slot is idle: if adm fails while
            // ab_banner is still loading, nothing happens yet. With retries 2, the first two
            // all-failed rounds each post a CacheStartTask retryDelayMs later. The next such round
            // calls onError with its last error code, and only while cached is false.
            if (loading.isEmpty() && ready.isEmpty()) {
                if (retriesLeft > 0) {
                    retriesLeft--;
                    handler.postDelayed(new CacheStartTask(AdManager.this), retryDelayMs);
                } else if (eventListener != null && !cached) {
                    eventListener.onError(errCode);
                }
            }
        }

        @Override
        public void onDismissed(AdController ad) {
        }
    }
}
