/*
 * Handles a product details response by choosing an offer token for each returned product,
 * building BillingFlowParams, and starting the purchase screen through the BillingClientImpl held
 * by the owner. The labeled launch block checks the client's capabilities in a fixed order and
 * builds the buy-intent Bundle. It waits up to 5000 ms for the buy intent, then starts
 * ProxyBillingActivity with it. Every failure reports a BillingResult through
 * notifyPurchasesUpdated and leaves the block by break. When the final response code is 7, the
 * user gets a toast, and the matching subscription or lifetime flag in userPrefs is set once,
 * which notifies the owner.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.BuyIntentCallable;
import com.android.billingclient.api.BuyIntentExtraParamsCallable;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.SkuDetails;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzm;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.android.gms.internal.play_billing.zzz;
import com.my.hi.scan.client.R;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public class PurchaseFlowLauncher implements ProductDetailsResponseListener {
    /**
     * Supplies the activity that hosts the purchase screen and the billingClient. It is notified
     * through notifyStateChanged when an owned-item flag flips.
     */
    public final BillingManager owner;
    /**
     * Null or empty means every subscription offer competes on price. Otherwise only offers tagged
     * with this value compete, and untagged offers are the fallback.
     */
    public final String sku;

    public PurchaseFlowLauncher(BillingManager owner, String sku) {
        this.owner = owner;
        this.sku = sku;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        int responseCode = billingResult.responseCode;
        // A non-zero code or a null list is ignored silently. Every product in the list gets its
        // own launch attempt, so two returned products would open two purchase flows.
        if (responseCode == 0 && list != null) {
            for (ProductDetails product : list) {
                Activity activity = owner.activity;
                String sku = this.sku;

                // Stays empty when no offer qualifies, and is then passed on empty.
                String offerToken = "";
                // The product type decides where the token comes from: the one-time offer for
                // inapp, the cheapest subscription offer for anything else.
                boolean isInapp = TextUtils.equals(product.productType, "inapp");
                if (isInapp) {
                    ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = product.getOneTimePurchaseOfferDetails();
                    if (oneTimePurchaseOfferDetails != null) {
                        offerToken = oneTimePurchaseOfferDetails.offerToken;
                    }
                    Log.e("BillingManager", "INAPP offerToken " + offerToken);
                } else {
                    List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = product.subscriptionOfferDetails;
                    // Holds the lowest priceAmountMicros seen across every pricing phase of the
                    // offers considered. The offer that owns that phase supplies the token.
                    int minPrice = Integer.MAX_VALUE;
                    // With no sku, every offer competes. Example: offer A has phases of 0 and
                    // 4990000 micros, and offer B has 2990000. A's free phase sets minPrice to 0,
                    // so A's token wins. On an equal price the first offer seen keeps the token,
                    // because the comparison is strict.
                    if (TextUtils.isEmpty(sku)) {
                        int size = subscriptionOfferDetailsList == null ? 0 : subscriptionOfferDetailsList.size();
                        if (size > 0) {
                            for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : subscriptionOfferDetailsList) {
                                for (ProductDetails.PricingPhase pricingPhase : subscriptionOfferDetails.pricingPhases.pricingPhaseList) {
                                    if (pricingPhase.priceAmountMicros < minPrice) {
                                        minPrice = (int) pricingPhase.priceAmountMicros;
                                        offerToken = subscriptionOfferDetails.offerToken;
                                    }
                                }
                            }
                        }
                    } else {
                        int size = subscriptionOfferDetailsList == null ? 0 : subscriptionOfferDetailsList.size();
                        if (size > 0) {
                            for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : subscriptionOfferDetailsList) {
                                // Only offers whose tags include sku compete here. A free trial
                                // phase still counts as price 0.
                                if (subscriptionOfferDetails.offerTags.size() > 0 && subscriptionOfferDetails.offerTags.contains(sku)) {
                                    for (ProductDetails.PricingPhase pricingPhase : subscriptionOfferDetails.pricingPhases.pricingPhaseList) {
                                        if (pricingPhase.priceAmountMicros < minPrice) {
                                            minPrice = (int) pricingPhase.priceAmountMicros;
                                            offerToken = subscriptionOfferDetails.offerToken;
                                        }
                                    }
                                }
                            }
                            // If no tagged offer matched, offers with no tags at all compete
                            // instead. Offers tagged for a different sku are never chosen.
                            if (TextUtils.isEmpty(offerToken)) {
                                for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : subscriptionOfferDetailsList) {
                                    if (subscriptionOfferDetails.offerTags.size() == 0) {
                                        for (ProductDetails.PricingPhase pricingPhase : subscriptionOfferDetails.pricingPhases.pricingPhaseList) {
                                            if (pricingPhase.priceAmountMicros < minPrice) {
                                                minPrice = (int) pricingPhase.priceAmountMicros;
                                                offerToken = subscriptionOfferDetails.offerToken;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Log.e("BillingManager", "SUBS offerToken " + offerToken);
                }

                // A single-entry list, since each product gets its own flow.
                ArrayList<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
                BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = new BillingFlowParams.ProductDetailsParams.Builder();
                paramsBuilder.offerToken = offerToken;
                paramsBuilder.productDetails = product;
                // Whenever one-time offer details exist, their token replaces the one chosen
                // above, whatever the product type.
                if (product.getOneTimePurchaseOfferDetails() != null) {
                    paramsBuilder.offerToken = product.getOneTimePurchaseOfferDetails().offerToken;
                }
                zzm.zzc(paramsBuilder.productDetails, "ProductDetails is required for constructing ProductDetailsParams.");
                zzm.zzc(paramsBuilder.offerToken, "offerToken is required for constructing ProductDetailsParams.");
                paramsList.add(new BillingFlowParams.ProductDetailsParams(paramsBuilder));

                // These checks require a non-empty list, no null entries, one product type
                // (play_pass_subs excepted) and one package name. With the single entry built
                // above, the type and package checks cannot fail.
                ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>(paramsList);
                boolean hasProducts = !productDetailsParamsList.isEmpty();
                if (!hasProducts) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                BillingFlowParams.ProductDetailsParams firstParams = productDetailsParamsList.get(0);
                for (int i = 0; i < productDetailsParamsList.size(); i++) {
                    BillingFlowParams.ProductDetailsParams params = productDetailsParamsList.get(i);
                    if (params == null) {
                        throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                    }
                    if (i != 0 && !params.productDetails.productType.equals(firstParams.productDetails.productType)
                            && !params.productDetails.productType.equals("play_pass_subs")) {
                        throw new IllegalArgumentException("All products should have same ProductType.");
                    }
                }
                String packageName = firstParams.productDetails.getPackageName();
                for (BillingFlowParams.ProductDetailsParams params : productDetailsParamsList) {
                    if (!firstParams.productDetails.productType.equals("play_pass_subs")
                            && !params.productDetails.productType.equals("play_pass_subs")
                            && !packageName.equals(params.productDetails.getPackageName())) {
                        throw new IllegalArgumentException("All products must have the same package name.");
                    }
                }

                // Fields are set directly: no account or profile id, replacementMode 0, no old
                // purchase token, no SkuDetails and no VR flow. This is therefore always a new
                // purchase, never a subscription replacement.
                BillingFlowParams flowParams = new BillingFlowParams();
                // True when the first product reports a non-empty package name. It is the only
                // field here that can make the request need extra-params support.
                flowParams.hasSkuPackageName = hasProducts && !productDetailsParamsList.get(0).productDetails.getPackageName().isEmpty();
                flowParams.obfuscatedAccountId = null;
                flowParams.obfuscatedProfileId = null;
                // Both tests check null, so hasOldPurchase and hasExternalTransactionId are always
                // false and the exception below is never thrown.
                boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
                boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                if (hasOldPurchase && hasExternalTransactionId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                BillingFlowParams.SubscriptionUpdateParams updateParams = new BillingFlowParams.SubscriptionUpdateParams();
                updateParams.oldPurchaseToken = null;
                updateParams.replacementMode = 0;
                flowParams.subscriptionUpdateParams = updateParams;
                flowParams.skuDetailsList = new ArrayList<>();
                flowParams.vrPurchaseFlow = false;
                flowParams.productDetailsParamsList = zzu.zzk(productDetailsParamsList);

                // Gives the activity an intent, so the PROXY_PACKAGE lookup further down always
                // has one to read.
                if (activity.getIntent() == null) {
                    activity.setIntent(new Intent());
                }

                // The cast requires owner.billingClient to be a BillingClientImpl; any other
                // implementation throws ClassCastException.
                BillingClientImpl client = (BillingClientImpl) owner.billingClient;
                BillingResult result;
                // Each failure sets result, notifies purchase listeners and breaks out. Only a
                // started ProxyBillingActivity reaches OK at the end of the block.
                launch:
                {
                    // When the client is not connected, SERVICE_DISCONNECTED is reported and no
                    // launch is attempted.
                    if (!client.isReady()) {
                        result = BillingResults.SERVICE_DISCONNECTED;
                        client.notifyPurchasesUpdated(result);
                    } else {
                        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                        skuDetailsList.addAll(flowParams.skuDetailsList);
                        List productParams = flowParams.productDetailsParamsList;
                        // skuDetailsList was set to a new empty list above, so the ProductDetails
                        // path is the one taken throughout.
                        SkuDetails firstSkuDetails = (SkuDetails) zzz.zza(skuDetailsList, null);
                        BillingFlowParams.ProductDetailsParams firstProductParams =
                                (BillingFlowParams.ProductDetailsParams) zzz.zza(productParams, null);
                        if (firstSkuDetails != null) {
                            throw null;
                        }
                        // The id and type of the single product become the main item of the buy
                        // intent.
                        ProductDetails firstProduct = firstProductParams.productDetails;
                        String productId = firstProduct.productId;
                        String productType = firstProduct.productType;
                        // The capability checks run in this order, and the first one that fails
                        // decides the reported result.
                        if (productType.equals("subs") && !client.subscriptionsSupported) {
                            zzb.zzo("BillingClient", "Current client doesn't support subscriptions.");
                            result = BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED;
                            client.notifyPurchasesUpdated(result);
                        } else if (!(flowParams.obfuscatedAccountId == null && flowParams.obfuscatedProfileId == null
                                && flowParams.subscriptionUpdateParams.replacementMode == 0
                                && !flowParams.hasSkuPackageName && !flowParams.vrPurchaseFlow)
                                && !client.extraParamsSupported) {
                            // Reached when some flow field is non-default and the client lacks
                            // extraParamsSupported. Here only hasSkuPackageName can be
                            // non-default, so a product with a package name can trigger it.
                            zzb.zzo("BillingClient", "Current client doesn't support extra params for buy intent.");
                            result = BillingResults.EXTRA_PARAMS_NOT_SUPPORTED;
                            client.notifyPurchasesUpdated(result);
                        } else if (skuDetailsList.size() > 1 && !client.multiItemPurchaseSupported) {
                            zzb.zzo("BillingClient", "Current client doesn't support multi-item purchases.");
                            result = BillingResults.MULTI_ITEM_NOT_SUPPORTED;
                            client.notifyPurchasesUpdated(result);
                        } else if (!productParams.isEmpty() && !client.productDetailsSupported) {
                            // productParams always has one entry here, so a client without
                            // productDetailsSupported always lands in this branch.
                            zzb.zzo("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                            result = BillingResults.PRODUCT_DETAILS_NOT_SUPPORTED;
                            client.notifyPurchasesUpdated(result);
                        } else {
                            Future future;
                            // With extra params, the request carries a Bundle and an API version.
                            // Without them, only the product id and type are sent.
                            if (client.extraParamsSupported) {
                                Bundle bundle = zzb.zzf(flowParams, client.iabV9Supported, client.pendingPurchasesEnabled,
                                        client.alternativeBillingEnabled, client.versionName);
                                // Not taken in this flow because skuDetailsList is empty. The else
                                // branch fills the bundle from productParams instead.
                                if (!skuDetailsList.isEmpty()) {
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    Iterator<SkuDetails> iterator = skuDetailsList.iterator();
                                    if (iterator.hasNext()) {
                                        if (iterator.next() != null) {
                                            throw null;
                                        }
                                        throw null;
                                    }
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (skuDetailsList.size() > 1) {
                                        ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                        if (1 < skuDetailsList.size()) {
                                            if (skuDetailsList.get(1) != null) {
                                                throw null;
                                            }
                                            throw null;
                                        }
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                } else {
                                    // Collects every offer token, and adds the id and type of
                                    // items after the first to additionalSkus and
                                    // additionalSkuTypes. Example: with one product, offerTokens
                                    // holds one token and both additional lists stay empty, so
                                    // they are not written to the bundle.
                                    ArrayList<String> additionalSkus = new ArrayList<>(productParams.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(productParams.size() - 1);
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    ArrayList<String> offerTokens = new ArrayList<>();
                                    for (int i = 0; i < productParams.size(); i++) {
                                        BillingFlowParams.ProductDetailsParams params =
                                                (BillingFlowParams.ProductDetailsParams) productParams.get(i);
                                        ProductDetails details = params.productDetails;
                                        // Empty skuDetailsToken values are skipped, so the
                                        // skuDetailsTokens key is written only when at least one
                                        // non-empty token exists.
                                        if (!details.skuDetailsToken.isEmpty()) {
                                            skuDetailsTokens.add(details.skuDetailsToken);
                                        }
                                        offerTokens.add(params.offerToken);
                                        if (i > 0) {
                                            additionalSkus.add(((BillingFlowParams.ProductDetailsParams) productParams.get(i)).productDetails.productId);
                                            additionalSkuTypes.add(((BillingFlowParams.ProductDetailsParams) productParams.get(i)).productDetails.productType);
                                        }
                                    }
                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (!additionalSkus.isEmpty()) {
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                }
                                // SKU_OFFER_ID_TOKEN_LIST is always written on this path. A client
                                // without offerTokenSupported therefore fails here with
                                // OFFER_TOKEN_NOT_SUPPORTED.
                                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.offerTokenSupported) {
                                    result = BillingResults.OFFER_TOKEN_NOT_SUPPORTED;
                                    client.notifyPurchasesUpdated(result);
                                    break launch;
                                }
                                if (firstSkuDetails != null) {
                                    throw null;
                                }
                                boolean hasSkuPackageName;
                                // The local hasSkuPackageName set here feeds the API version
                                // choice below.
                                if (!TextUtils.isEmpty(firstProductParams.productDetails.getPackageName())) {
                                    bundle.putString("skuPackageName", firstProductParams.productDetails.getPackageName());
                                    hasSkuPackageName = true;
                                } else {
                                    hasSkuPackageName = false;
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountName", null);
                                }
                                Intent intent = activity.getIntent();
                                if (intent == null) {
                                    zzb.zzo("BillingClient", "Activity's intent is null.");
                                } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                    // When the activity's intent carries a non-empty
                                    // PROXY_PACKAGE, that package and its installed versionName go
                                    // into the bundle. A package that is not installed is recorded
                                    // as "package not found" instead of failing the launch.
                                    String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                    bundle.putString("proxyPackage", proxyPackage);
                                    try {
                                        bundle.putString("proxyPackageVersion",
                                                client.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        bundle.putString("proxyPackageVersion", "package not found");
                                    }
                                }
                                // Picks the request version: 17 when ProductDetails is supported
                                // and products are present, which always holds here. Otherwise 15
                                // with skuPackageName support and a package name, then 9 or 6.
                                int apiVersion = client.productDetailsSupported && !productParams.isEmpty() ? 17
                                        : client.skuPackageNameSupported && hasSkuPackageName ? 15
                                        : client.iabV9Supported ? 9 : 6;
                                // executeAsync gets a 5000 ms value and the client's uiHandler,
                                // and the returned future is awaited for the same 5000 ms below.
                                future = client.executeAsync(new BuyIntentExtraParamsCallable(client, apiVersion, productId,
                                        productType, flowParams, bundle), 5000L, null, client.uiHandler);
                            } else {
                                future = client.executeAsync(new BuyIntentCallable(client, productId, productType),
                                        5000L, null, client.uiHandler);
                            }
                            try {
                                // Blocks the calling thread for up to 5000 ms. A timeout or
                                // cancellation reports SERVICE_TIMEOUT; any other exception
                                // reports SERVICE_DISCONNECTED.
                                Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                int buyResponseCode = zzb.zzb(buyIntentBundle, "BillingClient");
                                String debugMessage = zzb.zzk(buyIntentBundle, "BillingClient");
                                // A non-zero code from the buy-intent bundle becomes a new
                                // BillingResult with that code and debug message. The
                                // response-code check after the block then acts on it.
                                if (buyResponseCode != 0) {
                                    zzb.zzo("BillingClient", "Unable to buy item, Error response code: " + buyResponseCode);
                                    result = new BillingResult();
                                    result.responseCode = buyResponseCode;
                                    result.debugMessage = debugMessage;
                                    client.notifyPurchasesUpdated(result);
                                    break launch;
                                }
                                // The PendingIntent stored under BUY_INTENT is handed to
                                // ProxyBillingActivity, which is started from the owner's
                                // activity.
                                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                startActivityLogged(activity, intent);
                            } catch (TimeoutException | CancellationException e) {
                                zzb.zzp("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                result = BillingResults.SERVICE_TIMEOUT;
                                client.notifyPurchasesUpdated(result);
                                break launch;
                            } catch (Exception e) {
                                zzb.zzp("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                result = BillingResults.SERVICE_DISCONNECTED;
                                client.notifyPurchasesUpdated(result);
                                break launch;
                            }
                            // OK only means the purchase screen was started. The outcome of the
                            // purchase is not known at this point.
                            result = BillingResults.OK;
                        }
                    }
                }

                // 7: the item is already owned
                if (result.responseCode == 7) {
                    // Shown for every product answering 7, before its id is matched against the
                    // lists below.
                    Toast.makeText(App.instance, R.string.my, Toast.LENGTH_SHORT).show();
                    // Subscription ids set the subscription flag. vip_monthly and vip_yearly are
                    // matched too, though ProductQueryListener never queries them.
                    if (TextUtils.equals("vip_monthly", product.productId)
                            || TextUtils.equals("vip_yearly", product.productId)
                            || TextUtils.equals("vip_monthly2", product.productId)
                            || TextUtils.equals("vip_yearly2", product.productId)
                            || TextUtils.equals("vip_monthly2_old", product.productId)
                            || TextUtils.equals("vip_yearly2_old", product.productId)
                            || TextUtils.equals("vip_yearly_sale3", product.productId)
                            || TextUtils.equals("vip_yearly_sale5", product.productId)
                            || TextUtils.equals("vip_yearly_sale6", product.productId)
                            || TextUtils.equals("vip_yearly_sale8", product.productId)
                    ) {
                        // notifyStateChanged runs only when the flag flips from false to true, so
                        // repeated code-7 responses notify the owner once.
                        if (!App.instance.userPrefs.getSubsAlreadyBuy()) {
                            App.instance.userPrefs.setSubsAlreadyBuy(true);
                            owner.notifyStateChanged();
                        }
                    } else if (TextUtils.equals("vip_lifetime", product.productId)
                            || TextUtils.equals("vip_lifetime2", product.productId)
                            || TextUtils.equals("vip_lifetime2_old", product.productId)
                            || TextUtils.equals("vip_lifetime_sale3", product.productId)
                            || TextUtils.equals("vip_lifetime_sale5", product.productId)
                            || TextUtils.equals("vip_lifetime_sale6", product.productId)
                            || TextUtils.equals("vip_lifetime_sale8", product.productId)
                    ) {
                        // Lifetime ids set the in-app flag the same way, notifying once. An id in
                        // neither list gets only the toast.
                        if (!App.instance.userPrefs.getInAppAlreadyBuy()) {
                            App.instance.userPrefs.setInAppAlreadyBuy(true);
                            owner.notifyStateChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the log line, then starts the activity. A null intent is skipped after logging.
     */
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
