package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingFlowParams;

/**
 * Stand-in for Google Play Billing's internal helpers (not served; no store here): logging and the buy-intent
 * bundle's fields.
 */
public class zzb {
    public static void zzo(String tag, String message) {
        Log.w(tag, message);
    }

    public static void zzp(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    /** The extra parameters of a buy request. */
    public static Bundle zzf(BillingFlowParams params, boolean iabV9, boolean pendingPurchases,
                             boolean alternativeBilling, String versionName) {
        Bundle bundle = new Bundle();
        bundle.putString("playBillingLibraryVersion", versionName);
        bundle.putBoolean("enablePendingPurchases", pendingPurchases);
        return bundle;
    }

    /** The response code of a reply bundle; 6 (error) when it has none. */
    public static int zzb(Bundle bundle, String tag) {
        return bundle == null ? 6 : bundle.getInt("RESPONSE_CODE", 6);
    }

    /** The debug message of a reply bundle. */
    public static String zzk(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
