package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Stand-in for Google Play Billing (not served; no store here): asks the stand-in store for a buy intent.
 */
public class BuyIntentCallable implements Callable<Bundle> {
    private final String productId;

    public BuyIntentCallable(BillingClientImpl client, String productId, String productType) {
        this.productId = productId;
    }

    @Override
    public Bundle call() {
        return BillingClientImpl.buyIntent(productId);
    }
}
