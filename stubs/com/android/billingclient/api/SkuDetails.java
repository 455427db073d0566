package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (not served; no store here): the old product details; the app passes none.
 */
public class SkuDetails {
}
