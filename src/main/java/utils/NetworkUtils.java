package utils;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.RequestQueue;

/**
 * Small helpers of the screens: the connection check, a short toast, the radar's saved map mode and
 * what a screen releases when it is destroyed.
 */
public class NetworkUtils {

    /**
     * Stores the map mode (1 normal, 2 satellite, 3 terrain) where the radar reads it.
     */
    public static void setMapMode(Context context, int mapModeId) {
        context.getSharedPreferences("MapModeId", Context.MODE_PRIVATE).edit().putInt("MapModeId", mapModeId).apply();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * What a screen releases when it is destroyed: its dialogs that still show, its pending
     * requests (cancelled, so none is delivered) and the threads of its request queue.
     */
    public static void release(RequestQueue queue, Dialog... dialogs) {
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        queue.cancelAll(request -> true);
        queue.stop();
    }
}
