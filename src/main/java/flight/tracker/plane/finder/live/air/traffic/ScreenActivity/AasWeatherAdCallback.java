/*
 * Reacts to full-screen ad events for the weather screen's interstitial. Once the ad shows, the
 * activity's mInterstitialAd is cleared so the used ad is not shown again. Dismissal requests a
 * new ad through LoadAD and then closes the activity, while a failed show only logs.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AasWeatherAdCallback extends FullScreenContentCallback {
    public final AasActivityWeatherData.WeatherAdHolder holder;

    public AasWeatherAdCallback(AasActivityWeatherData.WeatherAdHolder fullAdHolder) {
        this.holder = fullAdHolder;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        this.holder.outer.mInterstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        this.holder.outer.LoadAD();
        this.holder.outer.finish();
    }
}
