/*
 * Parses one flight detail reply for a search result and turns each entry into a
 * FlightDetailModel. Entries departing today are appended to the activity's shared
 * flightDetailModelList. The activity's totalFlight counter drives the chain:
 * FlightListSearchListener sets it to 1 and requests the first result, and each reply handled here
 * either requests the next result or closes the dialog. Each reply starts at most one new request,
 * so requests run one at a time.
 */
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
    /**
     * Task whose outer activity holds every list, counter, view and dialog this listener reads or
     * writes.
     */
    public final FlightListActivity.FlightListTask task;

    public FlightListDetailListener(FlightListActivity.FlightListTask flightDetailTask) {
        this.task = flightDetailTask;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Writes the raw body to standard output.
            System.out.println(response);
            // A body without result.response, or a null or empty "data", lists nothing; the chain
            // below still goes on.
            JSONObject responseObj = new JSONObject(response).getJSONObject("result").getJSONObject("response");
            if (!responseObj.isNull("data")) {
                JSONArray data = responseObj.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    try {
                        FlightDetailModel flightDetailModel = new FlightDetailModel();
                        JSONObject flightObj = data.getJSONObject(i);
                        JSONObject identificationObj = flightObj.getJSONObject("identification");
                        // From here on, any missing field throws JSONException and drops the whole
                        // entry. An entry is kept only if its identification, status, airport and
                        // origin blocks all parse.
                        flightDetailModel.flightId = identificationObj.getString("id");
                        flightDetailModel.flightNumber = identificationObj.getJSONObject("number").getString("default");
                        flightDetailModel.status = flightObj.getJSONObject("status").getString("text");
                        JSONObject airportObj = flightObj.getJSONObject("airport");
                        JSONObject originObj = airportObj.getJSONObject("origin");
                        flightDetailModel.originName = originObj.getString("name");
                        JSONObject originCodeObj = originObj.getJSONObject("code");
                        JSONObject originPositionObj = originObj.getJSONObject("position");
                        // Example: city "Paris" and IATA "CDG" give "Paris (CDG)".
                        flightDetailModel.originCity = originPositionObj.getJSONObject("region").getString("city") + " (" + originCodeObj.getString("iata") + ")";
                        // A JSON null reads back from getString as the text "null" and becomes
                        // 0.0; any other text is parsed as a double.
                        flightDetailModel.originLat = originPositionObj.getString("latitude").equals("null") ? 0.0d : Double.parseDouble(originPositionObj.getString("latitude"));
                        flightDetailModel.originLon = originPositionObj.getString("longitude").equals("null") ? 0.0d : Double.parseDouble(originPositionObj.getString("longitude"));
                        // Both checks are needed, because a key holding JSON null would make
                        // getJSONObject throw. Without a destination, no time or airline field is
                        // set here, so scheduledDeparture keeps the model's initial value when the
                        // filter below tests it.
                        if (this.task.outer.isKeyAvailable(airportObj, "destination") && !airportObj.isNull("destination")) {
                            JSONObject destinationObj = airportObj.getJSONObject("destination");
                            flightDetailModel.destinationName = destinationObj.getString("name");
                            JSONObject destinationCodeObj = destinationObj.getJSONObject("code");
                            JSONObject destinationPositionObj = destinationObj.getJSONObject("position");
                            flightDetailModel.destinationCity = destinationPositionObj.getJSONObject("region").getString("city") + " (" + destinationCodeObj.getString("iata") + ")";
                            flightDetailModel.destinationLat = destinationPositionObj.getString("latitude").equals("null") ? 0.0d : Double.parseDouble(destinationPositionObj.getString("latitude"));
                            flightDetailModel.destinationLon = destinationPositionObj.getString("longitude").equals("null") ? 0.0d : Double.parseDouble(destinationPositionObj.getString("longitude"));
                            // The value is discarded; the call matters only because a missing
                            // destination timezone name throws and skips the entry.
                            destinationObj.getJSONObject("timezone").getString("name");
                            JSONObject timeObj = flightObj.getJSONObject("time");
                            JSONObject scheduledObj = timeObj.getJSONObject("scheduled");
                            // Departure times are formatted by returnTime in the origin's timezone
                            // and arrival times in the destination's. The text "null" becomes
                            // "N/A" instead of being parsed as a long.
                            flightDetailModel.scheduledDeparture = scheduledObj.getString("departure").equals("null") ? "N/A" : this.task.outer.returnTime(Long.parseLong(scheduledObj.getString("departure")), originObj.getJSONObject("timezone").getString("name"));
                            flightDetailModel.scheduledArrival = scheduledObj.getString("arrival").equals("null") ? "N/A" : this.task.outer.returnTime(Long.parseLong(scheduledObj.getString("arrival")), destinationObj.getJSONObject("timezone").getString("name"));
                            // Discarded read of the origin timezone name, which the departure line
                            // above has already read.
                            originObj.getJSONObject("timezone").getString("name");
                            JSONObject realObj = timeObj.getJSONObject("real");
                            // Only the real departure and the estimated arrival are taken from the
                            // real and estimated blocks.
                            flightDetailModel.realDeparture = realObj.getString("departure").equals("null") ? "N/A" : this.task.outer.returnTime(Long.parseLong(realObj.getString("departure")), originObj.getJSONObject("timezone").getString("name"));
                            JSONObject estimatedObj = timeObj.getJSONObject("estimated");
                            flightDetailModel.estimatedArrival = estimatedObj.getString("arrival").equals("null") ? "N/A" : this.task.outer.returnTime(Long.parseLong(estimatedObj.getString("arrival")), destinationObj.getJSONObject("timezone").getString("name"));
                            // A missing or null airline sets the name, ICAO and IATA all to "N/A"
                            // instead of dropping the entry.
                            if (this.task.outer.isKeyAvailable(flightObj, "airline") && !flightObj.isNull("airline")) {
                                JSONObject airlineObj = flightObj.getJSONObject("airline");
                                flightDetailModel.airlineName = airlineObj.getString("name");
                                JSONObject airlineCodeObj = airlineObj.getJSONObject("code");
                                flightDetailModel.airlineIcao = airlineCodeObj.getString("icao");
                                flightDetailModel.airlineIata = airlineCodeObj.getString("iata");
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
            // A malformed body, or one without result or response, adds nothing here; control
            // still reaches the chain step below.
            e.printStackTrace();
        }
        // The adapter is rebuilt after every response once the list is non-empty, so the list
        // grows as responses arrive.
        if (this.task.outer.flightDetailModelList.size() > 0) {
            // Each rebuild wraps the same shared list, so flights from earlier replies stay on
            // screen.
            this.task.outer.flightStatusAdapter = new FlightAdapter(this.task.outer, this.task.outer.flightDetailModelList, this.task.outer);
            this.task.outer.rvLiveFlight.setAdapter(this.task.outer.flightStatusAdapter);
        }
        // Load details of the next search result, at most 8 in total
        if (task.outer.totalFlight == task.outer.liveFlightModelList.size() || this.task.outer.totalFlight >= 8) {
            // Example with 3 results: replies arrive with totalFlight at 1, 2 and 3. The first two
            // request items 1 and 2, and the third equals the list size and closes the dialog.
            // With 20 results, the eighth reply stops at 8.
            if (this.task.outer.pd != null && this.task.outer.pd.isShowing()) {
                this.task.outer.pd.dismiss();
            }
        } else {
            // This runs once per response, even one with no usable entry, so the chain goes on
            // one request at a time.
            task.outer.totalFlight++;
            // After the increment, totalFlight - 1 is the index of the next result. Its query is
            // the label text before the first "/", or the whole label if it has none; for example,
            // "X/Y" sends "X".
            task.outer.new FlightListTask(task.outer.liveFlightModelList.get(task.outer.totalFlight - 1).label.split("/")[0]).execute();
        }
    }
}
