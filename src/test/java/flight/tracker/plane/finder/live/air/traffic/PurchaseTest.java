/*
 * Tests the remove-ads purchase screen and the flag it stores through PrefManager. One test walks
 * the screen's buttons and links, one feeds onPurchasesUpdated a series of billing results and
 * checks when the flag turns on, and one checks that the flight detail screen adds an ad view only
 * while the flag is off. A small BillingClientImpl subclass lets a purchase be acknowledged within
 * the test.
 */
package flight.tracker.plane.finder.live.air.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.q0_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import flight.tracker.plane.finder.live.air.traffic.Common.PrivacyPolicy;
import flight.tracker.plane.finder.live.air.traffic.Common.Purchase_Activity;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityFlightDataview;
import prefs.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * The product id that every purchase built here names.
     */
    private static final String REMOVE_ADS = "alphaflighttracker.remove.ads";

    private Purchase_Activity open() {
        return Robolectric.buildActivity(Purchase_Activity.class).setup().get();
    }

    /** A purchase as Play would report it: built by this test alone. */
    private static Purchase purchase(boolean acknowledged) throws Exception {
        // The JSON names the one product, a purchase state, the acknowledged flag and a token;
        // only acknowledged varies between callers.
        return new Purchase("{\"productIds\":[\"" + REMOVE_ADS + "\"],\"purchaseState\":1,\"acknowledged\":"
                + acknowledged + ",\"purchaseToken\":\"token\"}");
    }

    /** A billing service that is ready and accepts every acknowledgement: test code alone. */
    private static final class AcceptingPlayStore extends BillingClientImpl {
        /**
         * super receives a null first argument and the activity twice; isReady is forced true so
         * the screen goes on to acknowledge the purchase.
         */
        AcceptingPlayStore(Purchase_Activity activity) {
            super(null, activity, activity);
            l = true;
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public Future<?> h(Object task, long timeoutMs, Object onTimeout, Handler handler) {
            ((q0_2) task).c.onAcknowledgePurchaseResponse(new BillingResult(0, ""));
            return CompletableFuture.completedFuture(null);
        }
    }

    @Test
    public void theScreenOffersPayStaysUnpaidAndItsLinksWork() {
        Purchase_Activity screen = open();
        assertEquals("Privacy Policy", screen.txt_privacyPolicy.getText().toString());

        // A tap on pay, with its posted work run, must neither set the flag nor start another
        // screen.
        screen.lin_pay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new PrefManager(screen).isAdFree());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.txt_privacyPolicy.performClick();
        PrivacyPolicy policy = TestSupport.follow(screen, PrivacyPolicy.class);
        assertEquals("https://apps.example/privacy", shadowOf(policy.webView).getLastLoadedUrl());

        // The start button opens the home screen and finishes this one.
        screen.btn_start.performClick();
        TestSupport.started(screen, MainActivity.class);
        assertTrue(screen.isFinishing());

        Purchase_Activity closed = open();
        closed.imgClose.performClick();
        assertTrue(closed.isFinishing());

        Purchase_Activity asked = open();
        // Exitdailog is opened twice: No leaves the screen open, and only Yes in a second dialog
        // finishes it.
        asked.Exitdailog();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btnNo).performClick();
        assertFalse(asked.isFinishing());
        asked.Exitdailog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(asked.isFinishing());
    }

    @Test
    public void purchaseResultsSetTheFlagOnlyForTheRemoveAdsProduct() throws Exception {
        Purchase_Activity screen = open();
        PrefManager prefs = new PrefManager(screen);

        // cancelled, then a purchase the unready client cannot acknowledge
        screen.onPurchasesUpdated(new BillingResult(1, ""), null);
        screen.onPurchasesUpdated(new BillingResult(0, ""), Collections.singletonList(purchase(false)));
        assertFalse(prefs.isAdsRemoved());
        // a pending purchase (state 2) is not handled
        screen.onPurchasesUpdated(new BillingResult(0, ""), Collections.singletonList(new Purchase(
                "{\"productIds\":[\"" + REMOVE_ADS + "\"],\"purchaseState\":2,\"acknowledged\":true}")));
        assertFalse(prefs.isAdsRemoved());

        // restored: already acknowledged
        screen.onPurchasesUpdated(new BillingResult(0, ""), Collections.singletonList(purchase(true)));
        assertTrue(prefs.isAdsRemoved());

        prefs.setAdsRemoved(false);
        // already owned
        screen.onPurchasesUpdated(new BillingResult(7, ""), null);
        assertTrue(prefs.isAdsRemoved());

        prefs.setAdsRemoved(false);
        // Swapping in the accepting client turns the same unacknowledged purchase that earlier
        // left the flag off into one that sets it.
        screen.mBillingClient = new AcceptingPlayStore(screen);
        screen.onPurchasesUpdated(new BillingResult(0, ""), Collections.singletonList(purchase(false)));
        assertTrue(prefs.isAdsRemoved());
    }

    @Test
    public void anAdFreeAppAddsNoAd() {
        // No flightData extra is passed; only the ad layout's child count matters here.
        Intent detail = new Intent().putExtra("flightId", "XX1-20260101");
        AasActivityFlightDataview withAds = Robolectric.buildActivity(AasActivityFlightDataview.class, detail).setup().get();
        // One child means an ad view was added while the flag was off.
        assertEquals(1, withAds.layout.getChildCount());

        // The flag persists in shared preferences, so the second screen built afterwards reads it
        // as on and adds nothing to the layout.
        new PrefManager(withAds).setAdsRemoved(true);
        AasActivityFlightDataview adFree = Robolectric.buildActivity(AasActivityFlightDataview.class, detail).setup().get();
        assertEquals(0, adFree.layout.getChildCount());
    }
}
