/*
 * Volley error listener for the flight-number search. Any request failure calls the activity's
 * no-flight-found handling through the task's activity.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import com.android.volley.VolleyError;

public class FlightByNoErrorListener implements com.android.volley.Response.ErrorListener {

    /**
     * Task whose activity is told when no flight could be loaded.
     */
    public final AasActivityGetFlightByNo.FetchFlightListTask byNoErrorHost;

    public FlightByNoErrorListener(AasActivityGetFlightByNo.FetchFlightListTask byNoErrorHost) {
        this.byNoErrorHost = byNoErrorHost;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.byNoErrorHost.activity.noFlightFound();
    }
}
