// Stands in for Play Billing's BillingClientImpl, whose connection and query steps the purchase
// screen runs itself. No Play Store billing service is bound here: the client is never ready, so
// every step reports not-ready (empty lists) and the app stays unpaid. h(..) runs no task.
package com.android.billingclient.api;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import billing.BillingOptions;

import java.util.concurrent.Future;

public class BillingClientImpl extends BillingClient {
    /** Connection state the screen keeps: 0 disconnected, 1 connecting, 3 closed. */
    public int a;
    /** Library version sent to a billing service. */
    public final String b = "stand-in";
    public final Handler c = new Handler(Looper.getMainLooper());
    public final Updates d;
    public final Context e;
    public ServiceConnection h;
    /** Features of a bound service: none, as none is bound. */
    public boolean i, k, l, m, n, o, p, u;

    /** Carries the app's purchases listener. */
    public static final class Updates {
        public final PurchasesUpdatedListener b;

        Updates(PurchasesUpdatedListener b) {
            this.b = b;
        }
    }

    public BillingClientImpl(BillingOptions options, Context context, PurchasesUpdatedListener listener) {
        e = context;
        d = new Updates(listener);
    }

    public boolean isReady() {
        return false;
    }

    public Handler c() {
        return c;
    }

    /** Reports a purchase-flow result (never a purchase) to the app's listener. */
    public void d(BillingResult result) {
        d.b.onPurchasesUpdated(result, null);
    }

    /** The result of a task that could not be run. */
    public BillingResult e() {
        return h0_2.j;
    }

    /** Would run task on a bound service; none is bound, so nothing runs (null). */
    public Future<?> h(Object task, long timeoutMs, Object onTimeout, Handler handler) {
        return null;
    }

    public void i(f0_2 event) {
        Log.d("BillingClient", event.toString());
    }

    public void j(f0_2 event) {
        Log.d("BillingClient", event.toString());
    }
}
