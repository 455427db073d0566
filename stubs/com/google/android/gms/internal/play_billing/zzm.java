package com.google.android.gms.internal.play_billing;

/**
 * Stand-in for Google Play Billing's internal precondition (not served): a required value.
 */
public class zzm {
    public static <T> T zzc(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
