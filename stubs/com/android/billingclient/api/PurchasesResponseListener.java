package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (not served; no store here): owned purchases callback.
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, java.util.List<Purchase> purchases);
}
