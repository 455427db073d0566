package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's revenue callback (the SDK is not served).
 */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
