// Stands in for Play Billing's obfuscated table of results, named as the purchase screen uses them.
package com.android.billingclient.api;

public final class h0_2 {
    public static final BillingResult b = a(-2, "Acknowledging is not supported.");
    public static final BillingResult c = a(3, "Billing service unavailable on device.");
    public static final BillingResult d = a(5, "Client is already connecting.");
    public static final BillingResult e = a(5, "Invalid product type.");
    public static final BillingResult f = a(-2, "Extra params are not supported.");
    public static final BillingResult g = a(5, "Invalid purchase token.");
    public static final BillingResult j = a(-1, "Service disconnected.");
    public static final BillingResult k = a(-3, "Timeout.");
    public static final BillingResult l = a(-2, "Subscriptions are not supported.");
    public static final BillingResult m = a(-2, "Multi-item purchases are not supported.");
    public static final BillingResult n = a(-2, "Offer ids are not supported.");
    public static final BillingResult o = a(-2, "Product details are not supported.");
    public static final BillingResult q = a(5, "No purchases listener.");

    public static BillingResult a(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }
}
