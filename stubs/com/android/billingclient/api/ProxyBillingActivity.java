package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Google Play Billing's purchase screen host (not served; no store here): the stand-in never
 * hands out a buy intent, so this only finishes.
 */
public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once, launching no purchase screen.
        finish();
    }
}
