/*
 * Shows one flight's details for the flight id in the intent's "flightId" extra, and also reads a
 * serialized FlightDetailModel from "flightData". onCreate logs an analytics event, sets up the
 * toolbar, adds a medium-rectangle ad for non-premium users, asks for the map, binds the views and
 * creates a Volley queue. It then starts FlightDataFetchTask. That task shows a blocking dialog
 * and queues one GET request whose success goes to FlightDetailResponseListener and whose error
 * only closes the dialog. The map arrives on its own into googleMap. returnDate and returnTime
 * format unix seconds in a named time zone, and onDestroy hands the queue and dialog to
 * NetworkUtils.release.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import flight.tracker.plane.finder.live.air.traffic.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;


import models.FlightDetailModel;
import prefs.PrefManager;
import utils.NetworkUtils;

public class AasActivityFlightDataview extends AppCompatActivity implements OnMapReadyCallback {
    public String flightId;
    public TextView tvFlightNo;
    public TextView tvFlightStatus;
    public FlightDetailModel flightDetailModel;
    public FlightDetailModel flightDetailModelIntent;
    public TextView depTerminal;
    public TextView depGate;
    public TextView arrTerminal;
    public TextView arrGate;
    public ImageView ivAirlineLogo;
    public ImageView ivAircraftLogo;
    public TextView fromSchDep, fromActDep;
    public TextView toSchArr, toActArr;
    public TextView ivIata, depIataCode;
    public TextView tvAirlineName, arrIataCode;
    public TextView tvAircraftName;
    public TextView tvRegNo;
    public RelativeLayout layout;
    public Toolbar toolbar;
    public TextView arrAirportName;
    public TextView depAirportName;
    public TextView fromDate;
    public TextView toDate;
    public PrefManager prefManager;
    public ProgressDialog pd;
    public boolean isNotFound = false;
    public FirebaseAnalytics mFirebaseAnalytics;
    public RelativeLayout rlAircraftInfo;
    public GoogleMap googleMap;
    public RequestQueue requestQueue;

    /**
     * Keeps at most two digits after the decimal point, turns a lone "." into "0.", and reduces a
     * leading zero not followed by "." to "0". For example, "12.345" becomes "12.34" and "07"
     * becomes "0". Each rewrite moves the cursor to the end.
     */
    public static void formatDot(CharSequence charSequence, EditText editText) {
        String str = charSequence.toString();

        if (str.contains(".") && str.length() - 1 - str.indexOf(".") > 2) {
            str = str.substring(0, str.indexOf(".") + 3);

            editText.setText(str);

            editText.setSelection(str.length());
        }
        if (str.trim().substring(0).equals(".")) {
            str = "0" + str;
            editText.setText(str);

            editText.setSelection(str.length());
        }
        if ((str.startsWith("0")) && (str.trim().length() > 1) && (!str.substring(1, 2).equals("."))) {
            editText.setText(str.substring(0, 1));

            editText.setSelection(1);
        }
    }

    /**
     * Screen width in dp is pixels divided by density. For example, 720 px at density 2.0 gives
     * 360 dp for the adaptive banner.
     */
    private AdSize getAdSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);


    }

    /**
     * Counts whole 24-hour spans, steps the end back by that count plus one day, and adds one if
     * the day of month then matches the start's. For example, Mar 5 22:00 to Mar 6 01:00 gives 0
     * spans, the end steps back to Mar 5, and the result is 1.
     */
    public static int getTimeDistance(Date startDate, Date endDate) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(startDate);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(endDate);
        long milisecbegin = c1.getTime().getTime();
        long milisecend = c2.getTime().getTime();
        int distanceindays = (int) ((milisecend - milisecbegin) / DateUtils.DAY_IN_MILLIS);
        c2.add(Calendar.DAY_OF_MONTH, -distanceindays);
        c2.add(Calendar.DAY_OF_MONTH, -1);
        if (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) {
            distanceindays = distanceindays + 1;
        }
        return distanceindays;
    }

    /**
     * True only for a visible view whose on-screen rectangle, edges included, contains the event's
     * raw coordinates.
     */
    public static boolean inRangeOfView(View view, MotionEvent ev) {
        if (view.getVisibility() != View.VISIBLE)
            return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return !(ev.getRawX() < x || ev.getRawX() > (x + view.getWidth()) || ev.getRawY() < y || ev.getRawY() > (y + view.getHeight()));
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling, then finish, so the screen closes.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_flight_details1);
        // Logs a screen-open event with a fixed id parameter each time the activity is created.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putInt("FlightOpenFlighDetailScreenId", 5);
        mFirebaseAnalytics.logEvent("FlightOpenFlighDetailScreen", params);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        prefManager = new PrefManager(this);

        layout = (RelativeLayout) this.findViewById(R.id.adView);
        // Ads are built and loaded only for non-premium users; the adView layout only hosts the
        // banner.
        if (!prefManager.isPremium()) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId("YOUR_MEDIUM_RECTANGLE_AD_UNIT_ID");
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later to onMapReady and is not waited for before the fetch starts.
        mapFragment.getMapAsync(this);


        flightId = this.getIntent().getStringExtra("flightId");
        System.out.println(flightId);
        // Flight data passed in by the caller is kept apart from flightDetailModel, which starts
        // empty.
        flightDetailModelIntent = (FlightDetailModel) this.getIntent().getSerializableExtra("flightData");
        flightDetailModel = new FlightDetailModel();
        arrAirportName = (TextView) this.findViewById(R.id.arrAirportName);
        rlAircraftInfo = (RelativeLayout) this.findViewById(R.id.rlAircraftInfo);
        // Selecting the view lets marquee scrolling run if the layout sets marquee ellipsizing.
        arrAirportName.setSelected(true);
        arrIataCode = (TextView) this.findViewById(R.id.arrIataCode);
        fromDate = (TextView) this.findViewById(R.id.fromDate);
        toDate = (TextView) this.findViewById(R.id.toDate);
        depAirportName = (TextView) this.findViewById(R.id.depAirportName);
        depAirportName.setSelected(true);
        depIataCode = (TextView) this.findViewById(R.id.depIataCode);
        depIataCode.findViewById(R.id.depIataCode);
        depTerminal = (TextView) this.findViewById(R.id.depTerminal);
        depGate = (TextView) this.findViewById(R.id.depGate);
        arrTerminal = (TextView) this.findViewById(R.id.arrTerminal);
        arrGate = (TextView) this.findViewById(R.id.arrGate);
        tvFlightNo = (TextView) this.findViewById(R.id.tvFlightNo);
        tvFlightStatus = (TextView) this.findViewById(R.id.tvFlightStatus);
        fromSchDep = (TextView) this.findViewById(R.id.fromSchDep);
        fromActDep = (TextView) this.findViewById(R.id.fromActDep);
        toSchArr = (TextView) this.findViewById(R.id.toSchArr);
        toActArr = (TextView) this.findViewById(R.id.toActArr);
        tvAirlineName = (TextView) this.findViewById(R.id.tvAirlineName);
        ivIata = (TextView) this.findViewById(R.id.ivIata);
        ivAirlineLogo = (ImageView) this.findViewById(R.id.ivAirlineLogo);
        tvAircraftName = (TextView) this.findViewById(R.id.tvAircraftName);
        tvRegNo = (TextView) this.findViewById(R.id.tvRegNo);
        ivAircraftLogo = (ImageView) this.findViewById(R.id.ivAircraftLogo);
        // The queue must exist before the task runs, because doInBackground adds the request to
        // it.
        requestQueue = Volley.newRequestQueue(this);
        new FlightDataFetchTask().execute();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Only stores the map for later use; nothing is drawn here.
        this.googleMap = googleMap;

    }

    /**
     * The screen's dialogs and request threads go with it; requests still pending are cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkUtils.release(requestQueue, pd);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Converts unix seconds to milliseconds and formats them as a day, short month and year in the
     * given zone. TimeZone.getTimeZone falls back to GMT for an unknown ID. For example, 0 with
     * "UTC" gives "01 Jan 1970", with the month name in the default locale.
     */
    public String returnDate(long unixSeconds, String tmz) {
        Date date = new java.util.Date(unixSeconds * 1000L);
        TimeZone timeZone = TimeZone.getTimeZone(tmz);
        SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd MMM yyyy");
        sdf.setTimeZone(timeZone);
        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    /**
     * Same conversion as returnDate, but as 12-hour time with an AM/PM marker. For example, 0 with
     * "UTC" gives "12:00 AM", with the marker in the default locale.
     */
    public String returnTime(long unixSeconds, String tmz) {
        Date date = new java.util.Date(unixSeconds * 1000L);
        TimeZone timeZone = TimeZone.getTimeZone(tmz);
        SimpleDateFormat sdf = new java.text.SimpleDateFormat("hh:mm a");
        sdf.setTimeZone(timeZone);
        String formattedTime = sdf.format(date);
        return formattedTime;
    }


    /**
     * Only queues the request. Volley runs it on its own threads and calls the listeners on the
     * main thread, so doInBackground returns null at once and the dialog stays open until a
     * listener or onDestroy closes it.
     */
    public class FlightDataFetchTask extends AsyncTask<Void, Void, String> {
        /**
         * Reference to the enclosing activity, available to code that receives this task.
         */
        public final AasActivityFlightDataview activity = AasActivityFlightDataview.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A new non-cancelable dialog is made on each run, and only the Volley listeners or
            // onDestroy close it.
            pd = new ProgressDialog(AasActivityFlightDataview.this);
            pd.setTitle("Loading..");
            pd.setMessage("Please Wait.....");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        public String doInBackground(Void... voids) {
            try {
                // One request per run, built from flightId; a null id is concatenated as the text
                // "null".
                String url = "https://data-live.flightradar24.com/clickhandler?flight=" + flightId + "&notrail=true&device=android";
                try {
                    // The success listener receives this task; on error the dialog is dismissed.
                    requestQueue.add(new StringRequest(Request.Method.GET, url, new FlightDetailResponseListener(this), new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (pd != null && pd.isShowing())
                                pd.dismiss();
                        }
                    }));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Always null, because the result is delivered through the Volley listeners, not this
            // return value.
            return null;
        }

        @Override
        public void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);

        }
    }
}
