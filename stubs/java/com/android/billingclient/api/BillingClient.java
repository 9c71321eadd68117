// Stands in for Play Billing's BillingClient (the type the purchase screen holds).
package com.android.billingclient.api;

public abstract class BillingClient {
}
