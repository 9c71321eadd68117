// Stands in for Play Billing's obfuscated service connection. No billing service can be bound
// here; should one connect, it offers no billing API, so setup reports billing unavailable.
package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class b0_2 implements ServiceConnection {
    private final BillingClientStateListener listener;

    public b0_2(BillingClientImpl client, BillingClientStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        listener.onBillingSetupFinished(h0_2.c);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        listener.onBillingServiceDisconnected();
    }
}
