// Stands in for Play Billing's SkuDetails (only a type the purchase screen casts to).
package com.android.billingclient.api;

public final class SkuDetails {
}
