/*
 * Shows one tracked flight's stored details. onCreate reads a serialized FlightDetailModel from
 * the launching intent under "flightDetails". It binds that model's strings into the route, time,
 * terminal, gate, airline and aircraft views, then loads the airline logo and aircraft photo with
 * Glide. A medium-rectangle ad is added to the adView container unless PrefManager reports the
 * user as ad-free. The two static case-insensitive string helpers and getAdSize are not called
 * from onCreate, and both up navigation and back end in finish().
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import flight.tracker.plane.finder.live.air.traffic.R;
import models.FlightDetailModel;
import prefs.PrefManager;
import util.UrlBuilder;

public class TrackedFlightDetailsActivity extends AppCompatActivity {

    public TextView tvFlightNo;
    /**
     * The default instance is replaced in onCreate by the intent extra, so from then on it holds
     * whatever was sent, null included.
     */
    public FlightDetailModel casFlightDetailModel = new FlightDetailModel();

    public TextView casArrAirportName;
    public TextView casArrIataCode;
    public TextView casDepAirportName;
    public TextView casDepIataCode;

    public TextView casFromSchDep;

    public TextView casFromActDep;

    public TextView casToSchArr;
    public TextView casToActArr;

    public TextView casDepTerminal;

    public TextView casDepGate;

    public TextView casArrTerminal;

    public TextView casArrGate;

    public TextView casTvAirlineName;
    public TextView casIvIata;
    public ImageView casIvAirlineLogo;
    public TextView casTvAircraftName;
    public TextView casTvRegNo;
    public ImageView casIvAircraftLogo;
    public PrefManager prefManager;
    public RelativeLayout layout;

    /**
     * finish() runs after the default back handling, and onSupportNavigateUp sends the toolbar's
     * up button through here as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returns false when either argument is null. Otherwise it tries the exact-case match first,
     * then compares the leading prefix-length characters in lower case. For example, ("LHR-JFK",
     * "lhr") takes the substring "LHR", lowercases it to "lhr" and returns true.
     */
    public static boolean startsWithIgnoreCase(String text, String prefix) {
        if (text == null || prefix == null) {
            return false;
        }
        if (text.startsWith(prefix)) {
            return true;
        }
        // Without this guard, substring would throw StringIndexOutOfBoundsException whenever the
        // prefix is longer than the text.
        if (text.length() < prefix.length()) {
            return false;
        }
        return text.substring(0, prefix.length()).toLowerCase().equals(prefix.toLowerCase());
    }

    /**
     * Works like startsWithIgnoreCase over the tail. For example, ("Flight.PNG", ".png") compares
     * the last 4 characters, lowercases ".PNG" to ".png" and returns true.
     */
    public static boolean endsWithIgnoreCase(String text, String suffix) {
        if (text == null || suffix == null) {
            return false;
        }
        if (text.endsWith(suffix)) {
            return true;
        }
        // This keeps the start index text.length() - suffix.length() from going negative in the
        // substring below.
        if (text.length() < suffix.length()) {
            return false;
        }
        return text.substring(text.length() - suffix.length()).toLowerCase().equals(suffix.toLowerCase());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracked_flight_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        prefManager = new PrefManager(this);
        layout = findViewById(R.id.adView);
        // Ad-free users get no AdView at all, and the container is left empty.
        if (!prefManager.isAdFree()) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        // With no "flightDetails" extra this is null, and the first model field read below,
        // flightNumber, throws NullPointerException.
        casFlightDetailModel = (FlightDetailModel) getIntent().getSerializableExtra("flightDetails");
        tvFlightNo = findViewById(R.id.tvFlightNo);
        casArrAirportName = findViewById(R.id.arrAirportName);
        casArrIataCode = findViewById(R.id.arrIataCode);
        casDepAirportName = findViewById(R.id.depAirportName);
        casDepIataCode = findViewById(R.id.depIataCode);
        casDepTerminal = findViewById(R.id.depTerminal);
        casDepGate = findViewById(R.id.depGate);
        casArrTerminal = findViewById(R.id.arrTerminal);
        casArrGate = findViewById(R.id.arrGate);
        casFromSchDep = findViewById(R.id.fromSchDep);
        casFromActDep = findViewById(R.id.fromActDep);
        casToSchArr = findViewById(R.id.toSchArr);
        casToActArr = findViewById(R.id.toActArr);
        casTvAirlineName = findViewById(R.id.tvAirlineName);
        casIvIata = findViewById(R.id.ivIata);
        casIvAirlineLogo = findViewById(R.id.ivAirlineLogo);
        casTvAircraftName = findViewById(R.id.tvAircraftName);
        casTvRegNo = findViewById(R.id.tvRegNo);
        casIvAircraftLogo = findViewById(R.id.ivAircraftLogo);
        // Each view takes the model field exactly as stored, with no formatting or fallback text
        // added here.
        tvFlightNo.setText(casFlightDetailModel.flightNumber);
        casArrAirportName.setText(casFlightDetailModel.destinationName);
        casArrIataCode.setText(casFlightDetailModel.destinationCity);
        casDepAirportName.setText(casFlightDetailModel.originName);
        casDepIataCode.setText(casFlightDetailModel.originCity);
        casFromSchDep.setText(casFlightDetailModel.scheduledDeparture);
        casFromActDep.setText(casFlightDetailModel.realDeparture);
        casToSchArr.setText(casFlightDetailModel.scheduledArrival);
        casToActArr.setText(casFlightDetailModel.estimatedArrival);
        casDepTerminal.setText(casFlightDetailModel.originTerminal);
        casDepGate.setText(casFlightDetailModel.originGate);
        casArrTerminal.setText(casFlightDetailModel.destinationTerminal);
        casArrGate.setText(casFlightDetailModel.destinationGate);
        casTvAirlineName.setText(casFlightDetailModel.airlineName);
        casIvIata.setText(casFlightDetailModel.airlineIata);
        // Same default icon as placeholder and on error
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_default_list_icon)
                .error(R.drawable.ic_default_list_icon);

        // The application context keeps this load from following the activity's lifecycle. The
        // logo file is named by the airline IATA code plus ".png".
        Glide.with(getApplicationContext())
                .load(UrlBuilder.start("https://res.cloudinary.com/wego/w_70,h_70,f_auto,fl_lossy,q_80/v20190207/flights/airlines_square/")
                        .append(casFlightDetailModel.airlineIata)
                        .append(".png")
                        .toString())
                .apply(requestOptions)
                .into(casIvAirlineLogo);

        casTvAircraftName.setText(casFlightDetailModel.aircraftModel);
        casTvRegNo.setText(casFlightDetailModel.registration);
        System.out.println(casFlightDetailModel.imageUrl);

        // A null or failing imageUrl ends on the default icon from the same requestOptions used
        // for the airline logo.
        Glide.with(getApplicationContext())
                .load(casFlightDetailModel.imageUrl)
                .apply(requestOptions)
                .into(casIvAircraftLogo);
    }

    /**
     * Converts the screen width to density-independent pixels for an adaptive anchored banner. For
     * example, 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is handled as back, so the toolbar arrow and the system back key close the screen the
        // same way.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
