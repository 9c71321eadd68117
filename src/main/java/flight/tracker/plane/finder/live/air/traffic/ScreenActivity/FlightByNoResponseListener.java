/*
 * Parses the flight-number search response into a list of flights and keeps only those scheduled
 * to depart on the date the user entered. It fills the activity's shared flightDetailModelList. It
 * then dismisses the progress dialog and records the search in the SQLite history table unless the
 * search was opened from history. Last, it binds the list to the RecyclerView or shows the
 * no-flight message. Each flight is read in its own try, so one malformed flight does not stop the
 * others.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.FlightAdapter;
import models.FlightDetailModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightByNoResponseListener implements com.android.volley.Response.Listener {

    /**
     * Task whose activity receives the flights found for the searched number.
     */
    public final AasActivityGetFlightByNo.FetchFlightListTask byNoFetchHost;

    public FlightByNoResponseListener(AasActivityGetFlightByNo.FetchFlightListTask byNoFetchHost) {
        this.byNoFetchHost = byNoFetchHost;
    }

    @Override
    public void onResponse(Object response) {
        // The listener is raw-typed, so the cast assumes the request delivers its body as a
        // String; any other type throws and lands in the outer catch.
        String result = (String) response;
        Log.e("RESULT", result);
        // An exception outside the per-flight parsing skips everything after it: the dialog
        // dismissal, the history row and the list update.
        try {
            // Flights sit under result.response.data; if either wrapper object is missing, nothing
            // is parsed and the catch below skips all later steps.
            JSONObject jsonObject = new JSONObject(result).getJSONObject("result").getJSONObject("response");
            // A JSON null for data means zero flights, which leads straight to the no-flight
            // branch further down.
            if (!jsonObject.isNull("data")) {
                JSONArray data = jsonObject.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    try {
                        FlightDetailModel flightDetailModel = new FlightDetailModel();

                        JSONObject flightObj = data.getJSONObject(i);

                        JSONObject identificationObj = flightObj.getJSONObject("identification");
                        flightDetailModel.flightId = identificationObj.getString("id");

                        JSONObject numberObj = identificationObj.getJSONObject("number");
                        flightDetailModel.flightNumber = numberObj.getString("default");

                        JSONObject statusObj = flightObj.getJSONObject("status");
                        flightDetailModel.status = statusObj.getString("text");

                        JSONObject airportObj = flightObj.getJSONObject("airport");

                        JSONObject originObj = airportObj.getJSONObject("origin");
                        flightDetailModel.originName = originObj.getString("name");

                        JSONObject codeObj = originObj.getJSONObject("code");

                        JSONObject positionObj = originObj.getJSONObject("position");

                        JSONObject regionObj = positionObj.getJSONObject("region");

                        // The city and IATA code are combined, for example a city "Paris" and code
                        // "CDG" give "Paris (CDG)".
                        flightDetailModel.originCity = regionObj.getString("city") + " (" + codeObj.getString("iata") + ")";
                        // Without a usable destination, none of the time or airline fields are
                        // set, so scheduledDeparture stays null and the flight is dropped by the
                        // date filter below.
                        if (this.byNoFetchHost.activity.isKeyAvailable(airportObj,"destination")) {
                            if (!airportObj.isNull("destination")) {


                                JSONObject destinationObj = airportObj.getJSONObject("destination");
                                flightDetailModel.destinationName = destinationObj.getString("name");

                                JSONObject destinationCodeObj = destinationObj.getJSONObject("code");

                                JSONObject destinationPositionObj = destinationObj.getJSONObject("position");

                                JSONObject destinationRegionObj = destinationPositionObj.getJSONObject("region");

                                flightDetailModel.destinationCity = destinationRegionObj.getString("city") + " (" + destinationCodeObj.getString("iata") + ")";

                                JSONObject timeObj = flightObj.getJSONObject("time");

                                JSONObject scheduledObj = timeObj.getJSONObject("scheduled");
                                // getString returns the text "null" for a JSON null, which is
                                // shown as "N/A". A non-numeric value makes Long.parseLong throw
                                // NumberFormatException, which the per-flight JSONException catch
                                // does not handle, so the outer catch ends the whole response.
                                flightDetailModel.scheduledDeparture = scheduledObj.getString("departure").equals("null") ? "N/A" : this.byNoFetchHost.activity.returnTime(Long.parseLong(scheduledObj.getString("departure")), originObj.getJSONObject("timezone").getString("name"));

                                // Departure times use the origin's time zone and arrival times use
                                // the destination's time zone.
                                flightDetailModel.scheduledArrival = scheduledObj.getString("arrival").equals("null") ? "N/A" : this.byNoFetchHost.activity.returnTime(Long.parseLong(scheduledObj.getString("arrival")), destinationObj.getJSONObject("timezone").getString("name"));

                                originObj.getJSONObject("timezone").getString("name");
                                destinationObj.getJSONObject("timezone").getString("name");

                                JSONObject realObj = timeObj.getJSONObject("real");

                                flightDetailModel.realDeparture = realObj.getString("departure").equals("null") ? "N/A" : this.byNoFetchHost.activity.returnTime(Long.parseLong(realObj.getString("departure")), originObj.getJSONObject("timezone").getString("name"));

                                JSONObject estimatedObj = timeObj.getJSONObject("estimated");

                                flightDetailModel.estimatedArrival = estimatedObj.getString("arrival").equals("null") ? "N/A" : this.byNoFetchHost.activity.returnTime(Long.parseLong(estimatedObj.getString("arrival")), destinationObj.getJSONObject("timezone").getString("name"));

                                // Missing or null airline data is replaced by "N/A" in all three
                                // airline fields, so the flight is still listed.
                                if (this.byNoFetchHost.activity.isKeyAvailable(flightObj,"airline") && !flightObj.isNull("airline")) {
                                    JSONObject airlineObj = flightObj.getJSONObject("airline");
                                    flightDetailModel.airlineName = airlineObj.getString("name");

                                    JSONObject codeObjAln = airlineObj.getJSONObject("code");
                                    flightDetailModel.airlineIcao = codeObjAln.getString("icao");
                                    flightDetailModel.airlineIata = codeObjAln.getString("iata");

                                } else {
                                    flightDetailModel.airlineName = "N/A";
                                    flightDetailModel.airlineIcao = "N/A";
                                    flightDetailModel.airlineIata = "N/A";
                                }
                            }
                        }


                        // Only flights whose scheduled departure, converted by convertDate, equals
                        // the text typed in edDateNo are kept; "N/A" or unset departures never
                        // match.
                        if (flightDetailModel.scheduledDeparture != null && !flightDetailModel.scheduledDeparture.equals("N/A")) {
                            if (this.byNoFetchHost.activity.convertDate(flightDetailModel.scheduledDeparture).equals(this.byNoFetchHost.activity.edDateNo.getText().toString())) {
                                // Matching flights are appended to the activity's list; nothing in
                                // this method clears it first.
                                this.byNoFetchHost.activity.flightDetailModelList.add(flightDetailModel);
                            }
                        }
                    } catch (JSONException e) {
                        // A flight missing a field is skipped; the other flights are still read.
                        e.printStackTrace();
                    }
                }
            }

            // The dialog is dismissed only after all flights have been parsed, and only if it
            // still exists and is showing.
            if (this.byNoFetchHost.activity.pd != null && this.byNoFetchHost.activity.pd.isShowing()) {
                this.byNoFetchHost.activity.pd.dismiss();
            }

            // A search reopened from history is not written again, which avoids duplicate history
            // rows.
            if (!this.byNoFetchHost.activity.isFromHistory) {
                // The stored value joins the flight number and date with "##", for example
                // "AB12##" followed by the entered date text.
                String strData = this.byNoFetchHost.activity.edFlightNo.getText().toString() + "##" + this.byNoFetchHost.activity.edDateNo.getText().toString();
                String dateTime = this.byNoFetchHost.activity.getCurrentDateTime();
                System.out.println(this.byNoFetchHost.activity.getCurrentDateTime());
                // Gets the data repository in write mode
                SQLiteDatabase db = this.byNoFetchHost.activity.dbHelper.getWritableDatabase();

                // Create a new map of values, where column names are the keys
                ContentValues values = new ContentValues();
                values.put("value", strData);
                values.put("date_time", dateTime);
                values.put("type", "SearchByNo");

                // Insert the new row
                db.insert("tbl_search_history", null, values);
            }
            System.out.println(this.byNoFetchHost.activity.flightDetailModelList.size());
            // A new adapter and layout manager are created on every response that has results.
            if (this.byNoFetchHost.activity.flightDetailModelList.size() > 0) {
                this.byNoFetchHost.activity.txt_nomsg.setVisibility(View.GONE);
                this.byNoFetchHost.activity.flightStatusAdapter = new FlightAdapter(this.byNoFetchHost.activity, this.byNoFetchHost.activity.flightDetailModelList, this.byNoFetchHost.activity);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.byNoFetchHost.activity.getApplicationContext());
                this.byNoFetchHost.activity.rvFlightStatus.setLayoutManager(mLayoutManager);
                this.byNoFetchHost.activity.rvFlightStatus.setItemAnimator(new DefaultItemAnimator());
                this.byNoFetchHost.activity.rvFlightStatus.setAdapter(this.byNoFetchHost.activity.flightStatusAdapter);
            } else {
                // An adapter over the empty list is still set, which replaces any rows shown
                // earlier.
                this.byNoFetchHost.activity.noFlightFound();
                this.byNoFetchHost.activity.flightStatusAdapter = new FlightAdapter(this.byNoFetchHost.activity, this.byNoFetchHost.activity.flightDetailModelList, this.byNoFetchHost.activity);
                this.byNoFetchHost.activity.rvFlightStatus.setAdapter(this.byNoFetchHost.activity.flightStatusAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
