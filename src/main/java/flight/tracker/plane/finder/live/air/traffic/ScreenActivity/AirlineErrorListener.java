/*
 * Handles a failed airline-list request for AasActivityAirlineDetail.AirlineDetailTask. It reaches
 * the screen through the task's activity field, closes that activity's progress dialog and shows a
 * short toast on it.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed request closes the loading dialog and says that no airline list came.
 */
public class AirlineErrorListener implements Response.ErrorListener {
    public final AasActivityAirlineDetail.AirlineDetailTask airlineTask;

    public AirlineErrorListener(AasActivityAirlineDetail.AirlineDetailTask airlineTask) {
        this.airlineTask = airlineTask;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // pd can be null or already closed when the error arrives, and both checks stop dismiss
        // from running then.
        if (airlineTask.activity.pd != null && airlineTask.activity.pd.isShowing()) {
            airlineTask.activity.pd.dismiss();
        }
        Toast.makeText(airlineTask.activity, "Airline data not available.", Toast.LENGTH_SHORT).show();
    }
}
