// Stands in for Play Billing's obfuscated acknowledge task, handed to BillingClientImpl.h(..), which runs
// nothing here (no billing service is bound).
package com.android.billingclient.api;

public final class q0_2 {

    public q0_2(BillingClientImpl client, AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
    }
}
