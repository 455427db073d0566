/*
 * Reacts to the billing service finishing its connection. On success it marks the owning
 * BillingManager as initialized and runs the optional callback. It then maps one product index to
 * a product id and type and asks the billing client for that product's details. The response goes
 * to a new PurchaseFlowLauncher that carries the same owner and sku, so one connection attempt
 * leads through the details query to the purchase launch. An index with no mapping is reported to
 * Crashlytics, and no query is sent.
 */
package app.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class ProductQueryListener implements BillingClientStateListener {
    /**
     * Gets the initialized flag and supplies the billingClient used for the details query.
     */
    public final BillingManager owner;
    /**
     * May be null. When present, it runs before the query is sent.
     */
    public final Runnable onSuccess;
    /**
     * Looked up in the fixed table in onBillingSetupFinished. Only 0 through 13 map to a product.
     */
    public final int productIndex;
    /**
     * Passed unchanged to PurchaseFlowLauncher, where a non-empty value limits subscription offers
     * to those whose tags contain it.
     */
    public final String sku;

    public ProductQueryListener(BillingManager owner, Runnable onSuccess, int productIndex, String sku) {
        this.owner = owner;
        this.onSuccess = onSuccess;
        this.productIndex = productIndex;
        this.sku = sku;
    }

    /**
     * Does nothing on disconnect: initialized keeps its current value and no retry starts here.
     */
    @Override
    public void onBillingServiceDisconnected() {

    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Only response code 0 continues. Any other result leaves initialized unchanged and runs
        // neither the callback nor the query.
        if (billingResult.responseCode == 0) {
            owner.initialized = true;

            if (onSuccess != null) {
                // Runs synchronously before the query. The callback sees initialized already true,
                // but no product details exist yet.
                onSuccess.run();
            }
            // A one-element array, so the loop below always runs exactly once.
            int[] productIndexes = {productIndex};
            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (int index : productIndexes) {
                QueryProductDetailsParams.Product.Builder productBuilder = new QueryProductDetailsParams.Product.Builder();
                QueryProductDetailsParams.Product product;
                // Maps the product index to its product id and type
                if (index == 0) {
                    // Indexes 0, 1, 3, 4, 6, 8, 10 and 12 are subs products; 2, 5, 7, 9, 11 and 13
                    // are inapp. PurchaseFlowLauncher picks its offer-token logic from this type.
                    productBuilder.productId = "vip_monthly2";
                    productBuilder.productType = "subs";
                    product = productBuilder.build();
                } else if (index == 1) {
                    productBuilder.productId = "vip_yearly2";
                    productBuilder.productType = "subs";
                    product = productBuilder.build();
                } else if (index == 2) {
                    productBuilder.productId = "vip_lifetime2";
                    productBuilder.productType = "inapp";
                    product = productBuilder.build();
                } else if (index == 3) {
                    productBuilder.productId = "vip_monthly2_old";
                    productBuilder.productType = "subs";
                    product = productBuilder.build();
                } else if (index == 4) {
                    productBuilder.productId = "vip_yearly2_old";
                    productBuilder.productType = "subs";
                    product = productBuilder.build();
                } else if (index == 5) {
                    productBuilder.productId = "vip_lifetime2_old";
                    productBuilder.productType = "inapp";
                    product = productBuilder.build();
                } else if (index == 6) {
                    productBuilder.productId = "vip_yearly_sale3";
                    productBuilder.productType = "subs";
                    product = productBuilder.build();
                } else if (index == 7) {
                    productBuilder.productId = "vip_lifetime_sale3";
                    productBuilder.productType = "inapp";
                    product = productBuilder.build();
                } else if (index == 8) {
                    productBuilder.productId = "vip_yearly_sale5";
                    productBuilder.productType = "subs";
                    product = productBuilder.build();
                } else if (index == 9) {
                    productBuilder.productId = "vip_lifetime_sale5";
                    productBuilder.productType = "inapp";
                    product = productBuilder.build();
                } else if (index == 10) {
                    productBuilder.productId = "vip_yearly_sale6";
                    productBuilder.productType = "subs";
                    product = productBuilder.build();
                } else if (index == 11) {
                    productBuilder.productId = "vip_lifetime_sale6";
                    productBuilder.productType = "inapp";
                    product = productBuilder.build();
                } else if (index == 12) {
                    productBuilder.productId = "vip_yearly_sale8";
                    productBuilder.productType = "subs";
                    product = productBuilder.build();
                } else if (index == 13) {
                    productBuilder.productId = "vip_lifetime_sale8";
                    productBuilder.productType = "inapp";
                    product = productBuilder.build();
                } else {
                    // Any index outside 0..13, negatives included, yields no product. For example,
                    // 14 is recorded as "type error: 14".
                    product = null;
                }
                if (product == null) {
                    FirebaseCrashlytics.getInstance()
                            .recordException(new IllegalArgumentException("type error: " + index));
                } else {
                    productList.add(product);
                }
            }
            // The list is empty only when the index had no mapping. In that case no query is made
            // and no PurchaseFlowLauncher is created.
            if (productList.size() > 0) {
                QueryProductDetailsParams.Builder paramsBuilder = new QueryProductDetailsParams.Builder();
                paramsBuilder.setProductList(productList);
                QueryProductDetailsParams.Product firstProduct = productList.get(0);
                // The response arrives later on the listener. A fresh PurchaseFlowLauncher is
                // built for each query so that it carries this sku.
                owner.billingClient.queryProductDetailsAsync(new QueryProductDetailsParams(paramsBuilder),
                        new PurchaseFlowLauncher(owner, sku));
            }
        }
    }
}
