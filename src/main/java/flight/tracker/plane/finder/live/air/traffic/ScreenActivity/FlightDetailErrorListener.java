/*
 * Volley error listener for the flight detail request. Its constructor does not keep the given
 * task, and onErrorResponse does nothing.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import com.android.volley.VolleyError;

public class FlightDetailErrorListener implements com.android.volley.Response.ErrorListener {

    public FlightDetailErrorListener(AasActivityFlightDataview.FlightDataFetchTask detailHost) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
