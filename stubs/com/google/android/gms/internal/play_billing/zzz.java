package com.google.android.gms.internal.play_billing;

import java.util.Iterator;

/**
 * Stand-in for Google Play Billing's internal iterables helper (not served): the first item, or a default.
 */
public class zzz {
    public static <T> T zza(Iterable<? extends T> items, T defaultValue) {
        Iterator<? extends T> iterator = items.iterator();
        return iterator.hasNext() ? iterator.next() : defaultValue;
    }
}
