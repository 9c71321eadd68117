/*
 * Checks that each of the home screen's eight buttons opens its screen with no extras and that the
 * opened screen is still open once queued main-thread work has run.
 */
package flight.tracker.plane.finder.live.air.traffic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import flight.tracker.plane.finder.live.air.traffic.Common.Purchase_Activity;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityAirlineDetail;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityAirport;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityFlightRadar;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityGetFlightByNo;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityGetFlightByRoute;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityHistory;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityWeather;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void eachButtonOpensItsScreen() {
        TestSupport.serve();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // buttons and screens are paired by index, so a new button needs its screen at the same
        // position in both arrays, and both must keep the same length.
        int[] buttons = {R.id.btnRadar, R.id.btnSearchByNo, R.id.btnSearchByRoute, R.id.btnAirports,
                R.id.btnAirlines, R.id.btnWeather, R.id.btnHistory, R.id.btnRemoveAds};
        Class<?>[] screens = {AasActivityFlightRadar.class, AasActivityGetFlightByNo.class,
                AasActivityGetFlightByRoute.class, AasActivityAirport.class, AasActivityAirlineDetail.class,
                AasActivityWeather.class, AasActivityHistory.class, Purchase_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // The cast is unchecked because the array's element type is Class<?>; follow receives
            // the class the clicked button must have started.
            @SuppressWarnings("unchecked")
            Activity screen = TestSupport.follow(home, (Class<? extends Activity>) screens[i]);
            // any extra would send the search forms down their history path
            assertNull(screen.getIntent().getExtras());
            // Idling the main looper lets any finish that a screen posts during start-up run
            // before isFinishing is checked; the message names the screen that closed.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screens[i].getSimpleName() + " closed", screen.isFinishing());
        }
    }
}
