// Stands in for Play Billing's obfuscated product-details timeout action, handed to BillingClientImpl.h(..), which runs
// nothing here (no billing service is bound).
package com.android.billingclient.api;

public final class u_2 {

    public u_2(BillingClientImpl client, ProductDetailsResponseListener listener, int kind) {
    }
}
