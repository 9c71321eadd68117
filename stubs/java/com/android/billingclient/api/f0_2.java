// Stands in for Play Billing's obfuscated usage-log events: a(reason, operation, result) for a
// failure, c(operation) for a success.
package com.android.billingclient.api;

public final class f0_2 {
    public final int reason;
    public final int operation;
    public final BillingResult result;

    private f0_2(int reason, int operation, BillingResult result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }

    public static f0_2 a(int reason, int operation, BillingResult result) {
        return new f0_2(reason, operation, result);
    }

    public static f0_2 c(int operation) {
        return new f0_2(0, operation, null);
    }

    @Override
    public String toString() {
        return "operation " + operation + ", reason " + reason
                + (result == null ? "" : ", code " + result.getResponseCode() + " " + result.getDebugMessage());
    }
}
