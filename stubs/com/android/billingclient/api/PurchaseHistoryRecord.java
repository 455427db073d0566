package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for Google Play Billing (not served; no store here): a purchase of the history, read from its JSON.
 */
public class PurchaseHistoryRecord {
    private final String originalJson;
    private final JSONObject json;

    /**
     * Drops the signature, which the library's record keeps.
     */
    public PurchaseHistoryRecord(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public List<String> getProducts() {
        return Purchase.products(json);
    }
}
