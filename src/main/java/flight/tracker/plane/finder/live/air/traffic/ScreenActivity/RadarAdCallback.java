/*
 * Follows the interstitial ad shown from the radar screen. When the ad is shown, it clears the
 * activity's ad reference so the single-use ad object is dropped. Dismissing the ad finishes the
 * activity. A failed show is only logged.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class RadarAdCallback extends FullScreenContentCallback {

    /**
     * Owner of the activity whose interstitial ad this callback follows.
     */
    public final AasActivityFlightRadar.RadarAdHost radarAdHost;

    public RadarAdCallback(AasActivityFlightRadar.RadarAdHost radarAdHost) {
        this.radarAdHost = radarAdHost;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        this.radarAdHost.activity.finish();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        this.radarAdHost.activity.mInterstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
