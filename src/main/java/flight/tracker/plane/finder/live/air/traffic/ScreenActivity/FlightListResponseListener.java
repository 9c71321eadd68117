/*
 * Turns the JSON reply of a flight-number search into FlightDetailModel rows on the searching
 * activity. onResponse walks result.response.data and builds one model per flight with the
 * activity's isKeyAvailable, returnTime and convertDate helpers. Only flights that pass the date
 * filter go into activity.flightDetailModelList. It then closes the progress dialog and writes the
 * history row. Last, it either prepares the RecyclerView or calls noFlightFound, then builds a
 * FlightAdapter on the list. FlightListErrorListener is the failure counterpart on the same task.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.FlightAdapter;
import models.FlightDetailModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the flights of the searched number that depart on the searched date. Saves the search to
 * history unless the screen was opened from history, then shows either the list or the no-flight
 * dialog.
 */
public class FlightListResponseListener implements com.android.volley.Response.Listener<String> {

    /**
     * Task whose activity receives the flights found for the searched number.
     */
    public final FlightListByFlightNoActivity.FlightListFetchTask fetchHost;

    /**
     * The task carries its activity, which holds everything this listener reads or fills: the
     * searched number and date, the list, the dialog and the database helper.
     */
    public FlightListResponseListener(FlightListByFlightNoActivity.FlightListFetchTask fetchHost) {
        this.fetchHost = fetchHost;
    }

    @Override
    public void onResponse(String response) {
        FlightListByFlightNoActivity activity = this.fetchHost.activity;
        // An exception outside the per-flight parsing skips the rest: the dialog dismissal, the
        // history row and the list update.
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("result").getJSONObject("response");
            // isNull is true both for an absent data key and for JSON null, so either case adds no
            // flights and still goes on to the dialog, history and empty-list steps.
            if (!jsonObject.isNull("data")) {
                JSONArray data = jsonObject.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    try {
                        FlightDetailModel flightDetailModel = new FlightDetailModel();
                        JSONObject flightObj = data.getJSONObject(i);
                        JSONObject identificationObj = flightObj.getJSONObject("identification");
                        flightDetailModel.flightId = identificationObj.getString("id");
                        flightDetailModel.flightNumber = identificationObj.getJSONObject("number").getString("default");
                        flightDetailModel.status = flightObj.getJSONObject("status").getString("text");

                        JSONObject airportObj = flightObj.getJSONObject("airport");
                        JSONObject originObj = airportObj.getJSONObject("origin");
                        flightDetailModel.originName = originObj.getString("name");
                        // The city label joins the region city with the IATA code; for example,
                        // city Paris and iata CDG give "Paris (CDG)".
                        flightDetailModel.originCity = originObj.getJSONObject("position").getJSONObject("region").getString("city") + " (" + originObj.getJSONObject("code").getString("iata") + ")";
                        // Departure times are formatted with this origin zone, and arrival times
                        // with the destination zone read below.
                        String originZone = originObj.getJSONObject("timezone").getString("name");
                        // Without a destination the times stay unset and the date filter drops the flight.
                        if (activity.isKeyAvailable(airportObj, "destination") && !airportObj.isNull("destination")) {
                            JSONObject destinationObj = airportObj.getJSONObject("destination");
                            flightDetailModel.destinationName = destinationObj.getString("name");
                            flightDetailModel.destinationCity = destinationObj.getJSONObject("position").getJSONObject("region").getString("city") + " (" + destinationObj.getJSONObject("code").getString("iata") + ")";
                            String destinationZone = destinationObj.getJSONObject("timezone").getString("name");

                            JSONObject timeObj = flightObj.getJSONObject("time");
                            JSONObject scheduledObj = timeObj.getJSONObject("scheduled");
                            // A JSON null comes back from getString as the text "null" and is
                            // shown as "N/A". Any other value is parsed as a long and formatted by
                            // returnTime.
                            flightDetailModel.scheduledDeparture = scheduledObj.getString("departure").equals("null") ? "N/A" : activity.returnTime(Long.parseLong(scheduledObj.getString("departure")), originZone);
                            flightDetailModel.scheduledArrival = scheduledObj.getString("arrival").equals("null") ? "N/A" : activity.returnTime(Long.parseLong(scheduledObj.getString("arrival")), destinationZone);
                            String realDeparture = timeObj.getJSONObject("real").getString("departure");
                            flightDetailModel.realDeparture = realDeparture.equals("null") ? "N/A" : activity.returnTime(Long.parseLong(realDeparture), originZone);
                            String estimatedArrival = timeObj.getJSONObject("estimated").getString("arrival");
                            flightDetailModel.estimatedArrival = estimatedArrival.equals("null") ? "N/A" : activity.returnTime(Long.parseLong(estimatedArrival), destinationZone);

                            // A missing or null airline shows as "N/A" in all three airline fields.
                            if (activity.isKeyAvailable(flightObj, "airline") && !flightObj.isNull("airline")) {
                                JSONObject airlineObj = flightObj.getJSONObject("airline");
                                flightDetailModel.airlineName = airlineObj.getString("name");
                                // icao and iata are both read from the same code object. If either
                                // is missing, the flight is dropped in the inner catch rather than
                                // falling back to "N/A".
                                flightDetailModel.airlineIcao = airlineObj.getJSONObject("code").getString("icao");
                                flightDetailModel.airlineIata = airlineObj.getJSONObject("code").getString("iata");
                            } else {
                                flightDetailModel.airlineName = "N/A";
                                flightDetailModel.airlineIcao = "N/A";
                                flightDetailModel.airlineIata = "N/A";
                            }
                        }
                        // Only flights departing on the searched date (yyyy-MM-dd) are kept.
                        if (flightDetailModel.scheduledDeparture != null && !flightDetailModel.scheduledDeparture.equals("N/A")
                                && activity.convertDate(flightDetailModel.scheduledDeparture).equals(activity.edDateNo)) {
                            // Kept flights are appended in reply order. A null or "N/A" scheduled
                            // departure never reaches convertDate, so such flights are always
                            // dropped.
                            activity.flightDetailModelList.add(flightDetailModel);
                        }
                    } catch (JSONException e) {
                        // A flight missing a field is skipped; the other flights are still read.
                        e.printStackTrace();
                    }
                }
            }

            // Dismissed once parsing ends, for any number of flights, including none.
            if (activity.pd != null && activity.pd.isShowing()) {
                activity.pd.dismiss();
            }

            // The value packs number and date as "number##date", the form the history screen splits.
            if (!activity.isFromHistory) {
                // Each fresh search adds a new row, even when the same number and date were
                // searched before, because nothing checks for an existing row.
                SQLiteDatabase db = activity.dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("value", activity.edFlightNo + "##" + activity.edDateNo);
                // date_time comes from the activity's getCurrentDateTime. The history screen
                // orders by id, not by this text.
                values.put("date_time", activity.getCurrentDateTime());
                values.put("type", "SearchByNo");
                db.insert("tbl_search_history", null, values);
            }

            // The layout manager and animator are set only when flights exist; with none,
            // noFlightFound runs instead.
            if (activity.flightDetailModelList.size() > 0) {
                activity.txt_nomsg.setVisibility(View.GONE);
                activity.rvFlightStatus.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
                activity.rvFlightStatus.setItemAnimator(new DefaultItemAnimator());
            } else {
                activity.noFlightFound();
            }
            // The adapter is set in both branches, so an empty search still replaces any earlier
            // adapter with one over the current list.
            activity.flightStatusAdapter = new FlightAdapter(activity, activity.flightDetailModelList, activity);
            activity.rvFlightStatus.setAdapter(activity.flightStatusAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
