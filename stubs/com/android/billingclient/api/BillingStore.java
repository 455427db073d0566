package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in's own store (Google Play Billing is not served; no store here): it prices every product asked
 * for (by its id: a lifetime, monthly, yearly or other product; in US dollars) and holds the purchases. No
 * purchase flow pays; only a test's own call to {@link #addPurchase} puts a purchase in.
 */
public class BillingStore {
    private static final Map<String, List<Purchase>> purchases = new HashMap<>();

    /** Puts a purchase of the product in the store, as if it had been bought and acknowledged at that time. */
    public static synchronized Purchase addPurchase(String productType, String productId, long purchaseTime,
                                                    boolean autoRenewing) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.stand-in." + productId + "." + purchaseTime)
                    .put("productId", productId)
                    .put("purchaseTime", purchaseTime)
                    .put("purchaseState", 0)
                    .put("purchaseToken", "token." + productId + "." + purchaseTime)
                    .put("autoRenewing", autoRenewing)
                    .put("acknowledged", true);
            Purchase purchase = new Purchase(json.toString(), "");
            purchasesOf(productType).add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void clear() {
        purchases.clear();
    }

    static synchronized List<Purchase> purchasesOf(String productType) {
        List<Purchase> list = purchases.get(productType);
        if (list == null) {
            list = new ArrayList<>();
            purchases.put(productType, list);
        }
        return list;
    }

    static synchronized boolean owns(String productId) {
        for (List<Purchase> list : purchases.values()) {
            for (Purchase purchase : list) {
                if (purchase.getProducts().contains(productId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Play returns the price set for each product; here the id decides, so "pro_month" gives
     * 2990000 micros, $2.99, billed P1M, and no match gives $4.99.
     */
    static ProductDetails details(String packageName, String productId, String productType) {
        long micros = productId.contains("lifetime") ? 19990000L : productId.contains("month") ? 2990000L
                : productId.contains("year") ? 14990000L : 4990000L;
        String period = productId.contains("year") ? "P1Y" : "P1M";
        return new ProductDetails(packageName, productId, productType, productId, micros, "USD", period);
    }

    static String format(long micros, String currency) {
        // Play localises prices; here USD gets a dollar sign and other codes a prefix, so 4990000
        // EUR micros read "EUR 4.99".
        return String.format(Locale.US, "%s%.2f", "USD".equals(currency) ? "$" : currency + " ", micros / 1e6);
    }
}
