/*
 * Runs the remove-ads purchase screen. onCreate logs an analytics event, builds a
 * BillingClientImpl with this activity as its purchase listener, starts the bind to the Play Store
 * billing service, queries owned in-app purchases and wires the pay, free, close and privacy
 * views. The pay button goes through InAppPurchase, which queries product details for the
 * remove-ads id and, in its listener, builds BillingFlowParams and starts ProxyBillingActivity
 * with the returned buy intent. Results reach onPurchasesUpdated, which hands purchases to
 * handlePurchase for acknowledgement. mBillingClient and prefManager are set in onCreate, so every
 * other method depends on it having run first.
 */
package flight.tracker.plane.finder.live.air.traffic.Common;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b0_2;
import com.android.billingclient.api.f0_2;
import com.android.billingclient.api.h0_2;
import com.android.billingclient.api.q0_2;
import com.android.billingclient.api.r0_2;
import com.android.billingclient.api.s_2;
import com.android.billingclient.api.t_2;
import com.android.billingclient.api.u_2;
import com.android.billingclient.api.v_2;
import com.android.billingclient.api.x_2;
import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.card.MaterialCardView;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableIterator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import flight.tracker.plane.finder.live.air.traffic.MainActivity;
import flight.tracker.plane.finder.live.air.traffic.R;

import billing.BillingOptions;
import prefs.PrefManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Implements PurchasesUpdatedListener and passes itself twice to the BillingClientImpl constructor
 * in onCreate; purchase updates are handled in onPurchasesUpdated.
 */
