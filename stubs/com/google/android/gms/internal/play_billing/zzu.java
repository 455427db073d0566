package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play Billing's internal immutable list (not served): an unmodifiable copy.
 */
public class zzu {
    public static <E> List<E> zzk(Collection<E> items) {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }
}
