package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (not served; no store here): purchase history callback.
 */
public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, java.util.List<PurchaseHistoryRecord> records);
}
