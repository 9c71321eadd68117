// Stands in for Play Billing's internal precondition check.
package com.google.android.gms.internal.play_billing;

public final class zzaa {

    public static void zzc(Object reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
    }
}
