package com.applovin.sdk;

/**
 * Stand-in for AppLovin's SDK configuration (the SDK is not served): carries nothing.
 */
public class AppLovinSdkConfiguration {
}
