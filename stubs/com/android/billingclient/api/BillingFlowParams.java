package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play Billing (not served; no store here): what a purchase flow is asked to buy.
 */
public class BillingFlowParams {
    public boolean hasSkuPackageName;
    public String obfuscatedAccountId;
    public String obfuscatedProfileId;
    public SubscriptionUpdateParams subscriptionUpdateParams;
    public ArrayList<SkuDetails> skuDetailsList;
    public boolean vrPurchaseFlow;
    public List<ProductDetailsParams> productDetailsParamsList;

    public static class ProductDetailsParams {
        public final ProductDetails productDetails;
        public final String offerToken;

        public ProductDetailsParams(Builder builder) {
            this.productDetails = builder.productDetails;
            this.offerToken = builder.offerToken;
        }

        /**
         * Unlike the library's builder, this has no setters or build(), so callers set the fields
         * directly.
         */
        public static class Builder {
            public ProductDetails productDetails;
            public String offerToken;
        }
    }

    public static class SubscriptionUpdateParams {
        public String oldPurchaseToken;
        public int replacementMode;
    }
}
