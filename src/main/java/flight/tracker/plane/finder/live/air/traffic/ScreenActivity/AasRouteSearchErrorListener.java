package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed route search request closes the progress dialog and is shown the same way as a route
 * with no flights.
 */
public class AasRouteSearchErrorListener implements Response.ErrorListener {
    public final AasActivityGetFlightByRoute.FlightRouteSearchTask task;

    public AasRouteSearchErrorListener(AasActivityGetFlightByRoute.FlightRouteSearchTask searchByRouteTask) {
        this.task = searchByRouteTask;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (task.outer.pd != null && task.outer.pd.isShowing()) {
            task.outer.pd.dismiss();
        }
        task.outer.noFlightFound();
    }
}
