/*
 * Unlike the library's client, which binds to the Play Store service, this is ready at once,
 * answers from BillingStore and never shows a purchase screen.
 */
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for Google Play Billing's client (not served; no store here): connects at once, answers queries from
 * {@link BillingStore} on the main thread, and answers every buy request unpaid (already owned when a test has
 * put the purchase in the store, else cancelled).
 */
public class BillingClientImpl extends BillingClient {
    public final Context context;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final PurchasesUpdatedListener purchasesUpdatedListener;
    public final boolean pendingPurchasesEnabled;
    public final String versionName = "5.2.1-stand-in";
    public boolean subscriptionsSupported = true;
    public boolean extraParamsSupported = true;
    public boolean multiItemPurchaseSupported = true;
    public boolean productDetailsSupported = true;
    public boolean offerTokenSupported = true;
    public boolean skuPackageNameSupported = true;
    public boolean iabV9Supported = true;
    public boolean alternativeBillingEnabled = false;
    private boolean ready;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "billing-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    public BillingClientImpl(boolean enablePendingPurchases, Context context, PurchasesUpdatedListener listener) {
        this.pendingPurchasesEnabled = enablePendingPurchases;
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(final BillingClientStateListener listener) {
        // Ready before setup even reports; the library waits for its service to bind and may later
        // call onBillingServiceDisconnected, which never happens here.
        ready = true;
        uiHandler.post(() -> listener.onBillingSetupFinished(BillingResults.OK));
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        if (!ready) {
            listener.onProductDetailsResponse(BillingResults.SERVICE_DISCONNECTED, new ArrayList<ProductDetails>());
            return;
        }
        final List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            list.add(BillingStore.details(context.getPackageName(), product.productId, product.productType));
        }
        uiHandler.post(() -> listener.onProductDetailsResponse(BillingResults.OK, list));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        if (!ready) {
            listener.onQueryPurchasesResponse(BillingResults.SERVICE_DISCONNECTED, new ArrayList<Purchase>());
            return;
        }
        final List<Purchase> list = new ArrayList<>(BillingStore.purchasesOf(params.productType));
        uiHandler.post(() -> listener.onQueryPurchasesResponse(BillingResults.OK, list));
    }

    @Override
    public void queryPurchaseHistoryAsync(String productType, final PurchaseHistoryResponseListener listener) {
        if (!ready) {
            listener.onPurchaseHistoryResponse(BillingResults.SERVICE_DISCONNECTED, null);
            return;
        }
        final List<PurchaseHistoryRecord> records = new ArrayList<>();
        try {
            for (Purchase purchase : BillingStore.purchasesOf(productType)) {
                records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), ""));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        uiHandler.post(() -> listener.onPurchaseHistoryResponse(BillingResults.OK, records));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        if (!ready) {
            listener.onAcknowledgePurchaseResponse(BillingResults.SERVICE_DISCONNECTED);
            return;
        }
        // The library sends the token to Play; here only the stored tokens decide: OK on a match,
        // else ITEM_NOT_OWNED, code 8.
        boolean owned = false;
        for (String type : new String[]{"inapp", "subs"}) {
            for (Purchase purchase : BillingStore.purchasesOf(type)) {
                owned |= purchase.getPurchaseToken().equals(params.purchaseToken);
            }
        }
        final BillingResult result = owned ? BillingResults.OK : BillingResults.ITEM_NOT_OWNED;
        uiHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    /** Runs the call off the main thread; the timeout and its runnable are left to the caller's wait. */
    public <T> Future<T> executeAsync(Callable<T> callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        // The timeout, onTimeout and handler are ignored, whereas the library cancels the task and
        // runs onTimeout once time runs out.
        return executor.submit(callable);
    }

    public void notifyPurchasesUpdated(BillingResult result) {
        purchasesUpdatedListener.onPurchasesUpdated(result, null);
    }

    /** The store's answer to a buy request: owned, or cancelled, as nothing can be paid here. */
    static android.os.Bundle buyIntent(String productId) {
        BillingResult result = BillingStore.owns(productId) ? BillingResults.ITEM_ALREADY_OWNED : BillingResults.USER_CANCELED;
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("RESPONSE_CODE", result.responseCode);
        bundle.putString("DEBUG_MESSAGE", result.debugMessage);
        return bundle;
    }
}
