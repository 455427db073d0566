package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Stand-in for Google Play Billing (not served; no store here): asks the stand-in store for a buy intent with
 * the flow's extra parameters.
 */
public class BuyIntentExtraParamsCallable implements Callable<Bundle> {
    private final String productId;

    public BuyIntentExtraParamsCallable(BillingClientImpl client, int apiVersion, String productId, String productType,
                                        BillingFlowParams params, Bundle extraParams) {
        this.productId = productId;
    }

    @Override
    public Bundle call() {
        return BillingClientImpl.buyIntent(productId);
    }
}
