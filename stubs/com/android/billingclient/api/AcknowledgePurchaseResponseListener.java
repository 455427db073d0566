package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (not served; no store here): acknowledge callback.
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
