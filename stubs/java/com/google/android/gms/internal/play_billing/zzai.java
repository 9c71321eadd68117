// Stands in for Play Billing's internal immutable list: zzk() empty, zzj(..) a copy.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class zzai {

    public static <E> List<E> zzk() {
        return Collections.emptyList();
    }

    public static <E> List<E> zzj(Collection<? extends E> items) {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }
}
