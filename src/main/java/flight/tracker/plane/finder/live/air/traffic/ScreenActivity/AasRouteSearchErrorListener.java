package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * This listener takes no action when the route search request fails.
 */
public class AasRouteSearchErrorListener implements Response.ErrorListener {

    public AasRouteSearchErrorListener(AasActivityGetFlightByRoute.FlightRouteSearchTask searchByRouteTask) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
