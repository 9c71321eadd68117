package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import com.android.volley.VolleyError;

/**
 * A failed request closes the progress dialog and is shown the same way as a search that found no
 * matching flights.
 */
public class FlightListErrorListener implements com.android.volley.Response.ErrorListener {

    public final FlightListByFlightNoActivity.FlightListFetchTask errorHost;

    public FlightListErrorListener(FlightListByFlightNoActivity.FlightListFetchTask errorHost) {
        this.errorHost = errorHost;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (this.errorHost.activity.pd != null && this.errorHost.activity.pd.isShowing()) {
            this.errorHost.activity.pd.dismiss();
        }
        this.errorHost.activity.noFlightFound();
    }
}
