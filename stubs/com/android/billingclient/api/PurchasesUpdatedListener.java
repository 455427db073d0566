package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (not served; no store here): purchase flow result callback.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
