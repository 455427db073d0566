package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner callbacks (the SDK is not served); every callback is optional.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
