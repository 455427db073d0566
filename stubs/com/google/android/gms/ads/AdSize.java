package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' banner size (the SDK is not served): a width and height in dp.
 */
public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner as wide as asked, 50 dp high on phones, taller on wide screens. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The context is ignored here, while Google Mobile Ads also sizes the height by the
        // device's screen.
        return new AdSize(width, width >= 728 ? 90 : width >= 468 ? 60 : 50);
    }
}
