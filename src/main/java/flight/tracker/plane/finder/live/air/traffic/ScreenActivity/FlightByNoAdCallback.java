/*
 * Follows the interstitial ad shown from the flight-by-number screen. When the ad is shown, it
 * clears the activity's ad reference so that the used ad object is not shown again. When the ad is
 * dismissed, it closes the activity. A failure to show is only logged.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class FlightByNoAdCallback extends FullScreenContentCallback {

    /**
     * Owner of the activity whose interstitial ad this callback follows.
     */
    public final AasActivityGetFlightByNo.FlightByNoAdHost byNoAdHost;

    public FlightByNoAdCallback(AasActivityGetFlightByNo.FlightByNoAdHost byNoAdHost) {
        this.byNoAdHost = byNoAdHost;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        this.byNoAdHost.activity.finish();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        this.byNoAdHost.activity.mInterstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
