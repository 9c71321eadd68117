/*
 * Exercises route search against the local flight-data server. The form loads airport suggestions
 * into two AutoCompleteTextViews; picking one sets the field text to "City  -  CODE" and fromVal
 * or toVal to " CODE", and Search starts FlightListActivity. That list searches the route, looks
 * each flight up by number, keeps today's, and saves the route as " FROM## TO" in
 * tbl_search_history; the form opened with a history "value" runs the same search into its own
 * list without saving. Listeners are also called directly with empty, broken and failed replies to
 * check that the progress dialog pd closes in each case and that a failed search shows the
 * no-flight dialog.
 */
package flight.tracker.plane.finder.live.air.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityFlightDataview;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityGetFlightByRoute;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasRouteDetailErrorListener;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasRouteDetailListener;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasRouteSearchErrorListener;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.FlightListActivity;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.FlightListDetailListener;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.FlightListDetailErrorListener;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.FlightListSearchErrorListener;
import models.FlightDetailModel;

@RunWith(RobolectricTestRunner.class)
public class SearchByRouteTest {

    /**
     * Rebuilt in setUp for every test, and used only once edFrom has an adapter, which means the
     * airports have loaded.
     */
    private AasActivityGetFlightByRoute form;

    @Before
    public void setUp() {
        TestSupport.serve();
        form = Robolectric.buildActivity(AasActivityGetFlightByRoute.class).setup().get();
        TestSupport.waitUntil("the airports", () -> form.edFrom.getAdapter() != null);
    }

    /** Types two letters and picks the suggestion that starts with the city. */
    private void pick(AutoCompleteTextView field, String typed, String city) {
        field.setText(typed);
        ListAdapter suggestions = field.getAdapter();
        // Suggestions are filtered in the background; the upper bound waits for the filter to
        // narrow the list rather than accepting it as soon as it is loaded.
        TestSupport.waitUntil("suggestions for " + typed, () -> suggestions.getCount() > 0 && suggestions.getCount() < 12);
        // The ListView exists only to carry the adapter as the parent argument of onItemClick,
        // which gets the matched index as both position and id.
        ListView list = new ListView(form);
        list.setAdapter(suggestions);
        for (int i = 0; i < suggestions.getCount(); i++) {
            if (suggestions.getItem(i).toString().startsWith(city)) {
                field.getOnItemClickListener().onItemClick(list, null, i, i);
                return;
            }
        }
        // No suggestion starting with the city fails the test here rather than later in a search.
        throw new AssertionError(city + " not suggested");
    }

    @Test
    public void searchListsTodaysFlightsOfTheRouteSavesItAndOpensADetail() {
        pick(form.edFrom, "Lo", "London");
        pick(form.edTo, "Pa", "Paris");
        // The field joins city and code with two spaces on each side of the hyphen, while toVal
        // keeps only the code with a leading space, " CDG".
        assertEquals("London  -  LHR", form.edFrom.getText().toString());
        assertEquals(" CDG", form.toVal);
        form.btnSearchFlight.performClick();
        FlightListActivity list = TestSupport.follow(form, FlightListActivity.class);
        // each of the route's three flights is looked up by number and kept for today only
        TestSupport.waitUntil("the flights", () -> list.flightDetailModelList.size() == 3 && !list.pd.isShowing());

        // Today's date in the device's default zone, compared with convertDate of each scheduled
        // departure.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(3, list.flightDetailModelList.size());
        for (FlightDetailModel flight : list.flightDetailModelList) {
            assertEquals("London (LHR)", flight.originCity);
            assertEquals("Paris (CDG)", flight.destinationCity);
            assertEquals(today, list.convertDate(flight.scheduledDeparture));
        }
        // The saved value joins the two space-prefixed codes with "##", giving " LHR## CDG".
        try (Cursor c = list.dbHelper.getReadableDatabase().rawQuery(
                "SELECT value FROM tbl_search_history WHERE type = ?", new String[]{"SearchByRoute"})) {
            assertTrue(c.moveToFirst());
            assertEquals(" LHR## CDG", c.getString(0));
        }

        // row() lays the RecyclerView out so position 1 has a view holder; its click must start
        // the data view with that flight's id and a serialized flightData extra.
        TestSupport.row(list.rvLiveFlight, 1).performClick();
        Intent detail = TestSupport.started(list, AasActivityFlightDataview.class);
        assertEquals(list.flightDetailModelList.get(1).flightId, detail.getStringExtra("flightId"));
        assertNotNull(detail.getSerializableExtra("flightData"));
    }

    @Test
    public void aHyphenInAPlaceNameKeepsTheCodeAndTheCity() {
        // The city itself holds a hyphen, and the expected values show the city taken up to the
        // first " - " and the code taken from the last part, " INT".
        ListView list = new ListView(form);
        list.setAdapter(new ArrayAdapter<>(form, android.R.layout.select_dialog_item,
                new String[]{"Winston-Salem - Smith Reynolds Airport - United States - INT"}));
        form.edFrom.getOnItemClickListener().onItemClick(list, null, 0, 0);
        assertEquals(" INT", form.fromVal);
        assertEquals("Winston-Salem  -  INT", form.edFrom.getText().toString());
    }

    /**
     * Builds the list intent directly, with Search set to "Yes" and each code also used as its
     * field text, so the list can be opened without the form.
     */
    private Intent search(String from, String to) {
        return new Intent().putExtra("Search", "Yes").putExtra("fromVal", from).putExtra("toVal", to)
                .putExtra("edFrom", from).putExtra("edTo", to);
    }

