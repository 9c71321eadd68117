// Stands in for Play Billing's ProxyBillingActivity (named by a purchase flow that never starts here).
package com.android.billingclient.api;

import android.app.Activity;

public class ProxyBillingActivity extends Activity {
}
