/*
 * Reacts to full-screen ad events for the history screen's interstitial. Once the ad shows, the
 * activity's mInterstitialAd is cleared so the used ad is not shown again. Dismissal closes the
 * activity, while a failed show only logs and leaves the activity open.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AasHistoryAdCallback extends FullScreenContentCallback {
    public final AasActivityHistory.HistoryAdHolder holder;

    public AasHistoryAdCallback(AasActivityHistory.HistoryAdHolder fullAdHolder) {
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
        this.holder.outer.finish();
    }
}