    @Test
    public void emptyBrokenOrFailedRepliesStillEndTheList() {
        FlightListActivity list = Robolectric.buildActivity(FlightListActivity.class, search("LHR", "CDG")).setup().get();
        TestSupport.waitUntil("the flights", () -> list.flightDetailModelList.size() == 3 && !list.pd.isShowing());
        // every result has been asked for: each kind of last reply closes the dialog
        FlightListActivity.FlightListTask task = list.new FlightListTask("BA304");
        list.pd.show();
        // A reply whose data is null must still close pd.
        new FlightListDetailListener(task).onResponse("{\"result\":{\"response\":{\"data\":null}}}");
        assertFalse(list.pd.isShowing());
        list.pd.show();
        // BROKEN_FLIGHT is skipped, and the flight leaving now in the device's zone passes the
        // date filter, so it is appended at index 3 after the three already listed.
        new FlightListDetailListener(task).onResponse(TestSupport.reply(TestSupport.BROKEN_FLIGHT,
                TestSupport.flight("today", System.currentTimeMillis() / 1000, TimeZone.getDefault().getID())));
        assertFalse(list.pd.isShowing());
        assertEquals("today", list.flightDetailModelList.get(3).flightId);
        list.pd.show();
        // A failed detail lookup must close pd too.
        new FlightListDetailErrorListener(task).onErrorResponse(new VolleyError());
        assertFalse(list.pd.isShowing());

        list.pd.show();
        // A failed route search must close pd and also show the no-flight dialog with its btnYes
        // view.
        new FlightListSearchErrorListener(list.new FlightSearchTask()).onErrorResponse(new VolleyError());
        assertFalse(list.pd.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
    }

    @Test
    public void leavingTheListStopsItsRequestThreads() {
        // Same pattern as the other thread checks: wait until pd closes, destroy, then wait for
        // the dispatcher count to return.
        long before = TestSupport.volleyThreads();
        ActivityController<FlightListActivity> list = Robolectric.buildActivity(FlightListActivity.class, search("LHR", "CDG")).setup();
        TestSupport.waitUntil("the flights", () -> !list.get().pd.isShowing());
        list.pause().stop().destroy();
        TestSupport.waitUntil("the threads to stop", () -> TestSupport.volleyThreads() <= before);
    }

    @Test
    public void swapExchangesTextsAndCodes() {
        pick(form.edFrom, "Lo", "London");
        pick(form.edTo, "Pa", "Paris");
        // Swap must exchange both the shown texts and the stored codes; the checks below cover all
        // four.
        form.rlSwap.performClick();
        assertEquals("Paris  -  CDG", form.edFrom.getText().toString());
        assertEquals("London  -  LHR", form.edTo.getText().toString());
        assertEquals(" CDG", form.fromVal);
        assertEquals(" LHR", form.toVal);
    }

    @Test
    public void anEmptyFieldShowsTheToast() {
        pick(form.edFrom, "Lo", "London");
        // Only the origin is picked, so Search must stop at the toast.
        form.btnSearchFlight.performClick();
        assertEquals("Please fill required all fields", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRouteWithNoFlightShowsTheNoFlightDialog() {
        // The server has no flight for this route, so the no-flight dialog must appear and the
        // list must stay empty.
        FlightListActivity list = Robolectric.buildActivity(FlightListActivity.class, new Intent()
                .putExtra("Search", "Yes").putExtra("fromVal", "SYD").putExtra("toVal", "LHR")
                .putExtra("edFrom", "Sydney - SYD").putExtra("edTo", "London - LHR")).setup().get();
        TestSupport.waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnYes) != null);
        assertTrue(list.flightDetailModelList.isEmpty());
    }

    @Test
    public void theHistoryPathRunsTheSearchInItsOwnList() {
        // A history "value" in the saved " FROM## TO" form makes the form run the search and fill
        // its own rvLiveFlight, and nothing is saved.
        AasActivityGetFlightByRoute again = Robolectric.buildActivity(AasActivityGetFlightByRoute.class,
                new Intent().putExtra("value", " LHR## CDG")).setup().get();
        TestSupport.waitUntil("the flights", () -> again.flightDetailModelList.size() == 3
                && again.rvLiveFlight.getAdapter() != null && !again.pd.isShowing());
        assertEquals(3, again.rvLiveFlight.getAdapter().getItemCount());
        try (Cursor c = again.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM tbl_search_history", null)) {
            assertFalse(c.moveToFirst());
        }

        // an empty, broken or failed last reply closes the dialog, a failed search shows the no-flight dialog
        AasActivityGetFlightByRoute.FlightListSearchTask task = again.new FlightListSearchTask("BA304");
        again.pd.show();
        // reply() with no arguments gives an empty data array, unlike the null data used in the
        // list-screen test.
        new AasRouteDetailListener(task).onResponse(TestSupport.reply());
        assertFalse(again.pd.isShowing());
        again.pd.show();
        new AasRouteDetailListener(task).onResponse(TestSupport.reply(TestSupport.BROKEN_FLIGHT));
        assertFalse(again.pd.isShowing());
        again.pd.show();
        new AasRouteDetailErrorListener(task).onErrorResponse(new VolleyError());
        assertFalse(again.pd.isShowing());
        again.pd.show();
        new AasRouteSearchErrorListener(again.new FlightRouteSearchTask()).onErrorResponse(new VolleyError());
        assertFalse(again.pd.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
    }
}
