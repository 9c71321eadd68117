/*
 * Builds the home screen. Each feature button gets a click listener that starts its screen with a
 * plain intent. onCreate wires eight buttons through open, which must run after setContentView so
 * that findViewById can find them.
 */
package flight.tracker.plane.finder.live.air.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import flight.tracker.plane.finder.live.air.traffic.Common.Purchase_Activity;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityAirlineDetail;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityAirport;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityFlightRadar;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityGetFlightByNo;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityGetFlightByRoute;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityHistory;
import flight.tracker.plane.finder.live.air.traffic.ScreenActivity.AasActivityWeather;

/**
 * Home screen: one button per feature. Every screen is started without extras, because the two
 * search forms take any extra as a launch from history.
 */
public class MainActivity extends AppCompatActivity {
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Every button id must exist in activity_main: findViewById returns null for a missing
        // one, and open would then throw on setOnClickListener.
        open(R.id.btnRadar, AasActivityFlightRadar.class);
        open(R.id.btnSearchByNo, AasActivityGetFlightByNo.class);
        open(R.id.btnSearchByRoute, AasActivityGetFlightByRoute.class);
        open(R.id.btnAirports, AasActivityAirport.class);
        open(R.id.btnAirlines, AasActivityAirlineDetail.class);
        open(R.id.btnWeather, AasActivityWeather.class);
        open(R.id.btnHistory, AasActivityHistory.class);
        open(R.id.btnRemoveAds, Purchase_Activity.class);
    }

    /**
     * Binds one button to one activity class. The anonymous listener captures the screen argument,
     * so each button keeps its own target even though open is called eight times.
     */
    public void open(int buttonId, Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.this is needed as the context because a plain this inside the
                // listener would be the listener itself.
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
