/*
 * Turns a successful airline-list response into AirlineModel rows on the detail screen, then
 * closes the loading dialog and binds a new AirlineAdapter to rvAirlines. All shared state lives
 * on the task's activity: the list, the dialog, the adapter and the recycler. This listener writes
 * to each of them in that order.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;

import app.adapters.AirlineAdapter;
import models.AirlineModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirlineResponseListener implements Response.Listener<String> {
    public final AasActivityAirlineDetail.AirlineDetailTask airlineTask;

    public AirlineResponseListener(AasActivityAirlineDetail.AirlineDetailTask airlineDetailTask) {
        airlineTask = airlineDetailTask;
    }

    @Override
    public void onResponse(String response) {
        try {
            System.out.println(response);
            // A missing "rows" or field throws JSONException. Rows parsed before that stay in the
            // list and are shown below.
            JSONArray rows = new JSONObject(response).getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject jsonObject = rows.getJSONObject(i);
                AirlineModel airlineModel = new AirlineModel();
                airlineModel.name = jsonObject.getString("Name");
                airlineModel.code = jsonObject.getString("Code");
                airlineModel.icao = jsonObject.getString("ICAO");
                // Rows are appended to whatever the list already holds, and nothing here clears it
                // first.
                airlineTask.activity.airlineModelList.add(airlineModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This sits after the try block, so the dialog closes and the list is bound even when
        // parsing stopped part way or never began.
        if (airlineTask.activity.pd != null && airlineTask.activity.pd.isShowing()) {
            airlineTask.activity.pd.dismiss();
        }
        // A new adapter is built on every response over the same shared list. The activity is
        // passed both as the context and as the third argument.
        airlineTask.activity.airlineAdapter = new AirlineAdapter(airlineTask.activity, airlineTask.activity.airlineModelList, airlineTask.activity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(airlineTask.activity.getApplicationContext());
        airlineTask.activity.rvAirlines.setLayoutManager(linearLayoutManager);
        airlineTask.activity.rvAirlines.setItemAnimator(new DefaultItemAnimator());
        airlineTask.activity.rvAirlines.setAdapter(airlineTask.activity.airlineAdapter);
    }
}
