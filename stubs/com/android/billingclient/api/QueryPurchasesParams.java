package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (not served; no store here): the product type a purchases query asks for.
 */
public class QueryPurchasesParams {
    final String productType;

    public QueryPurchasesParams(Builder builder) {
        this.productType = builder.productType;
    }

    /**
     * Unlike Google Play Billing's Builder, this one offers no build().
     */
    public static class Builder {
        String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }
    }
}
