package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Small helpers of the radar: the connection check, a short toast and the saved map mode.
 */
public class NetworkUtils {

    /**
     * Stores the map mode (1 normal, 2 satellite, 3 terrain) where the radar reads it.
     */
    public static void setMapMode(Context context, int mapModeId) {
        context.getSharedPreferences("MapModeId", 0).edit().putInt("MapModeId", mapModeId).apply();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
