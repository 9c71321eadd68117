/*
 * Exercises flight-number search end to end against the local flight-data server. The form takes a
 * number and a date and starts the list screen, which queries the server, keeps only flights on
 * that date, stores the search in tbl_search_history and opens the data view when a row is
 * clicked. Given a "value" extra in the form "NUMBER##DATE", the form or the list runs the search
 * without saving it. Other tests feed hand-written JSON straight to the response listeners to
 * check the handling of missing fields, null destinations and null airlines, and they also check
 * URL encoding and that leaving the list ends its Volley threads.
 */
package flight.tracker.plane.finder.live.air.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;

import database.DatabaseHelper;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityFlightDataview;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityGetFlightByNo;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.FlightByNoResponseListener;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.FlightListByFlightNoActivity;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.FlightListResponseListener;

@RunWith(RobolectricTestRunner.class)
public class SearchByNumberTest {

    // BA304 leaves London every day; the stand-in answers yesterday's, today's and tomorrow's
    private final String today = LocalDate.now(ZoneId.of("Europe/London")).toString();

    @Before
    public void setUp() {
        TestSupport.serve();
    }

    /**
     * Fills both fields, clicks Find and builds the started screen; follow() fails the test if the
     * click started anything other than FlightListByFlightNoActivity.
     */
    private FlightListByFlightNoActivity search(String number, String date) {
        AasActivityGetFlightByNo form = Robolectric.buildActivity(AasActivityGetFlightByNo.class).setup().get();
        ((EditText) form.findViewById(R.id.edFlightNo)).setText(number);
        ((EditText) form.findViewById(R.id.edDateNo)).setText(date);
        form.findViewById(R.id.btnFindFlight).performClick();
        return TestSupport.follow(form, FlightListByFlightNoActivity.class);
    }

    @Test
    public void findListsTheFlightsOfThatDateSavesTheSearchAndOpensADetail() {
        FlightListByFlightNoActivity list = search("BA304", today);
        RecyclerView rows = list.findViewById(R.id.rvFlightStatus);
        // A non-null adapter is what marks the reply as handled here, so the row count is read
        // only after it appears.
        TestSupport.waitUntil("the list", () -> rows.getAdapter() != null);

        // one of the three days is kept: the date filter
        assertEquals(1, rows.getAdapter().getItemCount());
        android.view.View row = TestSupport.row(rows, 0);
        assertEquals("BA304", TestSupport.text(row, R.id.tvFlightNo));
        assertEquals("(LHR)", TestSupport.text(row, R.id.tvFromCityCode));
        // The trailing space in "London " is part of the expected text.
        assertEquals("London ", TestSupport.text(row, R.id.tvFromCityName));
        assertEquals("(CDG)", TestSupport.text(row, R.id.tvToCityCode));
        // Times use the "hh:mm AM" form, and the arrival is shown in the destination's zone rather
        // than the device's.
        assertEquals("12:35 AM", TestSupport.text(row, R.id.fromSchDep));
        // arrival in Paris time
        assertEquals("02:55 AM", TestSupport.text(row, R.id.toSchArr));

        // The search must be saved as one row of type "SearchByNo" whose value joins number and
        // date with "##", the same form the history-path tests pass in as "value".
        try (Cursor c = new DatabaseHelper(list).getReadableDatabase().rawQuery(
                "SELECT value FROM tbl_search_history WHERE type = ?", new String[]{"SearchByNo"})) {
            assertTrue(c.moveToFirst());
            assertEquals("BA304##" + today, c.getString(0));
        }

        // The row click must start the data view with flightId built from the number, a hyphen and
        // today's date with its dashes removed.
        row.performClick();
        String id = TestSupport.started(list, AasActivityFlightDataview.class).getStringExtra("flightId");
        assertEquals("BA304-" + today.replace("-", ""), id);
    }

