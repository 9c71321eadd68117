package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Keeps no reference to the task. Request errors change nothing on screen.
 */
public class AirlineErrorListener implements Response.ErrorListener {

    public AirlineErrorListener(AasActivityAirlineDetail.AirlineDetailTask airlineTask) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
