/*
 * Drives the flight detail screen under Robolectric with a list-row model and a flight id as
 * intent extras, then checks what it shows once its loading dialog has closed. One test expects a
 * full reply to fill every field and draw the route on the map, one expects a failed request to
 * leave the fields empty, one closes the screen mid-load, and one feeds an unreadable reply
 * straight to the response listener to see the fallback to the list model. Each test first calls
 * TestSupport.serve.
 */
package flight.tracker.plane.finder.live.air.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityFlightDataview;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.FlightDetailResponseListener;
import models.FlightDetailModel;

@RunWith(RobolectricTestRunner.class)
public class FlightDetailsTest {

    /**
     * Today is taken in London's zone, the origin airport's, so the flight id and the expected
     * fromDate agree with the date shown for a London departure even when the machine's own zone
     * is already on another day.
     */
    private final LocalDate today = LocalDate.now(ZoneId.of("Europe/London"));

    @Before
    public void setUp() {
        TestSupport.serve();
    }

    /** The model a list row hands on, in the lists' "dd/MMM/yyyy hh:mm a" form. */
    private static FlightDetailModel listModel() {
        // Only the fields the fallback test checks are set; gates, airline and aircraft stay null,
        // so any such value seen in the full-reply test must come from the reply.
        FlightDetailModel model = new FlightDetailModel();
        model.flightNumber = "BA304";
        model.status = "Scheduled";
        model.originName = "London Heathrow Airport";
        model.originCity = "London (LHR)";
        model.destinationName = "Paris Charles de Gaulle Airport";
        model.destinationCity = "Paris (CDG)";
        model.scheduledDeparture = "17/Dec/2026 12:35 AM";
        model.scheduledArrival = "17/Dec/2026 02:55 AM";
        model.realDeparture = "17/Dec/2026 12:40 AM";
        model.estimatedArrival = "17/Dec/2026 03:00 AM";
        model.originTerminal = "5";
        return model;
    }

    private AasActivityFlightDataview open(String flightId) {
        AasActivityFlightDataview screen = Robolectric.buildActivity(AasActivityFlightDataview.class, new Intent()
                .putExtra("flightId", flightId).putExtra("flightData", listModel())).setup().get();
        // open returns only after the screen's dialog exists and has closed again; the null check
        // stops the wait from passing before the dialog has been created at all.
        TestSupport.waitUntil("the reply", () -> screen.pd != null && !screen.pd.isShowing());
        return screen;
    }

    @Test
    public void aListRowShowsEveryDetailAndTheRouteOnTheMap() {
        // BASIC_ISO_DATE writes today as eight digits with no separators, giving an id of the form
        // BA304-yyyyMMdd.
        AasActivityFlightDataview screen = open("BA304-" + today.format(DateTimeFormatter.BASIC_ISO_DATE));

        assertEquals("BA304", screen.tvFlightNo.getText().toString());
        assertEquals("London Heathrow Airport", screen.depAirportName.getText().toString());
        assertEquals("London (LHR)", screen.depIataCode.getText().toString());
        assertEquals("Paris (CDG)", screen.arrIataCode.getText().toString());
        // The expected date is today's in dd MMM yyyy form, not the date in the list model, so the
        // shown date comes from the reply rather than from the list row.
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd MMM yyyy")), screen.fromDate.getText().toString());
        // each time in its own airport's zone
        assertEquals("12:35 AM", screen.fromSchDep.getText().toString());
        assertEquals("02:55 AM", screen.toSchArr.getText().toString());
        assertEquals("5", screen.depTerminal.getText().toString());
        assertEquals("A10", screen.depGate.getText().toString());
        assertEquals("2A", screen.arrTerminal.getText().toString());
        assertEquals("D12", screen.arrGate.getText().toString());
        assertEquals("British Airways", screen.tvAirlineName.getText().toString());
        assertEquals("BAW", screen.ivIata.getText().toString());
        assertEquals("Airbus A320-232", screen.tvAircraftName.getText().toString());
        assertEquals("G-EUUA", screen.tvRegNo.getText().toString());
        assertEquals(View.VISIBLE, screen.rlAircraftInfo.getVisibility());

        GoogleMap map = screen.googleMap;
        // The first polyline's first point is the origin, at about 51.47, and its second the
        // destination, at about 49.01; the 0.01 tolerance allows for rounding of the served
        // coordinates.
        List<LatLng> route = map.polylines.get(0).options.points;
        assertEquals(51.47, route.get(0).latitude, 0.01);
        assertEquals(49.01, route.get(1).latitude, 0.01);
        assertEquals("London Heathrow Airport", map.markers.get(0).title);
        // The second marker is compared with the arrival name the screen shows rather than a fixed
        // string.
        assertEquals(screen.arrAirportName.getText().toString(), map.markers.get(1).title);
    }

    @Test
    public void aNetworkErrorClosesTheDialog() {
        // This id gets no usable reply; open still returns because the dialog closes, and the
        // flight number stays empty, so the error path does not fall back to the list model the
        // way an unreadable reply does.
        AasActivityFlightDataview screen = open("XX1-20260101");
        assertEquals("", screen.tvFlightNo.getText().toString());
    }

    @Test
    public void closingTheScreenWhileItLoadsClosesTheDialogAndStopsTheRequestThreads() {
        // Volley thread count before the screen exists; the final wait passes once the count drops
        // back to it or below, which shows that destroying the screen stopped its queue's threads.
        long before = TestSupport.volleyThreads();
        ActivityController<AasActivityFlightDataview> screen = Robolectric.buildActivity(AasActivityFlightDataview.class,
                new Intent().putExtra("flightId", "XX1-20260101").putExtra("flightData", listModel())).setup();
        // onPreExecute is called by hand to put the screen in its loading state, dialog showing,
        // before it is torn down.
        screen.get().new FlightDataFetchTask().onPreExecute();
        screen.pause().stop().destroy();
        assertFalse(screen.get().pd.isShowing());
        TestSupport.waitUntil("the threads to stop", () -> TestSupport.volleyThreads() <= before);
    }

    @Test
    public void anUnreadableReplyShowsTheListModelWithoutTerminalsOrAircraft() {
        AasActivityFlightDataview screen = open("XX1-20260101");
        // The listener wraps a fresh task and receives "{}" directly, with no request made, so
        // only the parsing fallback runs.
        new FlightDetailResponseListener(screen.new FlightDataFetchTask()).onResponse("{}");

        assertEquals("BA304", screen.tvFlightNo.getText().toString());
        assertEquals("London (LHR)", screen.depIataCode.getText().toString());
        assertEquals("Paris (CDG)", screen.arrIataCode.getText().toString());
        // Terminals and gates show "--" even though listModel sets originTerminal to 5, so the
        // fallback does not copy terminals from the list model.
        assertEquals("--", screen.depTerminal.getText().toString());
        assertEquals("--", screen.arrGate.getText().toString());
        assertEquals(View.GONE, screen.rlAircraftInfo.getVisibility());
        // In the fallback the list model's date part is shown unchanged and times lose their
        // AM/PM, 12:35 AM becoming 12:35; toActArr takes the estimated arrival, 03:00.
        assertEquals("17/Dec/2026", screen.fromDate.getText().toString());
        assertEquals("12:35", screen.fromSchDep.getText().toString());
        assertEquals("03:00", screen.toActArr.getText().toString());
    }
}
