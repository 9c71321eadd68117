// Stands in for the billing options the purchase screen hands to BillingClientImpl.
package billing;

public final class BillingOptions {
    public final boolean a;
    public final boolean b;
    public final Object c;

    public BillingOptions(boolean a, boolean b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
