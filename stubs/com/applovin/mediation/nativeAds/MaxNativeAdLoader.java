package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;

/**
 * Stand-in for AppLovin MAX's native ad loader (the SDK is not served): a load succeeds and hands the view
 * back on the main thread.
 */
public class MaxNativeAdLoader {
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Activity activity) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Every load succeeds here, whatever the ad unit id, and destroy below does nothing.
     */
    public void loadAd(final MaxNativeAdView view) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdLoaded(view, new MaxAd() {
                    });
                }
            }
        });
    }

    public void destroy(MaxAd ad) {
    }
}
