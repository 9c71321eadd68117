package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the one remove-ads flag that a purchase sets. isAdsRemoved, isAdFree and isPremium are
 * three names the screens use for that same flag.
 */
public class PrefManager {

    private static final String PREF_NAME = "flight_tracker_prefs";
    private static final String KEY_ADS_REMOVED = "ads_removed";

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setAdsRemoved(boolean adsRemoved) {
        pref.edit().putBoolean(KEY_ADS_REMOVED, adsRemoved).apply();
    }

    public boolean isAdsRemoved() {
        return pref.getBoolean(KEY_ADS_REMOVED, false);
    }

    public boolean isAdFree() {
        return isAdsRemoved();
    }

    public boolean isPremium() {
        return isAdsRemoved();
    }
}
