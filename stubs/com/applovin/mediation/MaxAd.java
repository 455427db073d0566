package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's loaded ad (the SDK is not served).
 */
public interface MaxAd {
}
