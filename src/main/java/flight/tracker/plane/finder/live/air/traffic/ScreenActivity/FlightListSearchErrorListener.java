package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed flight search request closes the progress dialog and is shown the same way as a route
 * with no flights.
 */
public class FlightListSearchErrorListener implements Response.ErrorListener {
    public final FlightListActivity.FlightSearchTask task;

    public FlightListSearchErrorListener(FlightListActivity.FlightSearchTask flightSearchTask) {
        this.task = flightSearchTask;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (task.outer.pd != null && task.outer.pd.isShowing()) {
            task.outer.pd.dismiss();
        }
        task.outer.noFlightFound();
    }
}
