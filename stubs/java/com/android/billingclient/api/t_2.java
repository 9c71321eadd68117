// Stands in for Play Billing's obfuscated product-details and buy-intent tasks, handed to
// BillingClientImpl.h(..), which runs nothing here (no billing service is bound).
package com.android.billingclient.api;

public final class t_2 {

    public t_2(BillingClientImpl client, QueryProductDetailsParams params, ProductDetailsResponseListener listener, int kind) {
    }

    public t_2(BillingClientImpl client, String productId, String productType, int kind) {
    }
}
