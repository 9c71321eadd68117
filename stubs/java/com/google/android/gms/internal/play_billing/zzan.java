// Stands in for Play Billing's internal "first item, or fallback".
package com.google.android.gms.internal.play_billing;

import java.util.Iterator;

public final class zzan {

    public static <T> T zza(Iterable<? extends T> items, T fallback) {
        Iterator<? extends T> it = items.iterator();
        return it.hasNext() ? it.next() : fallback;
    }
}
