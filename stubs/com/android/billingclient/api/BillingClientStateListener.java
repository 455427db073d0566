package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (not served; no store here): connection callbacks.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
