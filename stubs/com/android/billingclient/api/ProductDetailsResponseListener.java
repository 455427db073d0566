package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (not served; no store here): product details callback.
 */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, java.util.List<ProductDetails> productDetailsList);
}
