// Stands in for Play Billing's obfuscated acknowledge timeout action, handed to BillingClientImpl.h(..), which runs
// nothing here (no billing service is bound).
package com.android.billingclient.api;

public final class r0_2 {

    public r0_2(BillingClientImpl client, AcknowledgePurchaseResponseListener listener) {
    }
}
