/*
 * A screen for searching flights between two airports. Airport labels are read from a bundled JSON
 * asset in the background and fed to two autocomplete fields; choosing a suggestion keeps the
 * airport code in fromVal or toVal and a short label in the field. The search button hands both
 * labels and codes to FlightListActivity. When the screen is opened with extras, a route query is
 * queued on the shared Volley queue at once. An interstitial ad, unless ads are removed, is shown
 * on back press, and its dismissal finishes the screen.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import flight.tracker.plane.finder.live.air.traffic.Common.AlphaApps_const;
import flight.tracker.plane.finder.live.air.traffic.R;

import app.adapters.FlightAdapter;
import prefs.PrefManager;
import database.DatabaseHelper;
import models.FlightDetailModel;
import models.FlightRouteModel;
import listeners.ItemClickListener;
import utils.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AasActivityGetFlightByRoute extends AppCompatActivity implements ItemClickListener {

    /**
     * Tapped rows are looked up by position in flightDetailModelList, not in the adapter.
     */
    public FlightAdapter flightStatusAdapter;
    /**
     * Cleared before the route search started from extras in onCreate.
     */
    public List<FlightRouteModel> liveFlightModelList = new ArrayList<>();
    /**
     * OnClick indexes this list directly, so it must hold one entry per row the user can tap.
     */
    public List<FlightDetailModel> flightDetailModelList = new ArrayList<>();
    public RecyclerView rvLiveFlight;
    public Dialog dialog;
    /**
     * Shown by FlightRouteSearchTask; pd1 is shown by AirportLoadTask. Both are passed on in
     * onDestroy.
     */
    public ProgressDialog pd;
    public ProgressDialog pd1;
    public TextView txt_nomsg;
    public Toolbar toolbar;
    /**
     * Null until an ad loads, and reset to null once it is dismissed or fails to show;
     * onBackPressed branches on this.
     */
    public InterstitialAd mInterstitialAd;
    public FirebaseAnalytics mFirebaseAnalytics;
    public DatabaseHelper dbHelper;
    /**
     * Set only when the screen is opened with extras.
     */
    public boolean isFromHistory = false;
    public PrefManager prefManager;

    public RelativeLayout rlSwap, btnSearchFlight;
    public AutoCompleteTextView edFrom, edTo;
    /**
     * Airport codes, kept apart from the visible field text. A code taken from a suggestion keeps
     * the space that follows the last hyphen; the route URL trims it.
     */
    public String fromVal = "";
    public String toVal = "";
    public List<String> airportList = new ArrayList<>();
    /**
     * Reset to zero before each search from the button.
     */
    public int totalFlight = 0;
    /**
     * Created in onCreate before any task is started, and used by both search tasks.
     */
    public RequestQueue requestQueue;

    /**
     * Counts calendar days from dt1 to dt2. The elapsed time is cut to whole days, then c2 is
     * moved back that many days plus one and its day of month is compared with c1's. For example,
     * 23:00 on one day to 01:00 the next gives diffDay 0; c2 moves back one day to 01:00 on dt1's
     * day, the days match, and 1 is returned. 10:00 to 12:00 on the same day also gives diffDay 0,
     * but c2 lands on the day before, so 0 is returned. Only the day of month is compared, not
     * month or year.
     */
    public static int getTimeDistance(Date dt1, Date dt2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(dt1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(dt2);

        long difference = c2.getTime().getTime() - c1.getTime().getTime();
        Integer diffDay = (int) (difference / DateUtils.DAY_IN_MILLIS);

        c2.add(Calendar.DATE, -diffDay);
        c2.add(Calendar.DATE, -1);

        if (c1.get(Calendar.DATE) == c2.get(Calendar.DATE)) {
            return diffDay + 1;
        } else {
            return diffDay;
        }

    }

    /**
     * Cleans numeric text typed into a field, rewriting it and putting the cursor at the end. More
     * than two digits after the point are cut off: "3.14159" has its point at index 1 and five
     * digits after it, so it is cut to "3.14". A lone "." becomes "0.". A leading zero that is not
     * followed by a point is reduced to "0", so "05" becomes "0".
     */
    public static void formatDot(CharSequence value, EditText from) {
        String value1 = value.toString();
        if (value1.contains(".")) {
            int index = value1.indexOf(".");
            int length = value1.length();
            int diff = length - 1 - index;
            if (diff > 2) {
                int b = index + 3;
                value1 = value1.substring(0, b);
                from.setText(value1);
                from.setSelection(value1.length());
            }
        }
        String x = value1.trim();
        // substring(0) returns the whole trimmed text, so the test is whether the text is only a
        // point.
        String substring = x.substring(0);
        if (substring.equals(".")) {
            value1 = "0" + value1;
            from.setText(value1);
            from.setSelection(value1.length());
        }
        if (value1.startsWith("0") && value1.trim().length() > 1) {
            String substring1 = value1.substring(1, 2);
            if (!substring1.equals(".")) {
                from.setText(value1.substring(0, 1));
                from.setSelection(1);
            }
        }
    }

    /**
     * Compares the event's raw screen coordinates with the view's position on screen, so the
     * parent layout and scrolling do not matter. Edges count as inside, and any view that is not
     * VISIBLE never contains the event.
     */
    public static boolean inRangeOfView(View view, MotionEvent event) {
        if (view.getVisibility() != View.VISIBLE)
            return false;

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        return !(event.getRawX() < x || event.getRawX() > x + view.getWidth() || event.getRawY() < y || event.getRawY() > y + view.getHeight());
    }

    /**
     * The load is asynchronous; mInterstitialAd stays null until onAdLoaded runs.
     */
    public void LoadAD() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                // Both the dismiss and the failure callbacks finish the activity. This is how a
                // back press that shows the ad finally leaves the screen.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialAd = null;
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        mInterstitialAd = null;
                        finish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });


            }
        });
    }

    /**
     * Passes the whole model as well as its id; the model must be Serializable or Parcelable for
     * putExtra to take it.
     */
    @Override
    public void OnClick(View view, int position) {
        Intent intent = new Intent(getApplicationContext(), AasActivityFlightDataview.class);
        intent.putExtra("flightId", flightDetailModelList.get(position).flightId);
        intent.putExtra("flightData", flightDetailModelList.get(position));
        startActivity(intent);
    }

    /**
     * Reads the pattern that returnTime writes and returns only the date part as year-month-day.
     * Text that does not match the pattern gives an empty string rather than an exception.
     */
    public String convertDate(String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH);
            Date date1 = sdf.parse(date);

            SimpleDateFormat sdfnewformat = new SimpleDateFormat("yyyy-MM-dd");
            return sdfnewformat.format(date1);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses a numeric month and the device locale, unlike the English month name used by
     * returnTime.
     */
    public String getCurrentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Today's date in the same year-month-day form that convertDate produces; an empty string on
     * failure.
     */
    public String getTodayDate() {
        try {
            Date currentDate = Calendar.getInstance().getTime();

            SimpleDateFormat sdfnewformat = new SimpleDateFormat("yyyy-MM-dd");
            return sdfnewformat.format(currentDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Queues a route query for the current fromVal and toVal. Results are handled by the listener
     * classes, which get this task and, through outer, the activity.
     */
    public class FlightRouteSearchTask extends AsyncTask<Void, Void, String> {
        public final AasActivityGetFlightByRoute outer = AasActivityGetFlightByRoute.this;
        /**
         * Built when the task object is created, so fromVal and toVal must be set before
         * construction; changes made later do not reach this URL.
         */
        public final String SEARCH_FLIGHT_ROUTE_URL = "https://www.flightradar24.com/v1/search/web/find?query=" + fromVal.trim() + "-" + toVal.trim();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(AasActivityGetFlightByRoute.this);
            pd.setTitle("Loading..");
            pd.setMessage("Please Wait.....");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        public String doInBackground(Void... voids) {
            try {

                StringRequest stringRequest = new StringRequest(
                        Request.Method.GET,
                        SEARCH_FLIGHT_ROUTE_URL,
                        new AasRouteSearchListener(this),
                        new AasRouteSearchErrorListener(this));

                requestQueue.add(stringRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Looks up flights for one flight id: the first page, at most 100 results.
     */
    public class FlightListSearchTask extends AsyncTask<Void, Void, String> {
        public final AasActivityGetFlightByRoute outer = AasActivityGetFlightByRoute.this;
        public String searchFlightIDurl = "";

        /**
         * The id is trimmed and placed into the query without further encoding.
         */
        public FlightListSearchTask(String fid) {
            this.searchFlightIDurl = "https://api.flightradar24.com/common/v1/flight/list.json?query=" + fid.trim() + "&fetchBy=flight&page=0&limit=100&timestamp=0&device=android";
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(Void... voids) {
            try {
                StringRequest stringRequest = new StringRequest(
                        Request.Method.GET,
                        searchFlightIDurl,
                        new AasRouteDetailListener(this),
                        new AasRouteDetailErrorListener(this));

                requestQueue.add(stringRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Hands this activity to FlightByRouteAdCallback.
     */
    public class FlightByRouteAdHost {
        public final AasActivityGetFlightByRoute activity = AasActivityGetFlightByRoute.this;
    }

    /**
     * Builds a new dialog on each call and replaces the field. It is not cancelable, so only
     * btnYes closes it.
     */
    public void noFlightFound() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_flight_dialog);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(false);
        dialog.show();
        final LinearLayout btnYes = (LinearLayout) dialog.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("MESSAGE");
                edFrom.setText(result);
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("MESSAGE");
                edTo.setText(result);

            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mInterstitialAd != null) {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                mInterstitialAd.show(this);
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_flight_route1);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putInt("FlightOpenByRouteScreenId", 4);
        mFirebaseAnalytics.logEvent("FlightOpenByRouteScreen", params);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        prefManager = new PrefManager(this);

        // Ads load only when the user has not removed them.
        if (!prefManager.isAdsRemoved()) {
            if (AlphaApps_const.adMode == 0) {
            } else {
            }
            LoadAD();
        }
        dbHelper = new DatabaseHelper(AasActivityGetFlightByRoute.this);
        // Must exist before the search from extras below, since that task enqueues on it.
        requestQueue = Volley.newRequestQueue(this);

        rlSwap = findViewById(R.id.rlSwap);
        edFrom = findViewById(R.id.edFrom);
        edTo = findViewById(R.id.edTo);
        btnSearchFlight = findViewById(R.id.btnSearchFlight);
        txt_nomsg = findViewById(R.id.txt_nomsg);

        // Any extras are taken to carry "value" as "from##to". Both parts become the field text
        // and the codes as they are, and the route search starts at once.
        if (getIntent().getExtras() != null) {
            isFromHistory = true;
            String val = getIntent().getStringExtra("value");

            String[] values = val.split("##");
            edFrom.setText(values[0]);
            edTo.setText(values[1]);
            fromVal = values[0];
            toVal = values[1];
            liveFlightModelList.clear();
            new FlightRouteSearchTask().execute();
        }

        edFrom.setDropDownBackgroundResource(R.color.white);
        edTo.setDropDownBackgroundResource(R.color.white);

        edFrom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String fromString = adapterView.getItemAtPosition(i).toString();
                // Entries are "city - name - country - code": the code, with its leading space,
                // follows the last hyphen and the city ends at the first " - ", so hyphens inside
                // a name or country move neither. The code goes to fromVal and the shorter
                // "city - code" label goes to the field.
                fromVal = fromString.substring(fromString.lastIndexOf("-") + 1);
                edFrom.setText(fromString.substring(0, fromString.indexOf(" - ") + 1) + " - " + fromVal);
            }
        });
        edTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same split as edFrom's listener: the code goes to toVal and the short label goes
                // to the field.
                String toString = adapterView.getItemAtPosition(i).toString();
                toVal = toString.substring(toString.lastIndexOf("-") + 1);
                edTo.setText(toString.substring(0, toString.indexOf(" - ") + 1) + " - " + toVal);

            }
        });

        rvLiveFlight = findViewById(R.id.rvLiveFlight);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvLiveFlight.setLayoutManager(layoutManager);
        rvLiveFlight.setItemAnimator(new DefaultItemAnimator());

        // Swaps the codes as well as the text, so each field stays paired with its code.
        rlSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String temp = edTo.getText().toString();
                edTo.setText(edFrom.getText().toString());
                edFrom.setText(temp);

                String tempFromVal = toVal;
                toVal = fromVal;
                fromVal = tempFromVal;
            }
        });
        btnSearchFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks only the field text; a field typed by hand without picking a suggestion
                // keeps its previous code, or "".
                if (edFrom.getText().toString().trim().equals("") || edTo.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please fill required all fields", Toast.LENGTH_SHORT).show();
                } else {

                    AasActivityGetFlightByRoute.this.totalFlight = 0;

                    View v = AasActivityGetFlightByRoute.this.getCurrentFocus();

                    // Hide the keyboard only when some view holds the focus
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // The labels are trimmed, but the codes are sent as stored.
                    Intent intent = new Intent(getApplicationContext(), FlightListActivity.class);
                    intent.putExtra("edFrom", edFrom.getText().toString().trim());
                    intent.putExtra("edTo", edTo.getText().toString().trim());
                    intent.putExtra("fromVal", fromVal);
                    intent.putExtra("toVal", toVal);
                    intent.putExtra("Search", "Yes");
                    startActivity(intent);

                }
            }
        });
        // Fills airportList off the main thread; the fields show no suggestions until it finishes.
        new AirportLoadTask().execute("");
    }

    /**
     * The screen's dialogs and request threads go with it; requests still pending are cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkUtils.release(requestQueue, pd, pd1);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @SuppressLint("StaticFieldLeak")
    public class AirportLoadTask extends AsyncTask<String, Void, String> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pd1 = new ProgressDialog(AasActivityGetFlightByRoute.this);
            pd1.setMessage("Please wait");
            pd1.setCancelable(false);
            pd1.show();

        }

        @Override
        public String doInBackground(String... strings) {
            try {
                JSONArray jsonArray = new JSONArray(readJSONFromAsset());
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString throws when a key is absent. A single incomplete entry therefore
                    // ends the whole loop, keeping only the labels added before it.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject.getString("type").equals("Airports")) {
                        String name = jsonObject.getString("name");
                        String carriers = jsonObject.getString("carriers");
                        String city = jsonObject.getString("city");
                        String code = jsonObject.getString("code");
                        String country = jsonObject.getString("country");
                        String direct_flights = jsonObject.getString("direct_flights");
                        String runway_length = jsonObject.getString("runway_length");
                        String elev = jsonObject.getString("elev");
                        String email = jsonObject.getString("email");
                        String icao = jsonObject.getString("icao");
                        String lat = jsonObject.getString("lat");
                        String lon = jsonObject.getString("lon");
                        String phone = jsonObject.getString("phone");
                        String state = jsonObject.getString("state");
                        String type = jsonObject.getString("type");
                        String tz = jsonObject.getString("tz");
                        String url = jsonObject.getString("url");
                        String woeid = jsonObject.getString("woeid");

                        // The " - " separators are what the item listeners split on to get the
                        // city and the code.
                        airportList.add(city + " - " + name + " - " + country + " - " + code);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pd1 != null)
                if (pd1.isShowing())
                    pd1.dismiss();
            // One adapter serves both fields, so they offer the same list; suggestions appear
            // after two typed characters.
            ArrayAdapter arrayAdapter = new ArrayAdapter(AasActivityGetFlightByRoute.this, android.R.layout.select_dialog_item, airportList);
            edFrom.setThreshold(2);
            edFrom.setAdapter(arrayAdapter);
            edTo.setThreshold(2);
            edTo.setAdapter(arrayAdapter);
        }
    }


    /**
     * Sizes the buffer from available() and reads it in one call. The bytes are decoded as UTF-8,
     * and an IOException gives null.
     */
    public String readJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("airports.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * time is in epoch seconds, hence the factor of 1000. An unknown zone ID makes TimeZone fall
     * back to GMT. The output pattern, with English month names and AM/PM, is the one convertDate
     * parses.
     */
    public String returnTime(long time, String timezone) {
        Date date = new Date((long) time * 1000);
        TimeZone timeZone = TimeZone.getTimeZone(timezone);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH);
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(date);
    }

    /**
     * True when the key is present, even if its value is JSON null.
     */
    public boolean isKeyAvailable(final JSONObject json, final String key) {
        return json.has(key);
    }
}
