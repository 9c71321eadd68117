// Stands in for Play Billing's ProductDetails. Queries answer empty here, so only tests make one.
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {

    public static final class OneTimePurchaseOfferDetails {
        /** Offer token. */
        public String a;
    }

    private final String productId;
    private final String productType;
    /** Details token and serialized doc id: none. */
    public final String f = "";
    public final String g = "";

    public ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return null;
    }

    public List<Object> getSubscriptionOfferDetails() {
        return null;
    }

    /** Package name: none. */
    public String b() {
        return "";
    }
}
