/*
 * Wraps a Play Billing client to keep the app's stored premium flags and displayed prices in step
 * with the store. Purchases completed in the billing flow arrive in onPurchasesUpdated, which sets
 * the subscription or lifetime flag, logs analytics with the context strings stored by
 * startConnection, and acknowledges the purchase. queryInAppPurchases and querySubscriptions each
 * open a connection and then start several queries at once; their callbacks write formatted prices
 * and ownership state into App.instance.userPrefs. Every change is announced by posting a numbered
 * event through DateFormatter.postEvent on App.instance.mainHandler, so listeners always run on
 * the main thread. The client callbacks share no state apart from these preferences and
 * eventPrefix/eventSuffix.
 */
package app.billing;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.analytics.Analytics;
import app.analytics.ConfigReader;
import base.common.util.DateFormatter;
import app.qrcode.render.DeviceUtils;


import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.PurchaseData;

/**
 * Registered as the client's PurchasesUpdatedListener, so the client calls onPurchasesUpdated for
 * each completed or failed purchase flow started through billingClient. Each instance owns one
 * client; callers must not use it after endConnection.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Created in the constructor and never replaced, so the null checks in later methods only
     * guard against a failed construction path.
     */
    public BillingClient billingClient;
    public Activity activity;
    /**
     * Shared by every acknowledgePurchase call in onPurchasesUpdated; it only logs the response
     * code and never retries.
     */
    public AcknowledgePurchaseResponseListener acknowledgeListener;
    public boolean initialized;
    /**
     * Analytics context set by startConnection; both default to empty, so a purchase made without
     * startConnection logs a parameter such as "&&vip_yearly2".
     */
    public String eventPrefix = "";
    public String eventSuffix = "";

    /**
     * The activity must be non-null or the constructor throws IllegalArgumentException, after the
     * log line has already been written and the field already assigned.
     */
    public BillingManager(Activity activity) {
        this.activity = activity;
        Log.e("BillingManager", "BillingManager init");
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else {
            // Passing this as the last argument is what routes purchase results to
            // onPurchasesUpdated below.
            this.billingClient = new BillingClientImpl(true, activity, this);
            // Acknowledgement results are only written to the log; a failed acknowledgement leaves
            // the purchase unacknowledged until another purchase update for it arrives.
            this.acknowledgeListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult != null) {
                        Log.e("BillingManager", "acknowedgePurchase:  " + billingResult.getResponseCode());
                    }
                }
            };
        }
    }


    /**
     * Runs once per purchase flow result, successful or not. Purchased items update the ownership
     * flags and are acknowledged; the response code is always logged afterwards and event 1012 is
     * always posted, even when the user cancelled.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        String resultText;
        // Response code 0 is the client's OK code; a null list with OK skips straight to the
        // result logging below.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // Purchase state 1 is the client's PURCHASED state; pending purchases are neither
                // flagged, logged as success nor acknowledged.
                if (purchase.getPurchaseState() == 1) {
                    String productId = "";
                    for (String sku : purchase.getProducts()) {
                        // Any of these subscription IDs sets the subscription flag. A purchase
                        // listing several products concatenates the matched IDs with no separator,
                        // e.g. products vip_monthly2 and vip_yearly2 give productId
                        // "vip_monthly2vip_yearly2".
                        if (TextUtils.equals(sku, "vip_monthly") || TextUtils.equals(sku, "vip_yearly") || TextUtils.equals(sku, "vip_monthly2") || TextUtils.equals(sku, "vip_yearly2") || TextUtils.equals(sku, "vip_monthly2_old") || TextUtils.equals(sku, "vip_yearly2_old") || TextUtils.equals(sku, "vip_yearly_sale3") || TextUtils.equals(sku, "vip_yearly_sale5") || TextUtils.equals(sku, "vip_yearly_sale6") || TextUtils.equals(sku, "vip_yearly_sale8")) {
                            // The flag is only written, and listeners only notified, on a
                            // false-to-true change, so repeated updates for an owned item post no
                            // extra 1013 events.
                            if (!App.instance.userPrefs.getSubsAlreadyBuy()) {
                                App.instance.userPrefs.setSubsAlreadyBuy(true);
                                notifyStateChanged();
                            }
                            productId = productId + sku;
                        }
                        // Lifetime IDs set the separate in-app flag; a product matching neither
                        // list still triggers the success analytics with an empty productId.
                        if (TextUtils.equals(sku, "vip_lifetime") || TextUtils.equals(sku, "vip_lifetime2") || TextUtils.equals(sku, "vip_lifetime2_old") || TextUtils.equals(sku, "vip_lifetime_sale3") || TextUtils.equals(sku, "vip_lifetime_sale5") || TextUtils.equals(sku, "vip_lifetime_sale6") || TextUtils.equals(sku, "vip_lifetime_sale8")) {
                            if (!App.instance.userPrefs.getInAppAlreadyBuy()) {
                                App.instance.userPrefs.setInAppAlreadyBuy(true);
                                notifyStateChanged();
                            }
                            productId = productId + sku;
                        }
                    }
                    // The prefix itself doubles as an event name; if startConnection was never
                    // called this logs an empty event name.
                    Analytics.getInstance2().logEvent(eventPrefix);
                    // Parameter value joins prefix, suffix and matched IDs with "&", e.g. prefix
                    // "home", suffix "banner" and vip_lifetime2 give "home&banner&vip_lifetime2".
                    Analytics.getInstance2().logParamEvent("vip_success", "key_vip_success", eventPrefix + "&" + eventSuffix + "&" + productId);
                    String countryCode = DeviceUtils.INSTANCE.getCountryCode(App.instance).toLowerCase();
                    // The country code is lowercased before comparison, so "IN" and "in" both
                    // match; the extra events depend on the remote value read twice from
                    // ConfigReader, and any value other than 1 or 2 logs nothing extra.
                    if (TextUtils.equals(countryCode, "in") || TextUtils.equals(countryCode, "id") || TextUtils.equals(countryCode, "br") || TextUtils.equals(countryCode, "mx")) {
                        if (ConfigReader.getLongOrDefault("TEMPLATE_ROW0815") == 1L) {
                            Analytics.getInstance2().logEvent("vip_success_3l");
                        } else if (ConfigReader.getLongOrDefault("TEMPLATE_ROW0815") == 2L) {
                            Analytics.getInstance2().logEvent("vip_success_2l");
                        }
                    }
                    // Only purchases not yet acknowledged are acknowledged, so a purchase already
                    // acknowledged in an earlier update is not sent again.
                    if (!purchase.isAcknowledged()) {
                        String token = purchase.getPurchaseToken();
                        if (token != null) {
                            AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                            this.billingClient.acknowledgePurchase(acknowledgeParams, this.acknowledgeListener);
                        } else {
                            // A purchased, unacknowledged purchase with no token makes this
                            // callback throw, which stops processing of any later purchases in the
                            // same list and skips the result logging below.
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                    }
                }
            }
        }
        Bundle bundle = new Bundle();
        // Maps the client's response codes to readable text for analytics; codes outside -3..8 get
        // an empty text.
        switch (billingResult.getResponseCode()) {
            case -3:
                resultText = "service timeout";
                break;
            case -2:
                resultText = "feature not supported";
                break;
            case -1:
                resultText = "service disconnected";
                break;
            case 0:
                resultText = "success";
                break;
            case 1:
                resultText = "user cancel";
                break;
            case 2:
                resultText = "service unavailable";
                break;
            case 3:
                resultText = "billing api not support";
                break;
            case 4:
                resultText = "product not available";
                break;
            case 5:
                resultText = "developer error";
                break;
            case 6:
                resultText = "error";
                break;
            case 7:
                resultText = "item already owned";
                break;
            case 8:
                resultText = "item not owned";
                break;
            default:
                resultText = "";
                break;
        }
        // The code and text are joined with no separator, e.g. code 1 gives "1user cancel", code
        // -1 gives "-1service disconnected" and an unmapped code 12 gives just "12".
        bundle.putString("result", String.valueOf(billingResult.getResponseCode()) + resultText);
        Analytics.getInstance2().logBundleEvent("adfree_result", bundle);
        // Posted on the main handler so event receivers never run on the billing callback thread.
        App.instance.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DateFormatter.postEvent(1012);
            }
        });
    }

    /**
     * Exceptions from endConnection are swallowed, so calling it twice or on a client that never
     * connected has no visible effect.
     */
    public void endConnection() {
        if (this.billingClient != null) {
            try {
                this.billingClient.endConnection();
            } catch (Exception e) {

            }
        }
    }


    /**
     * The prefix and suffix are stored before connecting so that any purchase update that follows
     * carries this context into analytics; connection setup, and whatever use of i and runnable
     * follows it, is left to ProductQueryListener.
     */
    public void startConnection(final int i, final String prefix, final String suffix, Runnable runnable) {
        this.eventPrefix = prefix;
        this.eventSuffix = suffix;
        this.billingClient.startConnection(new ProductQueryListener(this, runnable, i, null));
    }

    /**
     * Opens a fresh connection on every call and, once setup succeeds, starts three independent
     * queries: lifetime product prices, purchase history and current purchases. Their callbacks
     * can arrive in any order, and a failed setup or a disconnect does nothing.
     */
    public void queryInAppPurchases() {
        if (this.billingClient != null) {
                this.billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult setupResult) {
                        if (setupResult.getResponseCode() == 0) {
                            // vip_lifetime_origin is queried for its price only; it is not in the
                            // ownership lists used by onPurchasesUpdated or the history callback,
                            // while vip_lifetime is checked for ownership but not priced here.
                            List productList = buildSkuList(BillingManager.this, "inapp", new String[]{"vip_lifetime2", "vip_lifetime2_old", "vip_lifetime_origin", "vip_lifetime_sale3", "vip_lifetime_sale5", "vip_lifetime_sale6", "vip_lifetime_sale8"});
                            QueryProductDetailsParams.Builder paramsBuilder = new QueryProductDetailsParams.Builder();

                            paramsBuilder.setProductList(productList);
                            BillingManager.this.billingClient.queryProductDetailsAsync(new QueryProductDetailsParams(paramsBuilder), new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(BillingResult detailsResult, List<ProductDetails> detailsList) {
                                    // Prices are stored only when the query succeeds with a list;
                                    // event 1011 is posted after the whole list is stored, so
                                    // receivers see every price at once.
                                    if (detailsResult.getResponseCode() == 0 && detailsList != null) {
                                        for (ProductDetails skuDetails : detailsList) {
                                            String productId = skuDetails.getProductId();
                                            ProductDetails.OneTimePurchaseOfferDetails price = skuDetails.getOneTimePurchaseOfferDetails();
                                            // Products without a one-time offer are skipped and
                                            // their stored price stays whatever it was before.
                                            if (price != null) {
                                                Log.e("BillingManager", new StringBuilder("getSkuInAppPrice: ").append(productId).append(" formattedPrice ").append(price.getFormattedPrice()).append(" priceCurrencyCode ").append(price.getPriceCurrencyCode()).append(" priceAmountMicros ").append(price.getPriceAmountMicros()).append(" productType ").append(skuDetails.getProductType()).append(" name ").append(skuDetails.getName()).append(" title ").append(skuDetails.getTitle()).append(" description ").append(skuDetails.getDescription()).toString());
                                                // Each known ID writes its formatted price, already
                                                // localised with the currency symbol, to its own
                                                // preference; unknown IDs are logged but not stored.
                                                if ("vip_lifetime2".equals(productId)) {
                                                    App.instance.userPrefs.setInAppPrice(price.getFormattedPrice());
                                                } else if ("vip_lifetime2_old".equals(productId)) {
                                                    App.instance.userPrefs.setInAppPriceOld(price.getFormattedPrice());
                                                } else if ("vip_lifetime_origin".equals(productId)) {
                                                    App.instance.userPrefs.setInAppOriginPrice(price.getFormattedPrice());
                                                } else if ("vip_lifetime_sale3".equals(productId)) {
                                                    App.instance.userPrefs.setInAppSale3Price(price.getFormattedPrice());
                                                } else if ("vip_lifetime_sale5".equals(productId)) {
                                                    App.instance.userPrefs.setInAppSale5Price(price.getFormattedPrice());
                                                } else if ("vip_lifetime_sale6".equals(productId)) {
                                                    App.instance.userPrefs.setInAppSale6Price(price.getFormattedPrice());
                                                } else if ("vip_lifetime_sale8".equals(productId)) {
                                                    App.instance.userPrefs.setInAppSale8Price(price.getFormattedPrice());
                                                }
                                            }
                                        }
                                        // Posted only on success, so receivers must not wait for
                                        // this event when the query fails.
                                        App.instance.mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                DateFormatter.postEvent(1011);
                                            }
                                        });
                                    }
                                }
                            });
                            // History results can only set the lifetime flag, never clear it, so
                            // an item that appears in history keeps the user flagged even when the
                            // current-purchase query below finds nothing.
                            BillingClient purchaseHistoryClient = BillingManager.this.billingClient;
                            PurchaseHistoryResponseListener listener = new PurchaseHistoryResponseListener() {
                                @Override
                                public void onPurchaseHistoryResponse(BillingResult historyResult, List<PurchaseHistoryRecord> records) {
                                    if (historyResult.getResponseCode() == 0 && records != null) {
                                        for (PurchaseHistoryRecord purchase : records) {
                                            Log.e("BillingManager", "InApp queryPurchaseHistoryAsync " + purchase.getOriginalJson());
                                            List<String> products = purchase.getProducts();
                                            for (String productId : products) {
                                                // Matches the same lifetime IDs as
                                                // onPurchasesUpdated, so an item bought in the flow
                                                // is also recognised here.
                                                if (productId.equals("vip_lifetime") || productId.equals("vip_lifetime2") || productId.equals("vip_lifetime2_old") || productId.equals("vip_lifetime_sale3") || productId.equals("vip_lifetime_sale5") || productId.equals("vip_lifetime_sale6") || productId.equals("vip_lifetime_sale8")) {
                                                    if (!App.instance.userPrefs.getInAppAlreadyBuy()) {
                                                        App.instance.userPrefs.setInAppAlreadyBuy(true);
                                                        BillingManager.this.notifyStateChanged();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            };

                            purchaseHistoryClient.queryPurchaseHistoryAsync("inapp", listener);
                            // Current one-time purchases decide the flag in list order: the first
                            // purchased entry sets it to true and ends the callback, while any
                            // non-purchased entries before it clear a set flag and notify.
                            BillingClient queryPurchasesClient = BillingManager.this.billingClient;
                            QueryPurchasesParams.Builder queryParams = new QueryPurchasesParams.Builder();
                            queryParams.setProductType("inapp");
                            queryPurchasesClient.queryPurchasesAsync(new QueryPurchasesParams(queryParams), new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult purchasesResult, List<Purchase> list) {
                                    // An empty or failed result changes nothing, so the flag is
                                    // kept when the store returns no current purchases.
                                    if (purchasesResult.getResponseCode() == 0 && list != null && list.size() > 0) {
                                        for (Purchase purchase : list) {
                                            Log.e("BillingManager", "InApp queryPurchasesAsync " + purchase.getOriginalJson() + "\n" + purchase.getPurchaseState());
                                            if (purchase.getPurchaseState() == 1) {
                                                if (!App.instance.userPrefs.getInAppAlreadyBuy()) {
                                                    App.instance.userPrefs.setInAppAlreadyBuy(true);
                                                    BillingManager.this.notifyStateChanged();
                                                    // Returning here means later entries in the list are
                                                    // never looked at, whether or not the flag changed.
                                                    return;
                                                }
                                                return;
                                            } else if (App.instance.userPrefs.getInAppAlreadyBuy()) {
                                                App.instance.userPrefs.setInAppAlreadyBuy(false);
                                                BillingManager.this.notifyStateChanged();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }

                    // A disconnect is ignored; the next call to this method reconnects from
                    // scratch.
                    @Override
                    public void onBillingServiceDisconnected() {

                    }
                });

        }
    }

    /**
     * Builds one product query entry per ID, all with the same type ("inapp" or "subs"), keeping
     * the input order. The manager argument is only checked for null; e.g. the IDs {"a", "b"} with
     * type "subs" give two entries with productType "subs".
     */
    public static List buildSkuList(BillingManager billingManager, String skuType, String[] skus) {
        if (billingManager != null) {
            ArrayList products = new ArrayList();
            for (String skuItem : skus) {
                QueryProductDetailsParams.Product.Builder newBuilder = new QueryProductDetailsParams.Product.Builder();

                // The builder's fields are assigned directly rather than through setter calls,
                // then build() turns them into a product entry.
                newBuilder.productId = skuItem;
                newBuilder.productType = skuType;
                products.add(newBuilder.build());
            }
            return products;
        }
        // Throwing null raises a NullPointerException, so a null manager fails here rather than
        // returning an empty list.
        throw null;
    }

    /**
     * Like queryInAppPurchases, reconnects on every call; on successful setup it fetches
     * subscription prices and, independently, the current subscriptions, which decide the
     * subscription flag and the stored list of active subscriptions.
     */
    public void querySubscriptions() {
        if (this.billingClient != null) {
                this.billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult setupResult) {
                        if (setupResult.getResponseCode() == 0) {
                            // vip_12month_yearly2 is priced here but is not in the ownership list
                            // of onPurchasesUpdated; the flag for current subscriptions below is
                            // decided by product-ID substrings instead.
                            List productList = buildSkuList(BillingManager.this, "subs", new String[]{"vip_monthly2", "vip_monthly2_old", "vip_yearly2", "vip_yearly2_old", "vip_12month_yearly2", "vip_yearly_sale3", "vip_yearly_sale5", "vip_yearly_sale6", "vip_yearly_sale8"});
                            QueryProductDetailsParams.Builder paramsBuilder = new QueryProductDetailsParams.Builder();

                            paramsBuilder.setProductList(productList);
                            BillingManager.this.billingClient.queryProductDetailsAsync(new QueryProductDetailsParams(paramsBuilder), new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(BillingResult detailsResult, List<ProductDetails> detailsList) {
                                    if (detailsResult.getResponseCode() == 0 && detailsList != null) {
                                        for (ProductDetails skuDetails : detailsList) {
                                            // Errors for a single product are caught and dropped,
                                            // so one malformed entry does not stop the remaining
                                            // prices from being stored.
                                            try {
                                                String sku = skuDetails.getProductId();
                                                List<ProductDetails.SubscriptionOfferDetails> offers = skuDetails.getSubscriptionOfferDetails();
                                                if (offers != null) {
                                                    offers.size();
                                                    Iterator<ProductDetails.SubscriptionOfferDetails> iterator = offers.iterator();
                                                    while (iterator.hasNext()) {
                                                        ProductDetails.SubscriptionOfferDetails offerDetails = iterator.next();
                                                        String token = offerDetails.getOfferToken();
                                                        // Every pricing phase of every offer writes to the
                                                        // same preference, so the value left stored is that
                                                        // of the last phase iterated for that product.
                                                        Iterator<ProductDetails.PricingPhase> it = offerDetails.getPricingPhases().getPricingPhaseList().iterator();
                                                        while (it.hasNext()) {
                                                            ProductDetails.PricingPhase price = it.next();
                                                            String formatPrice = price.getFormattedPrice();
                                                            String priceCurrencyCode = price.getPriceCurrencyCode();
                                                            long priceAmount = price.getPriceAmountMicros();
                                                            long billingCycle = price.getBillingCycleCount();
                                                            String billingPeriod = price.getBillingPeriod();
                                                            int recurrenceMode = price.getRecurrenceMode();
                                                            Log.e("BillingManager", "getSkuPrice: " + sku + " formattedPrice " + formatPrice + " priceCurrencyCode " + priceCurrencyCode + " priceAmountMicros " + priceAmount + " billingCycleCount " + billingCycle + " billingPeriod " + billingPeriod + " recurrenceMode " + recurrenceMode + " offerToken " + token + " title " + skuDetails.getTitle() + " name " + skuDetails.getName() + " description " + skuDetails.getDescription());

                                                            // Only vip_yearly2 also stores the raw amount and
                                                            // currency code; the amount is in micros, so a price
                                                            // of 29.99 is stored as 29990000.
                                                            if (sku.equals("vip_monthly2")) {
                                                                App.instance.userPrefs.setMonthPrice(formatPrice);
                                                            } else if (sku.equals("vip_yearly2")) {
                                                                App.instance.userPrefs.setYearlyPrice(formatPrice);
                                                                App.instance.userPrefs.setYearlyPrice1000000(priceAmount);
                                                                App.instance.userPrefs.setYearlyPriceSymbol(priceCurrencyCode);
                                                            } else if (sku.equals("vip_12month_yearly2")) {
                                                                App.instance.userPrefs.setYearlyOriginPrice(formatPrice);
                                                            } else if (sku.equals("vip_monthly2_old")) {
                                                                App.instance.userPrefs.setMonthPriceOld(formatPrice);
                                                            } else if (sku.equals("vip_yearly2_old")) {
                                                                App.instance.userPrefs.setYearlyPriceOld(formatPrice);
                                                            } else if (sku.equals("vip_yearly_sale3")) {
                                                                App.instance.userPrefs.setYearlySale3Price(formatPrice);
                                                            } else if (sku.equals("vip_yearly_sale5")) {
                                                                App.instance.userPrefs.setYearlySale5Price(formatPrice);
                                                            } else if (sku.equals("vip_yearly_sale6")) {
                                                                App.instance.userPrefs.setYearlySale6Price(formatPrice);
                                                            } else if (sku.equals("vip_yearly_sale8")) {
                                                                App.instance.userPrefs.setYearlySale8Price(formatPrice);
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // The message is read but not logged or rethrown, so
                                                // a failed product leaves its previously stored
                                                // price in place.
                                                e.getMessage();
                                            }
                                        }
                                        // Posted after all products are processed, and only when
                                        // the query succeeded.
                                        App.instance.mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                DateFormatter.postEvent(1012);
                                            }
                                        });
                                    }
                                }
                            });
                            BillingClient queryPurchasesClient = BillingManager.this.billingClient;
                            QueryPurchasesParams.Builder queryParams = new QueryPurchasesParams.Builder();
                            queryParams.setProductType("subs");
                            queryPurchasesClient.queryPurchasesAsync(new QueryPurchasesParams(queryParams), new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult purchasesResult, List<Purchase> list) {
                                    // A failed query leaves both the stored list and the flag
                                    // untouched; a successful empty list stores "[]" and clears
                                    // the flag.
                                    if (purchasesResult.getResponseCode() == 0 && list != null) {
                                        ArrayList purchaseDataList = new ArrayList();
                                        // Starts true; in the loop below, the first purchase that
                                        // is auto-renewing, or not renewing but still within its
                                        // period, leaves it true, and running out of purchases
                                        // sets it false.
                                        boolean subscribed = true;
                                        if (list.size() > 0) {
                                            for (Purchase purchase : list) {
                                                PurchaseData purchaseData = new PurchaseData();
                                                purchaseData.setOrderId(purchase.getOrderId());
                                                purchaseData.setProductId(purchase.getProducts());
                                                purchaseData.setPurchaseTime(purchase.getPurchaseTime());
                                                purchaseData.setPurchaseState(purchase.getPurchaseState());
                                                purchaseData.setAutoRenewing(purchase.isAutoRenewing());
                                                purchaseData.setAcknowledged(purchase.isAcknowledged());
                                                purchaseDataList.add(purchaseData);
                                            }
                                        }
                                        // The snapshot of current subscriptions is stored as JSON
                                        // from Gson before the flag is worked out, and event 1014
                                        // announces it.
                                        String json = new Gson().toJson(purchaseDataList);
                                        App.instance.userPrefs.setSubsActiveList(json);
                                        App.instance.mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                DateFormatter.postEvent(1014);
                                            }
                                        });
                                        // The loop stops at the first purchase that counts, or
                                        // after the last one; either way the flag is compared once
                                        // and listeners are only notified on a change.
                                        if (list.size() > 0) {
                                            Iterator<Purchase> iterator = list.iterator();
                                            while (true) {
                                                if (iterator.hasNext()) {
                                                    Purchase purchase2 = iterator.next();
                                                    Log.e("BillingManager", "SUBS queryPurchasesAsync " + purchase2.getOriginalJson() + "\n" + purchase2.isAutoRenewing());
                                                    // An auto-renewing purchase skips the period check
                                                    // and counts at once.
                                                    if (!purchase2.isAutoRenewing()) {
                                                        // A subscription that no longer renews still counts until its period has run out
                                                        List<String> products;
                                                        try {
                                                            products = purchase2.getProducts();
                                                        } catch (Exception e) {
                                                            continue;
                                                        }
                                                        // Only the first product ID of the purchase is used
                                                        // to choose the period.
                                                        ArrayList<String> productList = (ArrayList<String>) products;
                                                        boolean inPeriod;
                                                        try {
                                                            String productId = productList.get(0);
                                                            long purchaseTime = purchase2.getPurchaseTime();
                                                            // IDs containing "month" get 2592000000 ms, which is
                                                            // 30 × 24 × 3600 × 1000, i.e. 30 days from the
                                                            // purchase time.
                                                            if (!TextUtils.isEmpty(productId) && productId.contains("month")) {
                                                                inPeriod = System.currentTimeMillis() - purchaseTime <= 2592000000L;
                                                            } else {
                                                                // An ID containing neither "month" nor "year", or an
                                                                // empty one, is skipped and never counts as active.
                                                                if (TextUtils.isEmpty(productId) || !productId.contains("year")) {
                                                                    continue;
                                                                }
                                                                // IDs containing "year" get 31536000000 ms, i.e. 365
                                                                // days; a yearly purchase made 400 days ago gives
                                                                // false and the loop moves on.
                                                                inPeriod = System.currentTimeMillis() - purchaseTime <= 31536000000L;
                                                            }
                                                        } catch (Exception e) {
                                                            continue;
                                                        }
                                                        // A lapsed purchase does not decide the result; the
                                                        // next purchase is tried.
                                                        if (!inPeriod) {
                                                            continue;
                                                        }
                                                        subscribed = inPeriod;
                                                    }
                                                } else {
                                                    // Reached only when no purchase counted, so the flag
                                                    // becomes false.
                                                    subscribed = false;
                                                }
                                                if (App.instance.userPrefs.getSubsAlreadyBuy() != subscribed) {
                                                    App.instance.userPrefs.setSubsAlreadyBuy(subscribed);
                                                    BillingManager.this.notifyStateChanged();
                                                }
                                                return;
                                            }
                                        }
                                        // Reached only with an empty list: no current
                                        // subscriptions clears a set flag.
                                        if (App.instance.userPrefs.getSubsAlreadyBuy()) {
                                            App.instance.userPrefs.setSubsAlreadyBuy(false);
                                            BillingManager.this.notifyStateChanged();
                                        }
                                    }
                                }
                            });
                        }
                    }

                    // Disconnects are ignored; state is refreshed only when this method is called
                    // again.
                    @Override
                    public void onBillingServiceDisconnected() {

                    }
                });

        }
    }

    /**
     * Every ownership flag change goes through here, posting event 1013 on the main handler so
     * receivers run on the main thread even when called from billing callbacks.
     */
    public final void notifyStateChanged() {
        App.instance.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DateFormatter.postEvent(1013);
            }
        });
    }
}
