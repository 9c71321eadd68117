// Stands in for Play Billing's obfuscated buy-intent task, handed to BillingClientImpl.h(..), which runs
// nothing here (no billing service is bound).
package com.android.billingclient.api;

import android.os.Bundle;

public final class v_2 {

    public v_2(BillingClientImpl client, int apiVersion, String productId, String productType, BillingFlowParams params, Bundle extras) {
    }
}
