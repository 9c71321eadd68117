// Stands in for Play Billing's obfuscated purchases-query task, handed to BillingClientImpl.h(..), which runs
// nothing here (no billing service is bound).
package com.android.billingclient.api;

public final class x_2 {

    public x_2(BillingClientImpl client, String productType, PurchasesResponseListener listener) {
    }
}
