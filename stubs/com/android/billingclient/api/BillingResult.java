package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (not served; no store here): the response code and debug message of a call.
 */
public class BillingResult {
    public int responseCode;
    public String debugMessage = "";

    public BillingResult() {
    }

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
