package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (not served; no store here): the results the client answers with.
 */
public class BillingResults {
    public static final BillingResult OK = new BillingResult(0, "");
    /**
     * Code 1 here answers every buy of an unowned product, not only one the user backed out of.
     */
    public static final BillingResult USER_CANCELED = new BillingResult(1, "No payment can be made here.");
    public static final BillingResult SERVICE_DISCONNECTED = new BillingResult(-1, "Service connection is disconnected.");
    public static final BillingResult SERVICE_TIMEOUT = new BillingResult(-3, "Timeout communicating with service.");
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = new BillingResult(-2, "Client does not support subscriptions.");
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = new BillingResult(-2, "Client does not support extra params.");
    public static final BillingResult MULTI_ITEM_NOT_SUPPORTED = new BillingResult(-2, "Client does not support multi-item purchases.");
    public static final BillingResult PRODUCT_DETAILS_NOT_SUPPORTED = new BillingResult(-2, "Client does not support ProductDetails.");
    public static final BillingResult OFFER_TOKEN_NOT_SUPPORTED = new BillingResult(-2, "Client does not support offer tokens.");
    public static final BillingResult ITEM_ALREADY_OWNED = new BillingResult(7, "Item is already owned.");
    public static final BillingResult ITEM_NOT_OWNED = new BillingResult(8, "Item is not owned.");
}
