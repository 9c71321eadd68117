package flight.tracker.plane.finder.live.air.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.FlightDataServer;

/**
 * What the tests share: the flight-data stand-in server, waiting for replies on the main looper,
 * following a started screen and reading views.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void serve() {
        FlightDataServer.start();
    }

    /** Runs the main looper until the condition holds; background tasks and Volley post there. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The intent the activity started last, checked to open the given screen. */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that the activity started last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Lays the list out and returns the row at the position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Volley's dispatcher threads alive now: an open request queue runs five. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(Thread::isAlive)
                .filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    /** A flight-list reply holding the given flights. */
    public static String reply(String... flights) {
        return "{\"result\":{\"response\":{\"data\":[" + String.join(",", flights) + "]}}}";
    }

    /** One flight of a flight-list reply, leaving at the epoch second in the zone, an hour long. */
    public static String flight(String id, long departure, String zone) {
        String airport = "{\"name\":\"%s\",\"code\":{\"iata\":\"%s\"},\"position\":{\"latitude\":1,\"longitude\":2,"
                + "\"region\":{\"city\":\"%s\"}},\"timezone\":{\"name\":\"" + zone + "\"}}";
        return "{\"identification\":{\"id\":\"" + id + "\",\"number\":{\"default\":\"X1\"}},\"status\":{\"text\":\"Scheduled\"},"
                + "\"airport\":{\"origin\":" + String.format(airport, "O", "AAA", "A") + ",\"destination\":" + String.format(airport, "D", "BBB", "B")
                + "},\"time\":{\"scheduled\":{\"departure\":" + departure + ",\"arrival\":" + (departure + 3600)
                + "},\"real\":{\"departure\":null},\"estimated\":{\"arrival\":null}},\"airline\":null}";
    }

    /** A flight-list entry that lacks the fields after its id. */
    public static final String BROKEN_FLIGHT = "{\"identification\":{\"id\":\"broken\"}}";
}
