/*
 * Follows the interstitial ad shown from the flight-by-route screen. When the ad is shown, it
 * clears the activity's ad reference so the single-use ad is not shown again. When the ad is
 * dismissed, it finishes the activity. If the ad fails to show, it only logs.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class FlightByRouteAdCallback extends FullScreenContentCallback {

    /**
     * Owner of the activity whose interstitial ad this callback follows.
     */
    public final AasActivityGetFlightByRoute.FlightByRouteAdHost byRouteAdHost;

    public FlightByRouteAdCallback(AasActivityGetFlightByRoute.FlightByRouteAdHost byRouteAdHost) {
        this.byRouteAdHost = byRouteAdHost;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        this.byRouteAdHost.activity.finish();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        this.byRouteAdHost.activity.mInterstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
