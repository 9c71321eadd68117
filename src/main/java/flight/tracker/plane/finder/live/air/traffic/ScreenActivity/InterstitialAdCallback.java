/*
 * Reacts to an interstitial ad's full-screen events for the airport screen reached through
 * airportHost. When the ad shows, that screen's mInterstitialAd reference is set to null. When it
 * is dismissed, the screen finishes. A failure to show is only logged.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAdCallback extends FullScreenContentCallback {
    
    @Override
    public void onAdDismissedFullScreenContent() {

        // Called when fullscreen content is dismissed.
        Log.d("TAG", "The ad was dismissed.");
        // The airport screen closes only once the ad has been dismissed, not when it first
        // appears.
        airportHost.activity.finish();

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.

        airportHost.activity.mInterstitialAd = null;
        Log.d("TAG", "The ad was shown.");

    }

    public final AasActivityAirport.AirportInterstitialHolder airportHost;

    public InterstitialAdCallback(AasActivityAirport.AirportInterstitialHolder airportInterstitialHolder) {
        airportHost = airportInterstitialHolder;
    }
}
