package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * This listener takes no action when a flight detail request fails.
 */
public class FlightListErrorListener3 implements Response.ErrorListener {

    public FlightListErrorListener3(FlightListActivity.FlightListTask flightDetailTask) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
