package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.FlightAdapter;
import models.FlightDetailModel;

/**
 * Handles one flight detail response. After each response it either requests the next search
 * result or dismisses the progress dialog.
 */
public class FlightListDetailListener implements Response.Listener<String> {
    public final FlightListActivity.FlightListTask task;

    public FlightListDetailListener(FlightListActivity.FlightListTask flightDetailTask) {
        this.task = flightDetailTask;
    }

    @Override
    public void onResponse(String response) {
        try {
            System.out.println(response);
            // A body without result.response, or a null or empty "data", lists nothing; the chain
            // below still goes on.
            JSONObject jSONObject = new JSONObject(response).getJSONObject("result").getJSONObject("response");
            if (!jSONObject.isNull("data")) {
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                for (int i = 0; i < jSONArray.length(); i++) {
                    try {
                        FlightDetailModel flightDetailModel = new FlightDetailModel();
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                        JSONObject jSONObject3 = jSONObject2.getJSONObject("identification");
                        flightDetailModel.flightId = jSONObject3.getString("id");
                        flightDetailModel.flightNumber = jSONObject3.getJSONObject("number").getString("default");
                        flightDetailModel.status = jSONObject2.getJSONObject("status").getString("text");
                        JSONObject jSONObject4 = jSONObject2.getJSONObject("airport");
                        JSONObject jSONObject5 = jSONObject4.getJSONObject("origin");
                        flightDetailModel.originName = jSONObject5.getString("name");
                        JSONObject jSONObject6 = jSONObject5.getJSONObject("code");
                        JSONObject jSONObject7 = jSONObject5.getJSONObject("position");
                        flightDetailModel.originCity = jSONObject7.getJSONObject("region").getString("city") + " (" + jSONObject6.getString("iata") + ")";
                        // A JSON null comes back from getString as the text "null", and it is mapped
                        // to 0.0 instead of being parsed.
                        flightDetailModel.originLat = jSONObject7.getString("latitude").equals("null") ? 0.0d : Double.parseDouble(jSONObject7.getString("latitude"));
                        flightDetailModel.originLon = jSONObject7.getString("longitude").equals("null") ? 0.0d : Double.parseDouble(jSONObject7.getString("longitude"));
                        // Without a destination, no times or airline are set. scheduledDeparture then
                        // stays null and the entry is never listed.
                        if (this.task.outer.isKeyAvailable(jSONObject4, "destination") && !jSONObject4.isNull("destination")) {
                            JSONObject jSONObject8 = jSONObject4.getJSONObject("destination");
                            flightDetailModel.destinationName = jSONObject8.getString("name");
                            JSONObject jSONObject9 = jSONObject8.getJSONObject("code");
                            JSONObject jSONObject10 = jSONObject8.getJSONObject("position");
                            flightDetailModel.destinationCity = jSONObject10.getJSONObject("region").getString("city") + " (" + jSONObject9.getString("iata") + ")";
                            flightDetailModel.destinationLat = jSONObject10.getString("latitude").equals("null") ? 0.0d : Double.parseDouble(jSONObject10.getString("latitude"));
                            flightDetailModel.destinationLon = jSONObject10.getString("longitude").equals("null") ? 0.0d : Double.parseDouble(jSONObject10.getString("longitude"));
                            jSONObject8.getJSONObject("timezone").getString("name");
                            JSONObject jSONObject11 = jSONObject2.getJSONObject("time");
                            JSONObject jSONObject12 = jSONObject11.getJSONObject("scheduled");
                            // Departure times use the origin timezone name and arrival times use the
                            // destination's. A "null" time becomes "N/A".
                            flightDetailModel.scheduledDeparture = jSONObject12.getString("departure").equals("null") ? "N/A" : this.task.outer.returnTime(Long.parseLong(jSONObject12.getString("departure")), jSONObject5.getJSONObject("timezone").getString("name"));
                            flightDetailModel.scheduledArrival = jSONObject12.getString("arrival").equals("null") ? "N/A" : this.task.outer.returnTime(Long.parseLong(jSONObject12.getString("arrival")), jSONObject8.getJSONObject("timezone").getString("name"));
                            jSONObject5.getJSONObject("timezone").getString("name");
                            JSONObject jSONObject13 = jSONObject11.getJSONObject("real");
                            flightDetailModel.realDeparture = jSONObject13.getString("departure").equals("null") ? "N/A" : this.task.outer.returnTime(Long.parseLong(jSONObject13.getString("departure")), jSONObject5.getJSONObject("timezone").getString("name"));
                            JSONObject jSONObject14 = jSONObject11.getJSONObject("estimated");
                            flightDetailModel.estimatedArrival = jSONObject14.getString("arrival").equals("null") ? "N/A" : this.task.outer.returnTime(Long.parseLong(jSONObject14.getString("arrival")), jSONObject8.getJSONObject("timezone").getString("name"));
                            // A missing or null airline sets all three airline fields to "N/A".
                            if (this.task.outer.isKeyAvailable(jSONObject2, "airline") && !jSONObject2.isNull("airline")) {
                                JSONObject jSONObject15 = jSONObject2.getJSONObject("airline");
                                flightDetailModel.airlineName = jSONObject15.getString("name");
                                JSONObject jSONObject16 = jSONObject15.getJSONObject("code");
                                flightDetailModel.airlineIcao = jSONObject16.getString("icao");
                                flightDetailModel.airlineIata = jSONObject16.getString("iata");
                            } else {
                                flightDetailModel.airlineName = "N/A";
                                flightDetailModel.airlineIcao = "N/A";
                                flightDetailModel.airlineIata = "N/A";
                            }
                        }
                        // Only flights scheduled to depart today are listed
                        if (flightDetailModel.scheduledDeparture != null && !flightDetailModel.scheduledDeparture.equals("N/A") && this.task.outer.convertDate(flightDetailModel.scheduledDeparture).equals(this.task.outer.getTodayDate())) {
                            this.task.outer.flightDetailModelList.add(flightDetailModel);
                        }
                    } catch (JSONException e) {
                        // An entry missing a field is skipped; the other entries are still read.
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is rebuilt after every response once the list is non-empty, so the list
        // grows as responses arrive.
        if (this.task.outer.flightDetailModelList.size() > 0) {
            this.task.outer.flightStatusAdapter = new FlightAdapter(this.task.outer, this.task.outer.flightDetailModelList, this.task.outer);
            this.task.outer.rvLiveFlight.setAdapter(this.task.outer.flightStatusAdapter);
        }
        // Load details of the next search result, at most 8 in total
        if (task.outer.totalFlight == task.outer.liveFlightModelList.size() || this.task.outer.totalFlight >= 8) {
            // The chain ends when every search result has been requested or when 8
            // requests have started. With 12 results, only indexes 0 to 7 are
            // requested.
            if (this.task.outer.pd != null && this.task.outer.pd.isShowing()) {
                this.task.outer.pd.dismiss();
            }
        } else {
            // This runs once per response, even one with no usable entry, so the chain goes on
            // one request at a time.
            task.outer.totalFlight++;
            task.outer.new FlightListTask(task.outer.liveFlightModelList.get(task.outer.totalFlight - 1).label.split("/")[0]).execute(new Void[0]);
        }
    }
}
