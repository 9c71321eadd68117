/*
 * Fills the flight detail screen in two phases. First it parses one flight's JSON into the
 * activity's flightDetailModel. If any field is missing, it falls back to the model passed in by
 * intent and sets isNotFound. Second, in all cases, it dismisses the progress dialog, writes the
 * model into the views and loads the airline and aircraft images with Glide. It then draws the
 * origin-to-destination route with markers on the map. When isNotFound is set, a final step blanks
 * the terminals and gates, hides the aircraft section and rebuilds the date and time texts from
 * the fallback model.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import flight.tracker.plane.finder.live.air.traffic.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightDetailResponseListener implements com.android.volley.Response.Listener<String> {

    /**
     * Task whose activity is filled with the parsed flight details.
     */
    public final AasActivityFlightDataview.FlightDataFetchTask detailHost;

    public FlightDetailResponseListener(AasActivityFlightDataview.FlightDataFetchTask detailHost) {
        this.detailHost = detailHost;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Here the flight object is the top level of the response, unlike the search response,
            // which nests its flights under result.response.
            JSONObject jsonObject = new JSONObject(response);

            JSONObject identificationObj = jsonObject.getJSONObject("identification");
            // The setters write into the activity's existing model. If parsing stops partway, the
            // catch replaces the whole model, so no partly filled values are shown.
            this.detailHost.activity.flightDetailModel.setId(identificationObj.getString("id"));

            JSONObject identificationNumberObj = identificationObj.getJSONObject("number");
            this.detailHost.activity.flightDetailModel.setFlightNumber(identificationNumberObj.getString("default"));

            JSONObject statusObj = jsonObject.getJSONObject("status");
            this.detailHost.activity.flightDetailModel.setStatus(statusObj.getString("text"));

            JSONObject airportObj = jsonObject.getJSONObject("airport");

            JSONObject originObj = airportObj.getJSONObject("origin");
            this.detailHost.activity.flightDetailModel.setOriginName(originObj.getString("name"));

            JSONObject originCodeObj = originObj.getJSONObject("code");

            JSONObject originPositionObj = originObj.getJSONObject("position");

            JSONObject originRegionObj = originPositionObj.getJSONObject("region");

            this.detailHost.activity.flightDetailModel.setOriginLatitude(originPositionObj.getDouble("latitude"));
            this.detailHost.activity.flightDetailModel.setOriginLongitude(originPositionObj.getDouble("longitude"));
            this.detailHost.activity.flightDetailModel.setOriginCity(originRegionObj.getString("city") + " (" + originCodeObj.getString("iata") + ")");

            JSONObject originInfoObj = originObj.getJSONObject("info");
            // A JSON null terminal or gate comes back from getString as the text "null" and is
            // shown as "--".
            this.detailHost.activity.flightDetailModel.setOriginTerminal(originInfoObj.getString("terminal").equals("null") ? "--" : originInfoObj.getString("terminal"));
            this.detailHost.activity.flightDetailModel.setOriginGate(originInfoObj.getString("gate").equals("null") ? "--" : originInfoObj.getString("gate"));

            JSONObject destinationObj = airportObj.getJSONObject("destination");
            this.detailHost.activity.flightDetailModel.setDestinationName(destinationObj.getString("name"));

            JSONObject destinationCodeObj = destinationObj.getJSONObject("code");

            JSONObject destinationPositionObj = destinationObj.getJSONObject("position");

            JSONObject destinationRegionObj = destinationPositionObj.getJSONObject("region");

            this.detailHost.activity.flightDetailModel.setDestinationLatitude(destinationPositionObj.getDouble("latitude"));
            this.detailHost.activity.flightDetailModel.setDestinationLongitude(destinationPositionObj.getDouble("longitude"));

            this.detailHost.activity.flightDetailModel.setDestinationCity(destinationRegionObj.getString("city") + " (" + destinationCodeObj.getString("iata") + ")");

            JSONObject destinationInfoObj = destinationObj.getJSONObject("info");
            this.detailHost.activity.flightDetailModel.setDestinationTerminal(destinationInfoObj.getString("terminal").equals("null") ? "--" : destinationInfoObj.getString("terminal"));
            this.detailHost.activity.flightDetailModel.setDestinationGate(destinationInfoObj.getString("gate").equals("null") ? "--" : destinationInfoObj.getString("gate"));

            JSONObject timeObj = jsonObject.getJSONObject("time");

            JSONObject scheduledObj = timeObj.getJSONObject("scheduled");

            // Departure times are formatted with the origin time zone and arrival times with the
            // destination time zone, by the activity's returnTime.
            this.detailHost.activity.flightDetailModel.setScheduledDeparture(scheduledObj.getString("departure").equals("null") ? "N/A" : this.detailHost.activity.returnTime(Long.parseLong(scheduledObj.getString("departure")), originObj.getJSONObject("timezone").getString("name")));

            this.detailHost.activity.flightDetailModel.setScheduledArrival(scheduledObj.getString("arrival").equals("null") ? "N/A" : this.detailHost.activity.returnTime(Long.parseLong(scheduledObj.getString("arrival")), destinationObj.getJSONObject("timezone").getString("name")));

            // The date labels are set during parsing. If a later field fails, they keep these
            // values until the isNotFound branch overwrites them from the fallback model.
            this.detailHost.activity.fromDate.setText(scheduledObj.getString("departure").equals("null") ? "N/A" : this.detailHost.activity.returnDate(Long.parseLong(scheduledObj.getString("departure")), originObj.getJSONObject("timezone").getString("name")));
            this.detailHost.activity.toDate.setText(scheduledObj.getString("arrival").equals("null") ? "N/A" : this.detailHost.activity.returnDate(Long.parseLong(scheduledObj.getString("arrival")), destinationObj.getJSONObject("timezone").getString("name")));

            JSONObject realObj = timeObj.getJSONObject("real");
            // Only the real departure and the estimated arrival are read here; the screen shows
            // them as the actual times.
            this.detailHost.activity.flightDetailModel.setRealDeparture(realObj.getString("departure").equals("null") ? "N/A" : this.detailHost.activity.returnTime(Long.parseLong(realObj.getString("departure")), originObj.getJSONObject("timezone").getString("name")));

            JSONObject estimatedObj = timeObj.getJSONObject("estimated");
            this.detailHost.activity.flightDetailModel.setEstimatedArrival(estimatedObj.getString("arrival").equals("null") ? "N/A" : this.detailHost.activity.returnTime(Long.parseLong(estimatedObj.getString("arrival")), destinationObj.getJSONObject("timezone").getString("name")));

            JSONObject airlineObj = jsonObject.getJSONObject("airline");
            this.detailHost.activity.flightDetailModel.setAirlineName(airlineObj.getString("name"));

            JSONObject airlineCodeObj = airlineObj.getJSONObject("code");
            this.detailHost.activity.flightDetailModel.setAirlineIcao(airlineCodeObj.getString("icao"));
            this.detailHost.activity.flightDetailModel.setAirlineIata(airlineCodeObj.getString("iata"));

            JSONObject aircraftObj = jsonObject.getJSONObject("aircraft");
            this.detailHost.activity.flightDetailModel.setRegistration(aircraftObj.getString("registration"));

            JSONObject aircraftModelObj = aircraftObj.getJSONObject("model");
            this.detailHost.activity.flightDetailModel.setAircraftModel(aircraftModelObj.getString("text"));

            JSONObject imagesObj = aircraftObj.getJSONObject("images");

            // Only the first large aircraft image is used. An empty array throws JSONException and
            // sends the screen into the fallback path.
            JSONArray largeArray = imagesObj.getJSONArray("large");
            JSONObject srcObj = largeArray.getJSONObject(0);
            this.detailHost.activity.flightDetailModel.setAircraftImage(srcObj.getString("src"));
        } catch (JSONException e) {
            e.printStackTrace();
            // The model from the launching intent replaces the parsed one, and isNotFound later
            // switches the display into its reduced form.
            this.detailHost.activity.flightDetailModel = this.detailHost.activity.flightDetailModelIntent;
            this.detailHost.activity.isNotFound = true;
        }

        // The dialog is closed whether parsing succeeded or not.
        if (this.detailHost.activity.pd != null && this.detailHost.activity.pd.isShowing()) {
            this.detailHost.activity.pd.dismiss();
        }

        // The display steps below run in order; any exception stops all remaining view, image and
        // map updates.
        try {
            this.detailHost.activity.tvFlightNo.setText(this.detailHost.activity.flightDetailModel.getFlightNumber());
            this.detailHost.activity.tvFlightStatus.setText(this.detailHost.activity.flightDetailModel.getStatus());
            this.detailHost.activity.depAirportName.setText(this.detailHost.activity.flightDetailModel.getOriginName());
            this.detailHost.activity.depIataCode.setText(this.detailHost.activity.flightDetailModel.getOriginCity());
            AasActivityFlightDataview aasActivityFlightDataview = this.detailHost.activity;
            aasActivityFlightDataview.arrIataCode.setSelected(true);
            this.detailHost.activity.arrAirportName.setText(this.detailHost.activity.flightDetailModel.getDestinationName());
            this.detailHost.activity.arrIataCode.setText(this.detailHost.activity.flightDetailModel.getDestinationCity());
            this.detailHost.activity.fromSchDep.setText(this.detailHost.activity.flightDetailModel.getScheduledDeparture());
            this.detailHost.activity.fromActDep.setText(this.detailHost.activity.flightDetailModel.getRealDeparture());
            this.detailHost.activity.toSchArr.setText(this.detailHost.activity.flightDetailModel.getScheduledArrival());
            this.detailHost.activity.toActArr.setText(this.detailHost.activity.flightDetailModel.getEstimatedArrival());
            // The fallback model may lack terminals and gates, so null values are shown as "--".
            this.detailHost.activity.depTerminal.setText(this.detailHost.activity.flightDetailModel.getOriginTerminal() == null ? "--" : this.detailHost.activity.flightDetailModel.getOriginTerminal());
            this.detailHost.activity.depGate.setText(this.detailHost.activity.flightDetailModel.getOriginGate() == null ? "--" : this.detailHost.activity.flightDetailModel.getOriginGate());
            this.detailHost.activity.arrTerminal.setText(this.detailHost.activity.flightDetailModel.getDestinationTerminal() == null ? "--" : this.detailHost.activity.flightDetailModel.getDestinationTerminal());
            this.detailHost.activity.arrGate.setText(this.detailHost.activity.flightDetailModel.getDestinationGate() == null ? "--" : this.detailHost.activity.flightDetailModel.getDestinationGate());
            this.detailHost.activity.tvAirlineName.setText(this.detailHost.activity.flightDetailModel.getAirlineName());
            this.detailHost.activity.ivIata.setText(this.detailHost.activity.flightDetailModel.getAirlineIcao());
            // The same placeholder and error icon serve both the airline logo and the aircraft
            // photo.
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.icon128).error(R.drawable.icon128);
            // The airline logo is loaded from a fixed remote image path ending in the airline's
            // IATA code plus ".png".
            com.bumptech.glide.Glide.with(this.detailHost.activity.getApplicationContext()).load("https://res.cloudinary.com/wego/w_70,h_70,f_auto,fl_lossy,q_80/v20190207/flights/airlines_square/" + this.detailHost.activity.flightDetailModel.getAirlineIata() + ".png").apply(requestOptions).into(this.detailHost.activity.ivAirlineLogo);
            this.detailHost.activity.tvAircraftName.setText(this.detailHost.activity.flightDetailModel.getAircraftModel());
            this.detailHost.activity.tvRegNo.setText(this.detailHost.activity.flightDetailModel.getRegistration());
            System.out.println(this.detailHost.activity.flightDetailModel.getAircraftImage());
            com.bumptech.glide.Glide.with(this.detailHost.activity.getApplicationContext()).load(this.detailHost.activity.flightDetailModel.getAircraftImage()).apply(requestOptions).into(this.detailHost.activity.ivAircraftLogo);
            // The route is a two-point geodesic line from origin to destination, so it follows the
            // great-circle path rather than a straight line on the map.
            ArrayList<LatLng> polylinePointList = new ArrayList<>();
            PolylineOptions polylineOptions = new PolylineOptions();
            polylinePointList.add(new LatLng(this.detailHost.activity.flightDetailModel.getOriginLatitude(), this.detailHost.activity.flightDetailModel.getOriginLongitude()));
            polylinePointList.add(new LatLng(this.detailHost.activity.flightDetailModel.getDestinationLatitude(), this.detailHost.activity.flightDetailModel.getDestinationLongitude()));
            polylineOptions.width(7.0f);
            polylineOptions.geodesic(true);
            polylineOptions.color(this.detailHost.activity.getResources().getColor(R.color.black));
            polylineOptions.addAll(polylinePointList);
            this.detailHost.activity.googleMap.addPolyline(polylineOptions).a(true);
            LatLng latLng = new LatLng(this.detailHost.activity.flightDetailModel.getOriginLatitude(), this.detailHost.activity.flightDetailModel.getOriginLongitude());
            MarkerOptions option1 = new MarkerOptions().position(latLng).title(this.detailHost.activity.flightDetailModel.getOriginName());
            this.detailHost.activity.googleMap.addMarker(option1);

            LatLng latLng2 = new LatLng(this.detailHost.activity.flightDetailModel.getDestinationLatitude(), this.detailHost.activity.flightDetailModel.getDestinationLongitude());
            MarkerOptions option2 = new MarkerOptions().position(latLng2).title(this.detailHost.activity.flightDetailModel.getDestinationName());
            this.detailHost.activity.googleMap.addMarker(option2);
            // The camera centers on the destination at zoom 2.0, which shows a wide area around
            // it.
            this.detailHost.activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(this.detailHost.activity.flightDetailModel.getDestinationLatitude(), this.detailHost.activity.flightDetailModel.getDestinationLongitude()), 2.0f));
            // These texts overwrite the values set above. Each time field is split on a space:
            // part 0 is taken as the date and part 1 as the time. A value without a space, such as
            // "N/A", has no part 1, so split(" ")[1] throws and the outer catch skips the
            // remaining fields. A null value throws in the same way.
            if (this.detailHost.activity.isNotFound) {
                this.detailHost.activity.arrTerminal.setText("--");
                this.detailHost.activity.depTerminal.setText("--");
                this.detailHost.activity.arrGate.setText("--");
                this.detailHost.activity.depGate.setText("--");
                this.detailHost.activity.rlAircraftInfo.setVisibility(View.GONE);
                // An empty scheduled departure shows placeholder dashes instead of a date.
                this.detailHost.activity.fromDate.setText(!this.detailHost.activity.flightDetailModel.getScheduledDeparture().isEmpty() ? this.detailHost.activity.flightDetailModel.getScheduledDeparture().split(" ")[0] : "--/--/---");
                this.detailHost.activity.toDate.setText(!this.detailHost.activity.flightDetailModel.getScheduledArrival().isEmpty() ? this.detailHost.activity.flightDetailModel.getScheduledArrival().split(" ")[0] : "--/--/---");

                this.detailHost.activity.fromSchDep.setText(!this.detailHost.activity.flightDetailModel.getScheduledDeparture().isEmpty() ? this.detailHost.activity.flightDetailModel.getScheduledDeparture().split(" ")[1] : "--:--");
                this.detailHost.activity.toSchArr.setText(!this.detailHost.activity.flightDetailModel.getScheduledArrival().isEmpty() ? this.detailHost.activity.flightDetailModel.getScheduledArrival().split(" ")[1] : "--:--");

                // The actual-time labels also take only the part after the first space.
                this.detailHost.activity.fromActDep.setText(!this.detailHost.activity.flightDetailModel.getRealDeparture().isEmpty() ? this.detailHost.activity.flightDetailModel.getRealDeparture().split(" ")[1] : "--:--");
                this.detailHost.activity.toActArr.setText(!this.detailHost.activity.flightDetailModel.getEstimatedArrival().isEmpty() ? this.detailHost.activity.flightDetailModel.getEstimatedArrival().split(" ")[1] : "--:--");
            }

        } catch (Exception e) {
            // Display failures are only printed; views already updated keep their new values.
            e.printStackTrace();
        }
    }
}
