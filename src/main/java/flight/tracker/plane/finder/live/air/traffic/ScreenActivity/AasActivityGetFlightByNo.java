/*
 * Lets the user look up flights by flight number and date. The search button passes the trimmed
 * number and date to FlightListByFlightNoActivity. A launch that carries extras fills both fields
 * and runs FetchFlightListTask, which queues a Volley GET on requestQueue with listeners that are
 * given the task. The date field opens a picker that writes yyyy-MM-dd text through myCalendar and
 * updateLabel. Unless the user is ad-free an interstitial ad is loaded, and while one is held the
 * back and up actions show it instead of closing the screen.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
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
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import flight.tracker.plane.finder.live.air.traffic.R;

import util.UrlBuilder;
import app.adapters.FlightAdapter;
import prefs.PrefManager;
import database.DatabaseHelper;
import models.FlightDetailModel;
import listeners.ItemClickListener;
import utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONObject;

public class AasActivityGetFlightByNo extends AppCompatActivity implements ItemClickListener {

    public RelativeLayout btnFindFlight;
    public Calendar myCalendar;
    public EditText edFlightNo, edDateNo;
    public ProgressDialog pd;
    public RecyclerView rvFlightStatus;
    public FlightAdapter flightStatusAdapter;
    /**
     * Filled elsewhere and cleared before each history fetch; OnClick indexes it by adapter
     * position, so the adapter must show this same list in the same order.
     */
    public List<FlightDetailModel> flightDetailModelList = new ArrayList<>();
    public Toolbar toolbar;
    /**
     * Set only when the activity is started with any extras, which is taken to mean it was opened
     * from history.
     */
    public boolean isFromHistory = false;
    public TextView txt_nomsg;
    public InterstitialAd mInterstitialAd;
    public DatabaseHelper dbHelper;
    public Dialog dialog;
    public FirebaseAnalytics mFirebaseAnalytics;
    public PrefManager prefManager;
    public RequestQueue requestQueue;

    /**
     * Keeps at most two digits after the point: "12.345" has 3 digits after index 2, so it becomes
     * "12.34" with the cursor moved to the end.
     */
    public static void formatDot(CharSequence charSequence, EditText editText) {
        String str1 = charSequence.toString();
        if (str1.contains(".")) {
            if (str1.length() - 1 - str1.indexOf(".") > 2) {
                str1 = str1.substring(0, str1.indexOf(".") + 3);
                editText.setText(str1);
                editText.setSelection(str1.length());
            }
        }
        // A lone "." becomes "0." so the value never starts with the point.
        if (str1.trim().substring(0).equals(".")) {

            str1 = "0" + str1;
            editText.setText(str1);
            editText.setSelection(str1.length());

        }
        // A leading zero may only be followed by a point, so "05" is cut back to "0". This check
        // uses str1 after the earlier steps, so a value reset to "0." passes.
        if (str1.startsWith("0")
                && str1.trim().length() > 1) {
            if (!str1.substring(1, 2).equals(".")) {
                editText.setText(str1.substring(0,1));
                editText.setSelection(1);
            }
        }
    }

    /**
     * Counts calendar-day changes between the two dates, not whole 24-hour spans. From 23:00 on
     * the 1st to 01:00 on the 2nd, day is 0; stepping date2 back one day gives the 1st, which
     * matches, so the result is 1. From 01:00 to 23:00 on the same day, stepping back gives the
     * 31st, so the result stays 0. Only the day-of-month field is compared.
     */
    public static int getTimeDistance(Date date, Date date2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        int day = (int) ((calendar2.getTime().getTime() - calendar.getTime().getTime()) / DateUtils.DAY_IN_MILLIS);
        calendar2.add(Calendar.DATE, -day);
        calendar2.add(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE) == calendar2.get(Calendar.DATE) ? (day + 1) : day;
    }

    /**
     * Tests a touch against the view's on-screen rectangle using raw screen coordinates, edges
     * included; INVISIBLE and GONE views never match.
     */
    public static boolean inRangeOfView(View view, MotionEvent motionEvent) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        return motionEvent.getRawX() >= left && motionEvent.getRawX() <= left + view.getWidth() && motionEvent.getRawY() >= top && motionEvent.getRawY() <= top + view.getHeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_flight_no);
        // Logs one analytics event each time the screen is created.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putInt("FlightOpenByNoScreenId", 8);
        mFirebaseAnalytics.logEvent("FlightOpenByNoScreen", params);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        prefManager = new PrefManager(this);
        // mInterstitialAd stays null for ad-free users, so back and up then close the screen
        // directly.
        if (!prefManager.isAdFree()) {
            LoadAD();
        }
        dbHelper = new DatabaseHelper(this);
        requestQueue = Volley.newRequestQueue(this);
        myCalendar = Calendar.getInstance();

        edFlightNo = findViewById(R.id.edFlightNo);
        pd = new ProgressDialog(this);
        rvFlightStatus = findViewById(R.id.rvFlightStatus);

        btnFindFlight = findViewById(R.id.btnFindFlight);
        edDateNo = findViewById(R.id.edDateNo);
        txt_nomsg = findViewById(R.id.txt_nomsg);


        // Expects a "value" extra holding the flight number and date joined by "##", for example
        // "flight##yyyy-MM-dd"; both parts must be present or the split and indexing fail.
        if (getIntent().getExtras() != null) {
            isFromHistory = true;
            String value = getIntent().getStringExtra("value");
            String[] valueArray = value.split("##");
            edFlightNo.setText(valueArray[0]);
            edDateNo.setText(valueArray[1]);
            flightDetailModelList.clear();
            new FetchFlightListTask().execute();
        }


        btnFindFlight.setOnClickListener(v -> {
            View focus_view = getCurrentFocus();
            if (focus_view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus_view.getWindowToken(), 0);
            }

            // Both fields must be non-blank after trimming. This path only opens the list screen
            // and does not fetch here.
            if (!edFlightNo.getText().toString().trim().equals("") && !edDateNo.getText().toString().trim().equals("")) {

                Intent i = new Intent(getApplicationContext(), FlightListByFlightNoActivity.class);
                i.putExtra("edFlightNo", edFlightNo.getText().toString().trim());
                i.putExtra("edDateNo", edDateNo.getText().toString().trim());
                i.putExtra("Search", "Yes");
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "Please fill required all fields", Toast.LENGTH_SHORT).show();
            }
        });

        // Date picker
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        // The picker opens on myCalendar's current fields, so reopening it shows the last date
        // picked, or today's date before any pick.
        edDateNo.setOnClickListener(v -> new DatePickerDialog(AasActivityGetFlightByNo.this,
                date, myCalendar
                .get(Calendar.YEAR), myCalendar
                .get(Calendar.MONTH), myCalendar
                .get(Calendar.DAY_OF_MONTH)).show());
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
        // Sends the up arrow through the same ad check as the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // With an ad loaded, back only shows it, and only while the app process is at least
        // STARTED. Otherwise the press does nothing and the screen stays open.
        if (mInterstitialAd != null) {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                mInterstitialAd.show(this);
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits and separators in fixed ASCII form whatever the device locale
        // is.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        edDateNo.setText(sdf.format(myCalendar.getTime()));
    }

    public String getCurrentDateTime() {
        // Uses the device locale and a 12-hour clock with an AM/PM marker.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
        return df.format(new Date());
    }

    @Override
    public void OnClick(View view, int position) {

        Intent i = new Intent(getApplicationContext(), AasActivityFlightDataview.class);
        // position must be a valid index into flightDetailModelList, or get throws.
        i.putExtra("flightId", flightDetailModelList.get(position).flightId);
        startActivity(i);

    }

    /**
     * Reads the text that returnTime and returnDate produce. "02/Jan/1970 12:00 AM" becomes
     * "1970-01-02". Both formats use the default zone, so the calendar date is not shifted. Any
     * parse failure returns "".
     */
    public String convertDate(String data) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH);
            Date date = simpleDateFormat.parse(data);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            return dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Reports only whether the key exists; a key mapped to JSON null still counts as present.
     */
    public boolean isKeyAvailable(JSONObject jsonObject, String Key) {
        return jsonObject.has(Key);
    }

    public class FetchFlightListTask extends AsyncTask<Void, Void, String> {
        /**
         * Gives the listeners, which receive the task, a way back to this activity.
         */
        public final AasActivityGetFlightByNo activity = AasActivityGetFlightByNo.this;
        // built when the task is created, on the main thread
        public final String requestUrl = UrlBuilder.start("https://api.flightradar24.com/common/v1/flight/list.json?query=")
                .append(Uri.encode(edFlightNo.getText().toString()))
                .append("&fetchBy=flight&page=0&limit=100&timestamp=0&device=android")
                .toString();

        @Override
        public String doInBackground(Void... voids) {
            try {

                // send request and receive response
                StringRequest stringRequest = new StringRequest(Request.Method.GET, requestUrl,
                        new FlightByNoResponseListener(this),
                        new FlightByNoErrorListener(this));
                // add request to the screen's queue
                requestQueue.add(stringRequest);

            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pd.setTitle("Loading..");
            pd.setMessage("Please Wait.....");
            // Shown on the main thread before the request is queued.
            pd.show();

        }

        @Override
        public void onPostExecute(String result) {
            // Runs as soon as the request is queued, before any response, and only calls super.
            super.onPostExecute(result);
        }
    }


    public void noFlightFound() {

        // Each call builds a new dialog and replaces the field.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_flight_dialog);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps cannot close it; btnYes is the only way out.
        dialog.setCancelable(false);
        dialog.show();
        LinearLayout btnYes = dialog.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(v -> dialog.dismiss());
    }


    public void LoadAD() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // FlightByNoAdHost gives the callback a reference to this activity.
                        mInterstitialAd.setFullScreenContentCallback(new FlightByNoAdCallback(new FlightByNoAdHost()));
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // After a failure, back and up close the screen normally.
                        mInterstitialAd = null;
                    }
                });

    }

    /**
     * Hands this activity to FlightByNoAdCallback.
     */
    public class FlightByNoAdHost {
        /**
         * Captured once, when the host is created inside the load callback.
         */
        public final AasActivityGetFlightByNo activity = AasActivityGetFlightByNo.this;
    }

    public String returnTime(long timeStamp, String timeZone) {
        // timeStamp is in Unix seconds. For example, 86400 with "UTC" gives "02/Jan/1970 12:00
        // AM". An unrecognised zone ID falls back to GMT. Month names and AM/PM are English, as
        // convertDate reads them.
        long unixSeconds = timeStamp;
        Date date = new Date(unixSeconds * 1000L); // *1000 is to convert seconds to milliseconds
        TimeZone tz = TimeZone.getTimeZone(timeZone); // the timezone to convert your date to
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH); // the format of your date
        sdf.setTimeZone(tz); // give a timezone reference for formatting
        return sdf.format(date);
    }

    /**
     * Produces the same text as returnTime for the same arguments, so convertDate reads it as
     * well.
     */
    public String returnDate(long timeStamp, String timeZone) {
        long unixSeconds = timeStamp;
        Date date = new Date(unixSeconds * 1000L); // *1000 is to convert seconds to milliseconds
        TimeZone tz = TimeZone.getTimeZone(timeZone); // the timezone to convert your date to
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH); // the format of your date
        sdf.setTimeZone(tz); // give a timezone reference for formatting
        return sdf.format(date);
    }
}
