// Stands in for Play Billing's obfuscated purchases-query timeout action, handed to BillingClientImpl.h(..), which runs
// nothing here (no billing service is bound).
package com.android.billingclient.api;

public final class s_2 {

    public s_2(BillingClientImpl client, PurchasesResponseListener listener, int kind) {
    }
}
