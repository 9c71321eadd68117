/*
 * Drives the flight-radar screen under Robolectric against the local flight-data server that setUp
 * starts, with both location permissions granted and a GPS fix set through the shadow
 * LocationManager. Replies are posted to the main looper, so each test builds the activity and
 * then polls with TestSupport.waitUntil before asserting. The tests cover the camera and one
 * marker per aircraft, tracking a tapped marker, map-type cycling, recentring, the GPS-off dialog
 * and the no-flight toast. They also check that destroying the screen lets its Volley dispatcher
 * threads end.
 */
package flight.tracker.plane.finder.live.air.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityFlightRadar;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.TrackedFlightDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class RadarTest {

    /**
     * Kept as a field so at() can replace the last known fix in the middle of a test, as
     * theCurrentLocationButtonRecentres does after the screen has loaded.
     */
    private ShadowLocationManager gps;

    @Before
    public void setUp() {
        TestSupport.serve();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        // The GPS provider starts out enabled, and withGpsOffTheDialogOffersTheLocationSettings
        // switches it off before building its screen.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        at(51.47, -0.4543);
    }

    /** The device's last known GPS fix (the stand-in keeps aircraft near London Heathrow). */
    private void at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private AasActivityFlightRadar radar() {
        // setup() takes the activity through create, start and resume; the wait then polls until
        // isAPICalled is set and the loading dialog has closed, and fails after 30 seconds.
        AasActivityFlightRadar radar = Robolectric.buildActivity(AasActivityFlightRadar.class).setup().get();
        TestSupport.waitUntil("the aircraft", () -> radar.isAPICalled && !radar.dialogLoading.isShowing());
        return radar;
    }

    @Test
    public void aircraftAroundTheDeviceAreShownAndATappedOneIsTracked() {
        AasActivityFlightRadar radar = radar();
        GoogleMap map = radar.mMap;
        // The camera must centre on the latitude set in setUp at zoom 7.
        assertEquals(51.47, map.camera.target.latitude, 1e-6);
        assertEquals(7f, map.camera.zoom, 0f);
        assertFalse(radar.flightDataList.isEmpty());
        assertEquals(radar.flightDataList.size(), map.markers.size());
        // Markers are compared with flightDataList index by index, so marker order must follow
        // list order: the title carries the registration and the rotation the track, within 0.01.
        for (int i = 0; i < map.markers.size(); i++) {
            assertEquals(radar.flightDataList.get(i).registration, map.markers.get(i).title);
            assertEquals(radar.flightDataList.get(i).track, map.markers.get(i).rotation, 0.01);
        }

        // The last marker is tapped, and the click must start the tracked-flight screen; follow()
        // fails unless that started intent targets TrackedFlightDetailsActivity, then builds it.
        Marker tapped = map.markers.get(map.markers.size() - 1);
        map.clickMarker(tapped);
        TestSupport.waitUntil("the tracked flight", () -> shadowOf(radar).peekNextStartedActivity() != null);
        TrackedFlightDetailsActivity tracked = TestSupport.follow(radar, TrackedFlightDetailsActivity.class);
        android.view.View screen = tracked.getWindow().getDecorView();
        assertEquals(tapped.title, TestSupport.text(screen, R.id.tvRegNo));
        // Flight number and destination must match casFlightDetailModel, the detail the radar
        // holds for the tapped aircraft; the departure reads like "Name (ABC)" and the time like
        // "09:05 AM".
        assertEquals(radar.casFlightDetailModel.flightNumber, TestSupport.text(screen, R.id.tvFlightNo));
        assertTrue(TestSupport.text(screen, R.id.depIataCode).matches(".+ \\([A-Z]{3}\\)"));
        assertEquals(radar.casFlightDetailModel.destinationName, TestSupport.text(screen, R.id.arrAirportName));
        assertTrue(TestSupport.text(screen, R.id.fromSchDep).matches("\\d\\d:\\d\\d [AP]M"));
        assertFalse(TestSupport.text(screen, R.id.tvAirlineName).isEmpty());
        assertFalse(TestSupport.text(screen, R.id.tvAircraftName).isEmpty());
    }

    @Test
    public void resumingBeforeTheAircraftArriveLoadsThemOnceAndLeavingStopsTheRequestThreads() {
        // The dispatcher count is taken before building, so the closing wait only needs the count
        // to fall back to this level, whatever threads other tests left alive.
        long before = TestSupport.volleyThreads();
        ActivityController<AasActivityFlightRadar> controller = Robolectric.buildActivity(AasActivityFlightRadar.class).setup();
        AasActivityFlightRadar radar = controller.get();
        // Pausing and resuming right after setup, before the reply lands, checks that the resume
        // starts no second load: exactly one "Loading Flights" dialog may be shown and no
        // registration may appear twice.
        controller.pause().resume();
        TestSupport.waitUntil("the aircraft", () -> !radar.flightDataList.isEmpty() && !radar.dialogLoading.isShowing());
        long loadings = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tvLoadingText) != null
                && "Loading Flights".equals(TestSupport.text(d.getWindow().getDecorView(), R.id.tvLoadingText))).count();
        assertEquals(1, loadings);
        assertEquals(radar.flightDataList.size(), radar.flightDataList.stream().map(f -> f.registration).distinct().count());

        // After destroy the wait needs the live NetworkDispatcher and CacheDispatcher threads to
        // drop back to the starting count.
        controller.pause().stop().destroy();
        TestSupport.waitUntil("the threads to stop", () -> TestSupport.volleyThreads() <= before);
    }

    @Test
    public void theMapModeButtonCyclesAndIsKept() {
        AasActivityFlightRadar radar = radar();
        // Each click must move the map type along this order and store the same value under the
        // "MapModeId" key in the preferences file of that name.
        int[] expected = {2, 3, 1};
        for (int mode : expected) {
            radar.llMapMode.performClick();
            assertEquals(mode, radar.mMap.mapType);
            assertEquals(mode, radar.getSharedPreferences("MapModeId", 0).getInt("MapModeId", 0));
        }
    }

    @Test
    public void theCurrentLocationButtonRecentres() {
        AasActivityFlightRadar radar = radar();
        // The fix is moved only after the screen has loaded, so the button has to read the
        // location again; the wait compares the latitude exactly, and the zoom must still be 7.
        at(53.42, -6.27);
        radar.llCurrentLoc.performClick();
        TestSupport.waitUntil("the camera", () -> radar.mMap.camera.target.latitude == 53.42);
        assertEquals(7f, radar.mMap.camera.zoom, 0f);
    }

    @Test
    public void withGpsOffTheDialogOffersTheLocationSettings() {
        // GPS is disabled before the build, so the latest dialog must be titled "Location
        // Permission".
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AasActivityFlightRadar radar = Robolectric.buildActivity(AasActivityFlightRadar.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Location Permission", ((android.widget.TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs the work posted by the click, so the settings intent is recorded
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(radar).getNextStartedActivity().getAction());
    }

    @Test
    public void anAircraftWithNoLiveFlightGivesFlightDataNotAvailable() {
        AasActivityFlightRadar radar = radar();
        // A registration with no live flight on the server: once the loading dialog closes, the
        // toast must report it and no screen may have been started.
        radar.trackMyFlight("ZZ-NONE");
        TestSupport.waitUntil("the answer", () -> !radar.dialogLoading.isShowing());
        assertEquals("Flight data not available.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(radar).getNextStartedActivity());
    }
}
