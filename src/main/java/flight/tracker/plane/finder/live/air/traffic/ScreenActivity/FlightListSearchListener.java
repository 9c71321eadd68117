/*
 * Handles the flight search reply. Each result whose type is not "airport" is appended to the
 * activity's liveFlightModelList with its label, and a history row is written. Then either the
 * detail chain starts with the first result, or the empty-result screen is shown. Most fields read
 * from each result and its detail object are discarded; those reads matter only because a missing
 * required key throws. The progress dialog stays open while the chain runs and is closed here only
 * when nothing was listed.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.android.volley.Response;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.FlightAdapter;
import models.FlightRouteModel;

public class FlightListSearchListener implements Response.Listener<String> {
    public final FlightListActivity.FlightSearchTask task;

    public FlightListSearchListener(FlightListActivity.FlightSearchTask flightSearchTask) {
        this.task = flightSearchTask;
    }

    @Override
    public void onResponse(String response) {
        try {
            // The try wraps the whole loop, so one result missing id, label, type or detail ends
            // parsing there. Results already appended stay in the list.
            JSONArray results = new JSONObject(response).getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject resultObj = results.getJSONObject(i);
                FlightRouteModel flightRouteModel = new FlightRouteModel();
                resultObj.getString("id");
                flightRouteModel.label = resultObj.getString("label");
                resultObj.getString("type");
                JSONObject detailObj = resultObj.getJSONObject("detail");
                // Optional detail keys are checked with isKeyAvailable before reading, and the
                // values read are not stored.
                if (this.task.outer.isKeyAvailable(detailObj, "lat")) {
                    detailObj.getString("lat");
                }
                if (this.task.outer.isKeyAvailable(detailObj, "lon")) {
                    detailObj.getString("lon");
                }
                if (this.task.outer.isKeyAvailable(detailObj, "schd_from")) {
                    detailObj.getString("schd_from");
                } else {
                    // When the result has no schd_from, this only checks that edFrom is non-null;
                    // a null field throws NullPointerException.
                    Objects.requireNonNull(this.task.outer.edFrom);
                }
                if (this.task.outer.isKeyAvailable(detailObj, "schd_to")) {
                    detailObj.getString("schd_to");
                } else {
                    Objects.requireNonNull(this.task.outer.edTo);
                }
                if (this.task.outer.isKeyAvailable(detailObj, "ac_type")) {
                    detailObj.getString("ac_type");
                }
                if (this.task.outer.isKeyAvailable(detailObj, "route")) {
                    detailObj.getString("route");
                }
                if (this.task.outer.isKeyAvailable(detailObj, "reg")) {
                    detailObj.getString("reg");
                }
                if (this.task.outer.isKeyAvailable(detailObj, "callsign")) {
                    detailObj.getString("callsign");
                }
                if (this.task.outer.isKeyAvailable(detailObj, "operator")) {
                    detailObj.getString("operator");
                }
                // A result typed "airport" is left out; a result of any other type is listed.
                if (!resultObj.getString("type").equals("airport")) {
                    this.task.outer.liveFlightModelList.add(flightRouteModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs whether or not parsing succeeded, so a failed parse still writes a row. When
        // isFromHistory is set, nothing is written.
        if (!this.task.outer.isFromHistory) {
            // Example: fromVal "LHR" and toVal "JFK" are stored as "LHR##JFK".
            String historyValue = this.task.outer.fromVal + "##" + this.task.outer.toVal;
            String currentDateTime = this.task.outer.getCurrentDateTime();
            System.out.println(this.task.outer.getCurrentDateTime());
            SQLiteDatabase writableDatabase = this.task.outer.dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("value", historyValue);
            contentValues.put("date_time", currentDateTime);
            // The row type is "SearchByRoute", the same value AasRouteSearchListener writes.
            contentValues.put("type", "SearchByRoute");
            writableDatabase.insert("tbl_search_history", null, contentValues);
        }
        try {
            if (this.task.outer.liveFlightModelList.size() > 0) {
                this.task.outer.txt_nomsg.setVisibility(View.GONE);
                // Setting 1 marks the first request as sent; each detail reply advances the count
                // from there.
                this.task.outer.totalFlight = 1;
                this.task.outer.new FlightListTask(this.task.outer.liveFlightModelList.get(0).label.split("/")[0]).execute();
                // Returning here leaves the progress dialog open; FlightListDetailListener closes
                // it when the chain ends.
                return;
            }
            // Clearing the detail list and installing an adapter over it removes any earlier
            // flights from the screen.
            task.outer.flightDetailModelList.clear();
            task.outer.noFlightFound();
            task.outer.flightStatusAdapter = new FlightAdapter(task.outer, task.outer.flightDetailModelList, task.outer);
            task.outer.rvLiveFlight.setAdapter(task.outer.flightStatusAdapter);
            if (task.outer.pd != null && task.outer.pd.isShowing()) {
                task.outer.pd.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
