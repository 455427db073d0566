package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's banner callbacks (the SDK is not served).
 */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
