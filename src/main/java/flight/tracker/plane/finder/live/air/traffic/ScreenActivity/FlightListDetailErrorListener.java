package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed flight detail request is handled as a reply with no flights: the chain goes on to the
 * next search result, or the progress dialog closes after the last one.
 */
public class FlightListDetailErrorListener implements Response.ErrorListener {
    public final FlightListActivity.FlightListTask task;

    public FlightListDetailErrorListener(FlightListActivity.FlightListTask flightDetailTask) {
        this.task = flightDetailTask;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        new FlightListDetailListener(task).onResponse("{\"result\":{\"response\":{\"data\":[]}}}");
    }
}
