// Stands in for Play Billing's obfuscated acknowledge task, handed to BillingClientImpl.h(..), which runs
// nothing here (no billing service is bound). It keeps the listener a billing service would answer.
package com.android.billingclient.api;

public final class q0_2 {
    public final AcknowledgePurchaseResponseListener c;

    public q0_2(BillingClientImpl client, AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        c = listener;
    }
}