    @Test
    public void aDateWithNoFlightShowsTheNoFlightDialog() {
        // A date the server has no BA304 on gives an empty result, so the no-flight dialog,
        // recognised by its btnYes view, must appear.
        search("BA304", "2001-01-01");
        TestSupport.waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnYes) != null);
    }

    @Test
    public void anEmptyFieldAsksForBoth() {
        // Only the number is filled and the date field is left empty, so Find must stop at the
        // toast.
        AasActivityGetFlightByNo form = Robolectric.buildActivity(AasActivityGetFlightByNo.class).setup().get();
        ((EditText) form.findViewById(R.id.edFlightNo)).setText("BA304");
        form.findViewById(R.id.btnFindFlight).performClick();
        assertEquals("Please fill required all fields", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHistoryPathListsInItsOwnViewWithoutSavingAgain() {
        // Opened with a history "value", the form lists the results itself and sets
        // flightStatusAdapter; tbl_search_history must stay empty, so only a fresh search is
        // saved.
        AasActivityGetFlightByNo form = Robolectric.buildActivity(AasActivityGetFlightByNo.class,
                new android.content.Intent().putExtra("value", "BA304##" + today)).setup().get();
        TestSupport.waitUntil("the list", () -> form.flightStatusAdapter != null);
        assertEquals(1, form.flightDetailModelList.size());
        assertEquals("BA304-" + today.replace("-", ""), form.flightDetailModelList.get(0).flightId);
        try (Cursor c = form.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM tbl_search_history", null)) {
            assertEquals(0, c.getCount());
        }

        // a flight that lacks fields is skipped, the others are still listed
        long noon = LocalDate.parse(today).atTime(12, 0).atZone(ZoneId.of("Europe/London")).toEpochSecond();
        // The reply puts BROKEN_FLIGHT ahead of a complete flight leaving at noon London time
        // today, which passes the date filter, so the complete one is appended at index 1 after
        // the flight already listed.
        new FlightByNoResponseListener(form.new FetchFlightListTask()).onResponse(
                TestSupport.reply(TestSupport.BROKEN_FLIGHT, TestSupport.flight("noon", noon, "Europe/London")));
        assertEquals("noon", form.flightDetailModelList.get(1).flightId);
    }

    @Test
    public void aNumberWithASpaceIsEncodedInTheQuery() {
        // The number holds a space, and each screen must percent-encode it as %20 in the query
        // parameter; the URLs are read from newly made tasks, so no request has to complete.
        android.content.Intent history = new android.content.Intent().putExtra("value", "BA 304##" + today);
        FlightListByFlightNoActivity list = Robolectric.buildActivity(FlightListByFlightNoActivity.class, history).setup().get();
        assertTrue(list.new FlightListFetchTask().url.contains("?query=BA%20304&fetchBy"));
        AasActivityGetFlightByNo form = Robolectric.buildActivity(AasActivityGetFlightByNo.class, history).setup().get();
        assertTrue(form.new FetchFlightListTask().requestUrl.contains("?query=BA%20304&fetchBy"));
    }

    @Test
    public void leavingTheListStopsItsRequestThreads() {
        // Same thread check as the radar test: take the count, run the list to its adapter,
        // destroy it, and wait for the count to fall back.
        long before = TestSupport.volleyThreads();
        ActivityController<FlightListByFlightNoActivity> list = Robolectric.buildActivity(FlightListByFlightNoActivity.class,
                new android.content.Intent().putExtra("value", "BA304##" + today)).setup();
        TestSupport.waitUntil("the list", () -> list.get().flightStatusAdapter != null);
        list.pause().stop().destroy();
        TestSupport.waitUntil("the threads to stop", () -> TestSupport.volleyThreads() <= before);
    }

    @Test
    public void flightsWithoutDestinationOrFieldsAreDroppedAndOneWithoutAirlineShowsNA() {
        FlightListByFlightNoActivity list = search("BA304", today);
        TestSupport.waitUntil("the list", () -> list.flightStatusAdapter != null);
        // The list is cleared after the real search, so only the hand-written reply below decides
        // what is kept.
        list.flightDetailModelList.clear();
        String origin = "{\"name\":\"O\",\"code\":{\"iata\":\"AAA\"},\"position\":{\"region\":{\"city\":\"A\"}},\"timezone\":{\"name\":\"UTC\"}}";
        String destination = origin.replace("AAA", "BBB");
        String time = "\"time\":{\"scheduled\":{\"departure\":1797554100,\"arrival\":1797558900},\"real\":{\"departure\":null},\"estimated\":{\"arrival\":null}}";
        String flight = "{\"identification\":{\"id\":\"%s\",\"number\":{\"default\":\"X1\"}},\"status\":{\"text\":\"Scheduled\"},"
                + "\"airport\":{\"origin\":" + origin + ",\"destination\":%s}," + time + ",\"airline\":null}";
        // Three entries: "a" with a null destination, BROKEN_FLIGHT, and "b", which is complete
        // except for its null airline.
        String reply = TestSupport.reply(String.format(flight, "a", "null"), TestSupport.BROKEN_FLIGHT,
                String.format(flight, "b", destination));
        // edDateNo is set to the day the hand-written departure falls on, so the date filter keeps
        // "b".
        list.edDateNo = "2026-12-18";
        new FlightListResponseListener(list.new FlightListFetchTask()).onResponse(reply);

        // Only "b" survives; its null airline becomes "N/A", and so does its null real departure.
        assertEquals(1, list.flightDetailModelList.size());
        assertEquals("b", list.flightDetailModelList.get(0).flightId);
        assertEquals("N/A", list.flightDetailModelList.get(0).airlineName);
        assertEquals("N/A", list.flightDetailModelList.get(0).realDeparture);
    }
}
