package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * This listener takes no action when the flight search request fails.
 */
public class FlightListSearchErrorListener implements Response.ErrorListener {

    public FlightListSearchErrorListener(FlightListActivity.FlightSearchTask flightSearchTask) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
