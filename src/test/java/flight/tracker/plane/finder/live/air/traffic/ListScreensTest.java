/*
 * Exercises the history, airport, airline and weather screens under Robolectric: each list is
 * filled, its first rows are read through TestSupport.row and TestSupport.text, and a tap is
 * followed to the screen it starts. Lists that load in the background are awaited through their
 * adapter appearing, and detail screens through their loading dialog closing. Failure paths are
 * checked as well: an airport the service does not know, a failed airline request and a weather
 * screen with no network.
 */
package flight.tracker.plane.finder.live.air.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import database.DatabaseHelper;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityAirlineDetail;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityAirport;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityAirportDetail;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityGetFlightByNo;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityGetFlightByRoute;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityHistory;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityWeather;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityWeatherData;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AirlineErrorListener;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void setUp() {
        TestSupport.serve();
    }

    @Test
    public void historyListsNewestFirstAndATapRerunsTheSearch() {
        // Rows go straight into tbl_search_history through DatabaseHelper, so the history screen
        // reads them as if earlier searches had saved them.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Each row is value, date_time, type; a value joins two parts with "##", a flight number
        // and a day for SearchByNo, two airport codes for SearchByRoute.
        String[][] searches = {{"BA304##2026-12-17", "17/12/2026 09:00 AM", "SearchByNo"},
                {" LHR## CDG", "17/12/2026 10:00 AM", "SearchByRoute"}};
        for (String[] search : searches) {
            ContentValues values = new ContentValues();
            values.put("value", search[0]);
            values.put("date_time", search[1]);
            values.put("type", search[2]);
            db.insert("tbl_search_history", null, values);
        }
        AasActivityHistory history = Robolectric.buildActivity(AasActivityHistory.class).setup().get();
        // The route search was inserted last and carries the later time, so it is expected at row
        // 0.
        View newest = TestSupport.row(history.rvHistory, 0);
        // The value is split at "##" with each half kept verbatim, leading spaces included: "
        // LHR## CDG" gives " LHR" and " CDG".
        assertEquals(" LHR", TestSupport.text(newest, R.id.tvValue));
        assertEquals(" CDG", TestSupport.text(newest, R.id.tvValue2));
        assertEquals("17/12/2026 10:00 AM", TestSupport.text(newest, R.id.tvDateTime));
        assertEquals("SearchByRoute", TestSupport.text(newest, R.id.tvType));

        newest.findViewById(R.id.llMainView).performClick();
        // A tap hands on the whole stored value, separator included, as the "value" extra.
        assertEquals(" LHR## CDG", TestSupport.started(history, AasActivityGetFlightByRoute.class).getStringExtra("value"));
        TestSupport.row(history.rvHistory, 1).findViewById(R.id.llMainView).performClick();
        // The flight number search is followed into its screen, which marks itself as opened from
        // history and puts the part before "##", BA304, into the flight number field.
        AasActivityGetFlightByNo again = TestSupport.follow(history, AasActivityGetFlightByNo.class);
        assertTrue(again.isFromHistory);
        assertEquals("BA304", again.edFlightNo.getText().toString());
    }

    @Test
    public void airportsListAndATapShowsTheAirportsDetails() {
        AasActivityAirport airports = Robolectric.buildActivity(AasActivityAirport.class).setup().get();
        TestSupport.waitUntil("the airports", () -> airports.rvAirports.getAdapter() != null);
        assertEquals(12, airports.rvAirports.getAdapter().getItemCount());
        View first = TestSupport.row(airports.rvAirports, 0);
        assertEquals("London Heathrow Airport", TestSupport.text(first, R.id.tvAirportName));
        assertEquals("England", TestSupport.text(first, R.id.tvAirportState));
        assertEquals("United Kingdom", TestSupport.text(first, R.id.tvAirportCountry));

        // Tapping row 0 passes that airport's ICAO code, and the detail screen keeps it in code
        // before the details arrive.
        first.findViewById(R.id.llMainView).performClick();
        AasActivityAirportDetail detail = TestSupport.follow(airports, AasActivityAirportDetail.class);
        assertEquals("EGLL", detail.code);
        TestSupport.waitUntil("the details", () -> !detail.pd.isShowing());
        assertEquals("London Heathrow Airport", detail.tvAirportName.getText().toString());
        // The country line joins the country name with the ISO code in parentheses.
        assertEquals("United Kingdom (GB)", detail.tvAirportCountry.getText().toString());
        assertEquals("London", detail.tvAirportCity.getText().toString());
        assertEquals("TW6 1EW", detail.tvAirportPostal.getText().toString());
        assertEquals("Nelson Road", detail.tvStreetName.getText().toString());
        // The marker is read from the map of the fragment at R.id.map; its title is the airport
        // name and its latitude must match to 1e-6, so the served coordinate is placed without
        // rounding.
        GoogleMap map = ((SupportMapFragment) detail.getSupportFragmentManager()
                .findFragmentById(R.id.map)).map;
        assertEquals("London Heathrow Airport", map.markers.get(0).title);
        assertEquals(51.47, map.markers.get(0).position.latitude, 1e-6);
    }

    @Test
    public void anAirportTheServiceDoesNotKnowShowsAMessageAndNoPin() {
        // ZZZZ is passed as the icao extra; the wait ends when the toast appears, and then the
        // name stays empty and the map has no marker, so nothing is drawn for an unknown airport.
        AasActivityAirportDetail detail = Robolectric.buildActivity(AasActivityAirportDetail.class,
                new Intent().putExtra("icao", "ZZZZ")).setup().get();
        TestSupport.waitUntil("the message", () -> "Airport data not available.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", detail.tvAirportName.getText().toString());
        assertTrue(((SupportMapFragment) detail.getSupportFragmentManager()
                .findFragmentById(R.id.map)).map.markers.isEmpty());
    }

    @Test
    public void airlinesListNameAndCode() {
        AasActivityAirlineDetail airlines = Robolectric.buildActivity(AasActivityAirlineDetail.class).setup().get();
        TestSupport.waitUntil("the airlines", () -> airlines.rvAirlines.getAdapter() != null);
        // The airline list holds eleven entries, and row 0 shows the first, Aer Lingus with code
        // EI.
        assertEquals(11, airlines.airlineModelList.size());
        View first = TestSupport.row(airlines.rvAirlines, 0);
        assertEquals("Aer Lingus", TestSupport.text(first, R.id.tvAirlineName));
        assertEquals("EI", TestSupport.text(first, R.id.tvCode));

        // a failed request closes the loading dialog with a message
        AasActivityAirlineDetail.AirlineDetailTask task = airlines.new AirlineDetailTask();
        task.onPreExecute();
        new AirlineErrorListener(task).onErrorResponse(new VolleyError());
        assertFalse(airlines.pd.isShowing());
        assertEquals("Airline data not available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weatherOfATappedCityAndTheOfflineToast() {
        AasActivityWeather cities = Robolectric.buildActivity(AasActivityWeather.class).setup().get();
        TestSupport.waitUntil("the cities", () -> cities.rvCities.getAdapter() != null);
        View london = TestSupport.row(cities.rvCities, 0);
        assertEquals("London", TestSupport.text(london, R.id.tvAirportName));
        london.findViewById(R.id.llMainView).performClick();
        // The tapped city's country travels as the "country" extra, and the same intent then
        // starts the weather screen.
        Intent intent = TestSupport.started(cities, AasActivityWeatherData.class);
        assertEquals("United Kingdom", intent.getStringExtra("country"));

        AasActivityWeatherData weather = Robolectric.buildActivity(AasActivityWeatherData.class, intent).setup().get();
        TestSupport.waitUntil("the weather", () -> !weather.pd.isShowing());
        assertEquals("11\u2103", weather.txtTemp.getText().toString());
        assertEquals("8\u2103", weather.txtTempMin.getText().toString());
        assertEquals("81%", weather.txtHumidity.getText().toString());
        assertEquals("4.6m/s", weather.txtWindSpeed.getText().toString());
        assertEquals("230\u00B0", weather.txtWindDegree.getText().toString());
        // Sunrise is only checked for having some text, not for a fixed value.
        assertTrue(weather.txtSunrise.getText().length() > 0);

        // Clearing the active network makes any check of getActiveNetworkInfo, such as
        // NetworkUtils.isOnline, report offline; the screen started after that is expected to show
        // the offline toast.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(AasActivityWeatherData.class, intent).setup();
        assertEquals("Please Turn On your Internet to check Weather", ShadowToast.getTextOfLatestToast());
    }
}