public class Purchase_Activity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Pay and free-start containers, bound in onCreate from R.id.lin_pay and R.id.lin_start; their
     * click listeners drive the purchase path and the skip-to-app path.
     */
    public LinearLayout lin_pay, btn_start;
    public ImageView imgClose;
    /**
     * Set to this in onCreate and used by the privacy click listener as the Intent source.
     */
    private Context mContext;
    /**
     * Created in onCreate; every analytics event in this class (screen open, both button clicks,
     * acknowledge success) is logged through it.
     */
    public FirebaseAnalytics mFirebaseAnalytics;
    public TextView txt_privacyPolicy;

    /**
     * Holds the BillingClientImpl built in onCreate; queryPurchases, handlePurchase and
     * InAppPurchase each cast it back to BillingClientImpl, so assigning any other BillingClient
     * type here would make those casts throw ClassCastException.
     */
    public BillingClient mBillingClient;
    /**
     * Stores the ads-removed flag; every grant path in this class calls setAdsRemoved(true) and
     * none sets it back to false.
     */
    public PrefManager prefManager;

    /**
     * Back closes the screen at once, without showing the Exitdailog confirmation.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shows a confirm dialog from R.layout.exit_dialog: btnYes dismisses it and finishes the
     * activity, btnNo only dismisses it. Touches outside the dialog are ignored, so the user
     * closes it with one of the two cards.
     */
    public void Exitdailog() {

        Dialog d;
        d = new Dialog(this);
        d.setContentView(R.layout.exit_dialog);
        // The size is set after setContentView so the dialog spans the full width and wraps its
        // content height.
        d.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setCanceledOnTouchOutside(false);

        MaterialCardView btnYes = d.findViewById(R.id.btnYes);
        MaterialCardView btnNo = d.findViewById(R.id.btnNo);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                finish();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        // If show() throws, the dialog is dismissed and the exception dropped, so the activity
        // does not crash.
        try {
            d.show();
        } catch (Exception e) {
            d.dismiss();
        }
    }

    /**
     * Order matters here: analytics, prefManager and mBillingClient are created before
     * queryPurchases runs and before any click listener is attached, because those paths read all
     * three.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag lets the purchase layout draw behind the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.purchse_activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        // The screen-open event carries a constant parameter value of 1.
        params.putInt("FlightOpenPurchaseScreenId", 1);
        mFirebaseAnalytics.logEvent("FlightOpenPurchaseScreen", params);

        mContext = this;
        prefManager = new PrefManager(this);
        BillingOptions billingOptions = new BillingOptions(true, false, null);
        // The client is kept both in a local and in mBillingClient; the connection steps below
        // read and write the local's fields directly.
        BillingClientImpl billingClientImpl = new BillingClientImpl(billingOptions, this, this);
        mBillingClient = billingClientImpl;
        // Both callbacks are empty, so a finished setup or a lost connection triggers nothing in
        // this activity; the listener is only handed to the b0_2 object built during binding.
        BillingClientStateListener stateListener = new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            public void onBillingServiceDisconnected() {
            }
        };
        // Connects the billing client to the Play Store billing service
        if (billingClientImpl.isReady()) {
            // Connection start branches on isReady() and field a: when ready, or when a is 1 or 3,
            // the code only logs and reports through j(...) or i(...) and starts no bind; any
            // other value of a reaches the bind attempt.
            zzb.zzj("BillingClient", "Service connection is valid. No need to re-initialize.");
            billingClientImpl.j(f0_2.c(6));
        } else if (billingClientImpl.a == 1) {
            zzb.zzk("BillingClient", "Client is already in the process of connecting to billing service.");
            billingClientImpl.i(f0_2.a(37, 6, h0_2.d));
        } else if (billingClientImpl.a == 3) {
            zzb.zzk("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            billingClientImpl.i(f0_2.a(38, 6, h0_2.j));
        } else {
            // Setting a to 1 before binding makes a repeated call during the bind take the a == 1
            // branch instead of binding a second time.
            billingClientImpl.a = 1;
            zzb.zzj("BillingClient", "Starting in-app billing setup.");
            // h is assigned before bindService because the same object is passed to bindService
            // below as the service connection.
            billingClientImpl.h = new b0_2(billingClientImpl, stateListener);
            // The bind intent is pinned to the Play Store package, so only a service from that
            // package can resolve it.
            Intent bindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            bindIntent.setPackage("com.android.vending");
            List<ResolveInfo> services = billingClientImpl.e.getPackageManager().queryIntentServices(bindIntent, 0);
            // failureReason starts at 41 for the no-service case and is overwritten per branch: 1
            // for a null serviceInfo, 40 for a package or name mismatch, 39 when bindService
            // returns false; each value is passed to f0_2.a together with 6 and h0_2.c.
            int failureReason = 41;
            if (services != null && !services.isEmpty()) {
                // Only the first resolved service is examined; any further matches are ignored.
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String name = serviceInfo.name;
                    // The resolved service must belong exactly to com.android.vending and have a
                    // class name before an explicit component intent is built.
                    if ("com.android.vending".equals(packageName) && name != null) {
                        ComponentName componentName = new ComponentName(packageName, name);
                        Intent serviceIntent = new Intent(bindIntent);
                        serviceIntent.setComponent(componentName);
                        // The explicit intent copies the bind action and adds the library version
                        // string held in field b.
                        serviceIntent.putExtra("playBillingLibraryVersion", billingClientImpl.b);
                        // A true return only means the bind request was accepted; the connection
                        // outcome arrives later on the h object. Every failure branch resets a to
                        // 0, which sends a later connection attempt back into this bind path
                        // rather than the a == 1 or a == 3 branches.
                        if (billingClientImpl.e.bindService(serviceIntent, billingClientImpl.h, 1)) {
                            zzb.zzj("BillingClient", "Service was bonded successfully.");
                        } else {
                            zzb.zzk("BillingClient", "Connection to Billing service is blocked.");
                            failureReason = 39;
                            billingClientImpl.a = 0;
                            zzb.zzj("BillingClient", "Billing service unavailable on device.");
                            billingClientImpl.i(f0_2.a(failureReason, 6, h0_2.c));
                        }
                    } else {
                        zzb.zzk("BillingClient", "The device doesn't have valid Play Store.");
                        failureReason = 40;
                        billingClientImpl.a = 0;
                        zzb.zzj("BillingClient", "Billing service unavailable on device.");
                        billingClientImpl.i(f0_2.a(failureReason, 6, h0_2.c));
                    }
                } else {
                    failureReason = 1;
                    billingClientImpl.a = 0;
                    zzb.zzj("BillingClient", "Billing service unavailable on device.");
                    billingClientImpl.i(f0_2.a(failureReason, 6, h0_2.c));
                }
            } else {
                billingClientImpl.a = 0;
                zzb.zzj("BillingClient", "Billing service unavailable on device.");
                billingClientImpl.i(f0_2.a(failureReason, 6, h0_2.c));
            }
        }
        // Runs right after the bind is started, so which branch queryPurchases takes depends on
        // whether isReady() is already true at this moment.
        queryPurchases();

        lin_pay = (LinearLayout) findViewById(R.id.lin_pay);
        btn_start = (LinearLayout) findViewById(R.id.lin_start);
        imgClose = (ImageView) findViewById(R.id.imgClose);
        // Close finishes the screen and applies the fade animations to the exit; unlike the free
        // button it does not start MainActivity.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.purchase_fade_in, R.anim.purchase_fade_out);
            }
        });
        txt_privacyPolicy = (TextView) findViewById(R.id.txt_privacy);
        // The HTML anchor only styles the text; the click is handled by the listener below, which
        // opens the in-app PrivacyPolicy activity instead of following the href.
        String pp = "<a href='https://apps.example/privacy'>Privacy Policy</a>";

        Spanned res = Html.fromHtml(pp);
        txt_privacyPolicy.setText(res);
        txt_privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent email = new Intent(Purchase_Activity.this.mContext, PrivacyPolicy.class);
                // If PrivacyPolicy is already in the task, CLEAR_TOP clears the activities above
                // it instead of stacking another copy on top.
                email.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(email);

            }
        });

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event parameter is the clicked view's id, which is R.id.lin_start for this
                // listener.
                Bundle params = new Bundle();
                params.putInt("FlightPurchaseFreeBtnclickId", v.getId());
                mFirebaseAnalytics.logEvent("FlightPurchaseFreeBtnclick", params);
                // CLEAR_TOP plus finish() brings MainActivity forward and removes this purchase
                // screen from the back stack.
                Intent in = new Intent(Purchase_Activity.this, MainActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            }
        });

        lin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putInt("FlightPurchasePayBtnclickId", v.getId());
                mFirebaseAnalytics.logEvent("FlightPurchasePayBtnclick", params);
                // Any exception thrown while InAppPurchase runs, including its
                // IllegalArgumentException checks, is caught and dropped, so a failed setup leaves
                // the screen unchanged with no message to the user.
                try {
                    InAppPurchase();
                } catch (Exception e) {

                }
            }
        });

        // Fetches the FCM registration token and logs it
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            // On failure only a warning with the task's exception is logged; on success the token
            // is formatted into R.string.msg_token_fmt and written to the debug log. The token is
            // not stored or sent from here.
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w("purchase", "Fetching FCM registration token failed", task.getException());
                    return;
                }

                String token = task.getResult();

                String msg = getString(R.string.msg_token_fmt, token);
                Log.d("purchase", msg);
            }
        });

    }


    /**
     * Returns false when getActiveNetworkInfo() gives null, and otherwise
     * isConnectedOrConnecting(), so a network that is still connecting already counts as online.
     */
    public  boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * Asks the client for owned purchases of type inapp and sets the ads flag when any of them
     * lists the remove-ads product id. The listener is called either directly by one of the error
     * branches below or through the objects handed to h(...).
     */
    private void queryPurchases() {
        BillingClient billingClient = this.mBillingClient;
        PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                // Each purchase is checked: a match sets the flag to true, and a purchase without
                // a match changes nothing, so an empty list never clears an earlier grant. Unlike
                // handlePurchase, getPurchaseState() is not consulted here.
                if (list != null && !list.isEmpty()) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        Purchase purchase = (Purchase) it.next();
                        if (purchase.getProducts().contains("alphaflighttracker.remove.ads")) {
                            prefManager.setAdsRemoved(true);
                        }
                    }
                }

            }
        };
        BillingClientImpl billingClientImpl = (BillingClientImpl) billingClient;
        // When the client is not ready, the listener is called at once with the h0_2.j result and
        // the list from zzai.zzk(), and no query is sent.
        if (!billingClientImpl.isReady()) {
            BillingResult disconnectedResult = h0_2.j;
            billingClientImpl.i(f0_2.a(2, 9, disconnectedResult));
            purchasesResponseListener.onQueryPurchasesResponse(disconnectedResult, zzai.zzk());
        } else if (TextUtils.isEmpty("inapp")) {
            zzb.zzk("BillingClient", "Please provide a valid product type.");
            BillingResult invalidTypeResult = h0_2.e;
            billingClientImpl.i(f0_2.a(50, 9, invalidTypeResult));
            purchasesResponseListener.onQueryPurchasesResponse(invalidTypeResult, zzai.zzk());
        } else if (billingClientImpl.h(new x_2(billingClientImpl, "inapp", purchasesResponseListener), 30000L,
                new s_2(billingClientImpl, purchasesResponseListener, 0), billingClientImpl.c()) == null) {
            // Reached when h(...) returns null: the result from e() is logged through i(...) with
            // reason 25 and passed to the listener. On a non-null return this method makes no
            // listener call itself; the listener was given to the x_2 and s_2 objects instead.
            BillingResult errorResult = billingClientImpl.e();
            billingClientImpl.i(f0_2.a(25, 9, errorResult));
            purchasesResponseListener.onQueryPurchasesResponse(errorResult, zzai.zzk());
        }
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        // Response code 0 with a list sends each purchase to handlePurchase; code 1 returns with
        // no change; code 7 sets the ads flag without looking at any list. Any other code, or 0
        // with a null list, falls through and does nothing.
        if (billingResult.getResponseCode() == 0 && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
            return;
        }
        if (billingResult.getResponseCode() == 1) {
            return;
        }
        if (billingResult.getResponseCode() == 7) {
            prefManager.setAdsRemoved(true);
        }
    }


    /**
     * Acts only on purchases whose getPurchaseState() is 1. An unacknowledged purchase is sent for
     * acknowledgement, and the listener sets the flag only when that returns code 0, whatever
     * product it is. An already acknowledged one sets the flag only when its products include the
     * remove-ads id.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == 1) {
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    // Every acknowledge outcome is logged as code::debugMessage before the success
                    // check, for example 0:: followed by the message.
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == 0) {
                        prefManager.setAdsRemoved(true);
                        Bundle params = new Bundle();
                        // Success events carry the fixed value 123 as their parameter.
                        params.putInt("FlightPurchaseRemoveAdSuccessId", 123);
                        mFirebaseAnalytics.logEvent("FlightPurchaseRemoveAdSuccess", params);
                    }
                }
            };
            if (!purchase.isAcknowledged()) {
                BillingClient billingClient = this.mBillingClient;
                String purchaseToken = purchase.getPurchaseToken();
                // A null token throws IllegalArgumentException; onPurchasesUpdated does not catch
                // it, so the exception leaves its loop and the remaining purchases in that update
                // are not handled.
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                // The token is written straight into field a of the params object, and the
                // empty-token check below reads it back from there.
                AcknowledgePurchaseParams acknowledgeParams = new AcknowledgePurchaseParams();
                acknowledgeParams.a = purchaseToken;
                BillingClientImpl billingClientImpl = (BillingClientImpl) billingClient;
                // Each failure branch below (not ready, empty token, field l false, h(...)
                // returning null) calls the acknowledge listener directly with its result, so the
                // flag is set only if that result carries code 0.
                if (!billingClientImpl.isReady()) {
                    BillingResult disconnectedResult = h0_2.j;
                    billingClientImpl.i(f0_2.a(2, 3, disconnectedResult));
                    acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(disconnectedResult);
                } else if (TextUtils.isEmpty(acknowledgeParams.a)) {
                    zzb.zzk("BillingClient", "Please provide a valid purchase token.");
                    BillingResult invalidTokenResult = h0_2.g;
                    billingClientImpl.i(f0_2.a(26, 3, invalidTokenResult));
                    acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(invalidTokenResult);
                } else if (!billingClientImpl.l) {
                    BillingResult unsupportedResult = h0_2.b;
                    billingClientImpl.i(f0_2.a(27, 3, unsupportedResult));
                    acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(unsupportedResult);
                } else if (billingClientImpl.h(new q0_2(billingClientImpl, acknowledgeParams, acknowledgePurchaseResponseListener), 30000L,
                        new r0_2(billingClientImpl, acknowledgePurchaseResponseListener), billingClientImpl.c()) == null) {
                    BillingResult errorResult = billingClientImpl.e();
                    billingClientImpl.i(f0_2.a(25, 3, errorResult));
                    acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(errorResult);
                }
                // Returning here means the product-id check below applies only to purchases that
                // were already acknowledged.
                return;
            }
            if (purchase.getProducts().contains("alphaflighttracker.remove.ads")) {
                prefManager.setAdsRemoved(true);
            }

        }
    }


    /**
     * Builds a product-details query for the single remove-ads in-app product, runs the checks the
     * query params need, and sends the query through the client. The listener then builds
     * BillingFlowParams for the matching result and launches the buy intent. Once the flow params
     * are built, launch failures are reported through i(...), mostly together with d(...), instead
     * of being thrown.
     */
    public void InAppPurchase() {
        BillingClient billingClient = this.mBillingClient;
        QueryProductDetailsParams.Builder paramsBuilder = new QueryProductDetailsParams.Builder();
        QueryProductDetailsParams.Product.Builder productBuilder = new QueryProductDetailsParams.Product.Builder();
        // Fields a and b receive the product id string and the type inapp; the two null checks
        // below guard exactly these assignments.
        productBuilder.a = "alphaflighttracker.remove.ads";
        productBuilder.b = "inapp";
        if ("first_party".equals("inapp")) {
            throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
        }
        if (productBuilder.a == null) {
            throw new IllegalArgumentException("Product id must be provided.");
        }
        if (productBuilder.b == null) {
            throw new IllegalArgumentException("Product type must be provided.");
        }
        // The list always holds this one product, so the empty-list check passes.
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(new QueryProductDetailsParams.Product(productBuilder));
        if (productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        // Product types are collected into a set, skipping play_pass_subs; more than one distinct
        // type throws. Here the set ends as {inapp}, size 1, so no exception is thrown.
        HashSet hashSet = new HashSet<>();
        Iterator it = productList.iterator();
        while (true) {
            UnmodifiableIterator it1 = (UnmodifiableIterator) it;
            if (!it1.hasNext()) {
                break;
            }
            QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) it1.next();
            if (!"play_pass_subs".equals(product.b)) {
                hashSet.add(product.b);
            }
        }
        if (hashSet.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        paramsBuilder.a = zzai.zzj(productList);
        QueryProductDetailsParams params = new QueryProductDetailsParams(paramsBuilder);
        ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                // Every returned entry is scanned, and only the one whose id equals the remove-ads
                // id starts a flow; after a reported failure, a continue further down moves on to
                // the next entry.
                for (ProductDetails productDetails : productDetailsList) {
                    if ("alphaflighttracker.remove.ads".equals(productDetails.getProductId())) {
                        Purchase_Activity activity = Purchase_Activity.this;
                        BillingClient billingClient = activity.mBillingClient;
                        BillingFlowParams.ProductDetailsParams.Builder detailsParamsBuilder = new BillingFlowParams.ProductDetailsParams.Builder();
                        detailsParamsBuilder.a = productDetails;
                        // The one-time offer's token, read from its field a, is copied into the
                        // builder only when both the offer details and the token are non-null;
                        // otherwise b is left unassigned.
                        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                            String offerToken = productDetails.getOneTimePurchaseOfferDetails().a;
                            if (offerToken != null) {
                                detailsParamsBuilder.b = offerToken;
                            }
                        }
                        zzaa.zzc(detailsParamsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.");
                        if (detailsParamsBuilder.a.getSubscriptionOfferDetails() != null) {
                            zzaa.zzc(detailsParamsBuilder.b,
                                    "offerToken is required for constructing ProductDetailsParams for subscriptions.");
                        }
                        ImmutableList<BillingFlowParams.ProductDetailsParams> detailsParams = ImmutableList.of(new BillingFlowParams.ProductDetailsParams(detailsParamsBuilder));
                        ArrayList arrayList = new ArrayList<>(detailsParams);
                        // With the one ProductDetailsParams built just above, hasDetails is true
                        // and the exception is not thrown.
                        boolean hasDetails = !arrayList.isEmpty();
                        if (!hasDetails) {
                            throw new IllegalArgumentException("Details of the products must be provided.");
                        }
                        BillingFlowParams.ProductDetailsParams firstParams = (BillingFlowParams.ProductDetailsParams) arrayList.get(0);
                        // Entries after the first must share its product type unless they are
                        // play_pass_subs; with one entry the loop only runs the null check at i =
                        // 0.
                        for (int i = 0; i < arrayList.size(); i++) {
                            BillingFlowParams.ProductDetailsParams currentParams = (BillingFlowParams.ProductDetailsParams) arrayList.get(i);
                            if (currentParams == null) {
                                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                            }
                            if (i != 0 && !currentParams.a.getProductType().equals(firstParams.a.getProductType())
                                    && !currentParams.a.getProductType().equals("play_pass_subs")) {
                                throw new IllegalArgumentException("All products should have same ProductType.");
                            }
                        }
                        // Every entry's b() value must equal the first entry's, unless either side
                        // is play_pass_subs; the single entry here is compared with itself and
                        // passes.
                        String packageName = firstParams.a.b();
                        for (BillingFlowParams.ProductDetailsParams currentParams : (ArrayList<BillingFlowParams.ProductDetailsParams>) arrayList) {
                            if (!firstParams.a.getProductType().equals("play_pass_subs") && !currentParams.a.getProductType().equals("play_pass_subs")
                                    && !packageName.equals(currentParams.a.b())) {
                                throw new IllegalArgumentException("All products must have the same package name.");
                            }
                        }
                        BillingFlowParams build = new BillingFlowParams();
                        // a is true exactly when the first entry's b() value is non-empty; later
                        // it decides hasExtraParams.
                        build.a = hasDetails && !((BillingFlowParams.ProductDetailsParams) arrayList.get(0)).a.b().isEmpty();
                        build.b = null;
                        build.c = null;
                        // Both z and z2 are computed from null arguments: TextUtils.isEmpty(null)
                        // is true, so z and z2 are both false and the exception below is not
                        // thrown.
                        boolean z = (TextUtils.isEmpty((CharSequence) null) && TextUtils.isEmpty((CharSequence) null)) ? false : true;
                        boolean z2 = !TextUtils.isEmpty((CharSequence) null);
                        if (z && z2) {
                            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                        }
                        // The update params are left null or 0 and build.f is an empty list, so
                        // the launch code below sees no old purchase, no proration value and no
                        // SkuDetails.
                        BillingFlowParams.SubscriptionUpdateParams subscriptionUpdateParams = new BillingFlowParams.SubscriptionUpdateParams();
                        subscriptionUpdateParams.a = null;
                        subscriptionUpdateParams.c = 0;
                        subscriptionUpdateParams.b = null;
                        build.d = subscriptionUpdateParams;
                        build.f = new ArrayList<>();
                        build.g = false;
                        build.e = zzai.zzj(arrayList);

                        // Launches the Play billing flow for the matching product
                        BillingClientImpl billingClientImpl = (BillingClientImpl) billingClient;
                        // The launch proceeds only when field d and its member b are non-null;
                        // otherwise the else branch at the end only reports through i(...) with
                        // reason 12 and starts nothing.
                        if (billingClientImpl.d != null && billingClientImpl.d.b != null) {
                            // When the client is not ready, the result is reported through i(...)
                            // and passed to d(...), and no buy intent is requested.
                            if (!billingClientImpl.isReady()) {
                                BillingResult disconnectedResult = h0_2.j;
                                billingClientImpl.i(f0_2.a(2, 2, disconnectedResult));
                                billingClientImpl.d(disconnectedResult);
                            } else {
                                ArrayList arrayList2 = new ArrayList<>();
                                // arrayList2 copies build.f, which is empty here, and list is
                                // build.e, which holds the one entry.
                                arrayList2.addAll(build.f);
                                List list = build.e;
                                SkuDetails skuDetails = (SkuDetails) zzan.zza(arrayList2, null);
                                BillingFlowParams.ProductDetailsParams productDetailsParams = (BillingFlowParams.ProductDetailsParams) zzan.zza(list, null);
                                if (skuDetails != null) {
                                    throw null;
                                }
                                ProductDetails selectedDetails = productDetailsParams.a;
                                String productId = selectedDetails.getProductId();
                                String productType = selectedDetails.getProductType();
                                // A product of type subs needs field i to be true; otherwise the
                                // flow stops with the h0_2.l result.
                                if (productType.equals("subs") && !billingClientImpl.i) {
                                    zzb.zzk("BillingClient", "Current client doesn't support subscriptions.");
                                    BillingResult subscriptionsResult = h0_2.l;
                                    billingClientImpl.i(f0_2.a(9, 2, subscriptionsResult));
                                    billingClientImpl.d(subscriptionsResult);
                                } else {
                                    boolean hasExtraParams;
                                    // hasExtraParams is true when any of b, c or d.b is non-null,
                                    // d.c is non-zero, or a or g is true. With the values set
                                    // above only build.a can be true, so hasExtraParams is true
                                    // exactly when the details' b() value is non-empty; in that
                                    // case the flow stops with h0_2.f if field k is false.
                                    if (build.b == null && build.c == null && build.d.b == null && build.d.c == 0 && !build.a
                                            && !build.g) {
                                        hasExtraParams = false;
                                    } else {
                                        hasExtraParams = true;
                                    }
                                    if (hasExtraParams && !billingClientImpl.k) {
                                        zzb.zzk("BillingClient",
                                                "Current client doesn't support extra params for buy intent.");
                                        BillingResult extraParamsResult = h0_2.f;
                                        billingClientImpl.i(f0_2.a(18, 2, extraParamsResult));
                                        billingClientImpl.d(extraParamsResult);
                                    } else if (arrayList2.size() > 1 && !billingClientImpl.o) {
                                        // More than one SkuDetails entry needs field o; arrayList2
                                        // is empty here, so this check passes.
                                        zzb.zzk("BillingClient", "Current client doesn't support multi-item purchases.");
                                        BillingResult multiItemResult = h0_2.m;
                                        billingClientImpl.i(f0_2.a(19, 2, multiItemResult));
                                        billingClientImpl.d(multiItemResult);
                                    } else if (!list.isEmpty() && !billingClientImpl.p) {
                                        // A non-empty ProductDetails list needs field p; list
                                        // holds one entry, so the flow stops here whenever p is
                                        // false.
                                        zzb.zzk("BillingClient",
                                                "Current client doesn't support purchases with ProductDetails.");
                                        BillingResult productDetailsResult = h0_2.o;
                                        billingClientImpl.i(f0_2.a(20, 2, productDetailsResult));
                                        billingClientImpl.d(productDetailsResult);
                                    } else {
                                        Activity launchActivity;
                                        int errorReason;
                                        Future future;
                                        // With field k true, the full extras bundle is built and
                                        // v_2 is submitted; otherwise only the product id and type
                                        // go to t_2, with a starting errorReason of 80 instead of
                                        // 78.
                                        if (billingClientImpl.k) {
                                            boolean pendingPurchasesEnabled = billingClientImpl.l;
                                            boolean alternativeBillingEnabled = billingClientImpl.u;
                                            String libraryVersion = billingClientImpl.b;

                                            // Optional keys are added only when their values are
                                            // set. With this build the proration, account,
                                            // profile, personalization and old-purchase keys are
                                            // all skipped, so before the product lists are added
                                            // the bundle holds only the version string and, when
                                            // set, the l and u flags.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("playBillingLibraryVersion", libraryVersion);

                                            int replaceSkusProrationMode = build.d.c;
                                            if (replaceSkusProrationMode != 0) {
                                                bundle.putInt("prorationMode", replaceSkusProrationMode);
                                            }
                                            if (!TextUtils.isEmpty(build.b)) {
                                                bundle.putString("accountId", build.b);
                                            }
                                            if (!TextUtils.isEmpty(build.c)) {
                                                bundle.putString("obfuscatedProfileId", build.c);
                                            }
                                            if (build.g) {
                                                bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                            }
                                            if (!TextUtils.isEmpty((CharSequence) null)) {
                                                bundle.putStringArrayList("skusToReplace",
                                                        new ArrayList<>(Arrays.asList(new String[]{null})));
                                            }
                                            if (!TextUtils.isEmpty(build.d.a)) {
                                                bundle.putString("oldSkuPurchaseToken", build.d.a);
                                            }
                                            if (!TextUtils.isEmpty((CharSequence) null)) {
                                                bundle.putString("oldSkuPurchaseId", null);
                                            }
                                            if (!TextUtils.isEmpty(build.d.b)) {
                                                bundle.putString("originalExternalTransactionId", build.d.b);
                                            }
                                            if (!TextUtils.isEmpty((CharSequence) null)) {
                                                bundle.putString("paymentsPurchaseParams", null);
                                            }
                                            if (pendingPurchasesEnabled) {
                                                bundle.putBoolean("enablePendingPurchases", true);
                                            }
                                            if (alternativeBillingEnabled) {
                                                bundle.putBoolean("enableAlternativeBilling", true);
                                            }
                                            // The SkuDetails branch is taken only when build.f has
                                            // entries; it is empty here, so the ProductDetails
                                            // branch in the else runs.
                                            if (!arrayList2.isEmpty()) {
                                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                new ArrayList<>();
                                                new ArrayList<>();
                                                new ArrayList<>();
                                                new ArrayList<>();
                                                Iterator skuIterator = arrayList2.iterator();
                                                if (skuIterator.hasNext()) {
                                                    skuIterator.next();
                                                    throw null;
                                                }
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                }
                                                if (arrayList2.size() > 1) {
                                                    ArrayList<String> additionalSkus = new ArrayList<>(arrayList2.size() - 1);
                                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(arrayList2.size() - 1);
                                                    if (1 < arrayList2.size()) {
                                                        arrayList2.get(1);
                                                        throw null;
                                                    }
                                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                }
                                                launchActivity = activity;
                                            } else {
                                                // Both additional-product lists are sized
                                                // list.size() - 1, which is 0 for the single product
                                                // here.
                                                ArrayList<String> arrayList10 = new ArrayList<>(list.size() - 1);
                                                ArrayList<String> arrayList11 = new ArrayList<>(list.size() - 1);
                                                ArrayList<String> arrayList12 = new ArrayList<>();
                                                ArrayList<String> arrayList13 = new ArrayList<>();
                                                ArrayList<String> arrayList14 = new ArrayList<>();
                                                launchActivity = activity;
                                                // For each entry, its f value joins arrayList12 when
                                                // non-empty, its offer token always joins
                                                // arrayList13, and its g value joins arrayList14
                                                // when non-empty; entries from index 1 on also add
                                                // their id and type to the additional lists. With
                                                // one product, arrayList13 gets one element and
                                                // arrayList10 and arrayList11 stay empty.
                                                for (int i = 0; i < list.size(); i++) {
                                                    BillingFlowParams.ProductDetailsParams productDetailsParams3 = (BillingFlowParams.ProductDetailsParams) list.get(i);
                                                    ProductDetails productDetails2 = productDetailsParams3.a;
                                                    if (!productDetails2.f.isEmpty()) {
                                                        arrayList12.add(productDetails2.f);
                                                    }
                                                    arrayList13.add(productDetailsParams3.b);
                                                    if (!TextUtils.isEmpty(productDetails2.g)) {
                                                        arrayList14.add(productDetails2.g);
                                                    }
                                                    if (i > 0) {
                                                        arrayList10.add(((BillingFlowParams.ProductDetailsParams) list.get(i)).a.getProductId());
                                                        arrayList11.add(((BillingFlowParams.ProductDetailsParams) list.get(i)).a.getProductType());
                                                    }
                                                }
                                                // This key is always put in the ProductDetails
                                                // branch, so the field m check below applies to
                                                // every launch that takes that branch.
                                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", arrayList13);
                                                if (!arrayList12.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", arrayList12);
                                                }
                                                if (!arrayList14.isEmpty()) {
                                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", arrayList14);
                                                }
                                                // additionalSkus and additionalSkuTypes are added
                                                // only for entries beyond the first, so a
                                                // single-product purchase omits them.
                                                if (!arrayList10.isEmpty()) {
                                                    bundle.putStringArrayList("additionalSkus", arrayList10);
                                                    bundle.putStringArrayList("additionalSkuTypes", arrayList11);
                                                }
                                            }
                                            // When this check fails, continue skips to the next
                                            // entry of the product-details loop instead of
                                            // launching.
                                            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClientImpl.m) {
                                                BillingResult offerIdResult = h0_2.n;
                                                billingClientImpl.i(f0_2.a(21, 2, offerIdResult));
                                                billingClientImpl.d(offerIdResult);
                                                continue;
                                            }
                                            if (skuDetails != null) {
                                                throw null;
                                            }
                                            boolean z10;
                                            // z10 records whether skuPackageName was added; it
                                            // feeds the apiVersion choice below.
                                            if (!TextUtils.isEmpty(productDetailsParams.a.b())) {
                                                bundle.putString("skuPackageName", productDetailsParams.a.b());
                                                z10 = true;
                                            } else {
                                                z10 = false;
                                            }
                                            if (!TextUtils.isEmpty((CharSequence) null)) {
                                                bundle.putString("accountName", null);
                                            }
                                            // The PROXY_PACKAGE extra is read from this activity's
                                            // own launching intent; when present, the package name
                                            // and its versionName are added, with the text package
                                            // not found when the package manager cannot resolve
                                            // it. A null intent is only logged.
                                            Intent intent = launchActivity.getIntent();
                                            if (intent == null) {
                                                zzb.zzk("BillingClient", "Activity's intent is null.");
                                            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                                String stringExtra = intent.getStringExtra("PROXY_PACKAGE");
                                                bundle.putString("proxyPackage", stringExtra);
                                                try {
                                                    bundle.putString("proxyPackageVersion", billingClientImpl.e.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
                                                } catch (PackageManager.NameNotFoundException notFound) {
                                                    bundle.putString("proxyPackageVersion", "package not found");
                                                }
                                            }
                                            // apiVersion is picked in this order: 17 when p is
                                            // true and list is non-empty, else 15 when n and z10
                                            // are true, else 9 when l is true, else 6. For the
                                            // single product here, p true gives 17 whatever the
                                            // other flags are.
                                            int apiVersion = billingClientImpl.p && !list.isEmpty() ? 17
                                                    : billingClientImpl.n && z10 ? 15 : billingClientImpl.l ? 9 : 6;
                                            // 78 is the reason reported when the later response
                                            // code is non-zero and buyIntentBundle is null; a
                                            // non-null bundle switches it to 23.
                                            errorReason = 78;
                                            future = billingClientImpl.h(new v_2(billingClientImpl, apiVersion, productId, productType, build, bundle),
                                                    5000L, null, billingClientImpl.c);
                                        } else {
                                            launchActivity = activity;
                                            errorReason = 80;
                                            future = billingClientImpl.h(new t_2(billingClientImpl, productId, productType, 1), 5000L, null,
                                                    billingClientImpl.c);
                                        }
                                        try {
                                            // A null future means nothing was submitted; the
                                            // h0_2.j result is reported with reason 25 and the
                                            // loop moves on to the next entry.
                                            if (future == null) {
                                                BillingResult disconnectedResult = h0_2.j;
                                                billingClientImpl.i(f0_2.a(25, 2, disconnectedResult));
                                                billingClientImpl.d(disconnectedResult);
                                                continue;
                                            }
                                            // Blocks this callback for up to 5000 ms waiting for
                                            // the buy-intent bundle; a timeout or a cancellation
                                            // goes to the first catch.
                                            Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                            // The response code and debug message are read from
                                            // the bundle; a non-zero code is reported as a
                                            // BillingResult built from both, and no intent is
                                            // started.
                                            int responseCode = zzb.zzb(buyIntentBundle, "BillingClient");
                                            String debugMessage = zzb.zzg(buyIntentBundle, "BillingClient");
                                            if (responseCode != 0) {
                                                zzb.zzk("BillingClient",
                                                        "Unable to buy item, Error response code: " + responseCode);
                                                BillingResult buyResult = h0_2.a(responseCode, debugMessage);
                                                if (buyIntentBundle != null) {
                                                    errorReason = 23;
                                                }
                                                billingClientImpl.i(f0_2.a(errorReason, 2, buyResult));
                                                billingClientImpl.d(buyResult);
                                                continue;
                                            }
                                            // The PendingIntent stored under BUY_INTENT is put
                                            // into an intent for ProxyBillingActivity, which is
                                            // started from this activity.
                                            Intent buyIntent = new Intent(launchActivity, ProxyBillingActivity.class);
                                            buyIntent.putExtra("BUY_INTENT",
                                                    (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                            launchActivity.startActivity(buyIntent);
                                        } catch (TimeoutException | CancellationException e) {
                                            // A timeout or cancellation is reported with the
                                            // h0_2.k result and reason 4; the next catch handles
                                            // every other exception with h0_2.j and reason 5.
                                            zzb.zzl("BillingClient",
                                                    "Time out while launching billing flow. Try to reconnect", e);
                                            BillingResult timeoutResult = h0_2.k;
                                            billingClientImpl.i(f0_2.a(4, 2, timeoutResult));
                                            billingClientImpl.d(timeoutResult);
                                            continue;
                                        } catch (Exception e) {
                                            zzb.zzl("BillingClient",
                                                    "Exception while launching billing flow. Try to reconnect", e);
                                            BillingResult failedResult = h0_2.j;
                                            billingClientImpl.i(f0_2.a(5, 2, failedResult));
                                            billingClientImpl.d(failedResult);
                                            continue;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Reached when d or d.b is null: only i(...) is called, d(...)
                            // receives no result and no purchase screen opens.
                            billingClientImpl.i(f0_2.a(12, 2, h0_2.q));
                        }
                    }
                }
            }
        };
        BillingClientImpl billingClientImpl = (BillingClientImpl) billingClient;
        // The query is sent only when the client is ready and field p is true; otherwise the
        // listener is called at once with an empty ArrayList, so its loop finds no entry and
        // nothing is launched.
        if (!billingClientImpl.isReady()) {
            BillingResult disconnectedResult = h0_2.j;
            billingClientImpl.i(f0_2.a(2, 7, disconnectedResult));
            productDetailsResponseListener.onProductDetailsResponse(disconnectedResult, new ArrayList<>());
        } else if (!billingClientImpl.p) {
            zzb.zzk("BillingClient", "Querying product details is not supported.");
            BillingResult unsupportedResult = h0_2.o;
            billingClientImpl.i(f0_2.a(20, 7, unsupportedResult));
            productDetailsResponseListener.onProductDetailsResponse(unsupportedResult, new ArrayList<>());
        } else if (billingClientImpl.h(new t_2(billingClientImpl, params, productDetailsResponseListener, 0), 30000L,
                new u_2(billingClientImpl, productDetailsResponseListener, 0), billingClientImpl.c()) == null) {
            // A null return from h(...) also calls the listener with an empty list, after the e()
            // result is logged with reason 25; a non-null return leaves the listener to the t_2
            // and u_2 objects that hold it.
            BillingResult errorResult = billingClientImpl.e();
            billingClientImpl.i(f0_2.a(25, 7, errorResult));
            productDetailsResponseListener.onProductDetailsResponse(errorResult, new ArrayList<>());
        }
    }
}
