/*
 * Base for ad loaders: it keeps a loader's unit id and format, its load time, its view count and
 * two listeners. dismiss, complete and fail send each event to the primary listener first and then
 * to the secondary, skipping any that are null. startTimeout posts timeoutTask to a Handler on the
 * constructing thread's Looper, and onTimeout reports TIME_OUT unless cancelTimeout removes the
 * task first. Several interface methods return empty or null defaults.
 */
package ads.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import ads.api.AdLoadParams;
import ads.api.tracking.AdEntry;

import java.util.HashMap;
import java.util.Map;

public abstract class AdLoader implements AdController {

    public String adUnitId;
    public String adFormat;

    public AdListener primaryListener;
    public AdListener secondaryListener;

    /**
     * loadedAt starts at -1, so isLoaded, which needs a value above zero, stays false until a load
     * time is stored.
     */
    public long loadedAt = -1, shownAt = 0;
    public int viewCount = 0;      //registerView 的调用次数

    public long timeoutMillis = 15000L;        //加载广告 超时时长
    /**
     * The Handler is bound to the Looper of the thread that constructs the loader, so the timeout
     * runs on that thread.
     */
    public Handler handler = new Handler(Looper.myLooper());
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };

    public AdLoader(String unitId, String format) {
        this.adUnitId = unitId;
        this.adFormat = format;
    }

    @Override
    public void setSecondaryListener(AdListener listener) {
        this.secondaryListener = listener;
    }


    @Override
    public void prepare(Activity activity, String zoneId) {
    }

    @Override
    public View createView(Context context, AdLoadParams adInfo) {
        return null;
    }

    @Override
    public String getAdType() { return getName(); }

    @Override
    public boolean isViewed() {
        return viewCount > 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getZone() {
        return null;
    }

    @Override
    public long getLoadedAt() {
        return loadedAt;
    }

    public void dismiss() {
        if (primaryListener != null) {
            primaryListener.onDismissed(this);
        }
        if (secondaryListener != null) {
            secondaryListener.onDismissed(this);
        }
    }

    public void complete() {
        if (primaryListener != null) {
            primaryListener.onCompleted(this);
        }
        if (secondaryListener != null) {
            secondaryListener.onCompleted(this);
        }
    }

    public void onTimeout() {
        if (primaryListener != null) {
            primaryListener.onError("TIME_OUT");       //只派发给 primary
        }
    }

    /**
     * With the default 15000 ms, onTimeout runs about 15 s after this call. Calling it twice posts
     * the same task twice.
     */
    public void startTimeout() {
        handler.postDelayed(timeoutTask, timeoutMillis);
    }

    /**
     * This removes every pending post of timeoutTask and has no effect if none is pending.
     */
    public void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * This does not cancel the timeout, so a pending timeoutTask can still report TIME_OUT after
     * fail.
     */
    public void fail(String errCode) {
        if (primaryListener != null) {
            primaryListener.onError(errCode);
        }
        if (secondaryListener != null) {
            secondaryListener.onError(errCode);
        }
    }

    /**
     * registerView counts each time the view is registered
     */
    public void registerView(View view) {
        viewCount += 1;
    }

    /** Ad ids of the networks by key, each with the entry of its last shown ad (AdTracker). */
    public static final Map<String, AdEntry> adIds = new HashMap<>();

    /**
     * Returns the one static map itself, which all loaders share, not a copy.
     */
    public static Map<String, AdEntry> getAdIds() {
        return adIds;
    }

    /** The application context AdManager.init was given. */
    public static Context getContext() {
        return AdManager.appContext;
    }

    @Override
    public boolean isLoaded() {
        return loadedAt > 0;
    }

    @Override
    public String getKey() {
        return getName();
    }

    /** Banners and native ads are shown through createView; only full-screen loaders show here. */
    @Override
    public void show(Activity activity, String activePlacement) {
        // Counts a view without any View object, so isViewed is true after the first show.
        registerView(null);
    }

    @Override
    public long getTimeout() {
        return timeoutMillis;
    }

    @Override
    public void setCallback(AdEventListener callback) {
        this.primaryListener = callback;
    }
}
