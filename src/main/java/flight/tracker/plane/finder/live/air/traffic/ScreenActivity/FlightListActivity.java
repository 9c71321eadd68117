/*
 * Lists the flights found between two endpoints. onCreate takes the endpoints either from search
 * extras or from a history value of the form "FROM##TO", then starts FlightSearchTask. That task
 * and FlightListTask only enqueue Volley GETs on the activity's single request queue. Their
 * response and error listeners receive the task and reach this activity through its outer field.
 * The shared lists liveFlightModelList and flightDetailModelList hold the results, row clicks
 * index into flightDetailModelList to open the detail screen, and onDestroy releases the queue and
 * the dialog.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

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
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONObject;

public class FlightListActivity extends AppCompatActivity implements ItemClickListener {
    /**
     * pd is created and shown by FlightSearchTask.onPreExecute.
     */
    public ProgressDialog pd, pd1;
    public DatabaseHelper dbHelper;
    public TextView txt_nomsg;

    /**
     * fromVal and toVal build the search query. In history mode both pairs hold the same two
     * strings.
     */
    public String edFrom, edTo, fromVal, toVal;

    public FlightAdapter flightStatusAdapter;

    public List<FlightRouteModel> liveFlightModelList = new ArrayList<>();
    public List<FlightDetailModel> flightDetailModelList = new ArrayList<>();

    public PrefManager prefManager;
    public RelativeLayout layout;

    public RecyclerView rvLiveFlight;

    public int totalFlight = 0;
    public RequestQueue requestQueue;
    /**
     * Set only when the launch lacks Search equal to "Yes".
     */
    public boolean isFromHistory = false;

    @Override
    public void OnClick(View myview, int position) {
        // position indexes flightDetailModelList, so the adapter rows must stay in that list's
        // order. putExtra accepts the model object only as a Serializable or Parcelable.
        Intent intent = new Intent(getApplicationContext(), AasActivityFlightDataview.class);
        intent.putExtra("flightId", flightDetailModelList.get(position).flightId);
        intent.putExtra("flightData", flightDetailModelList.get(position));
        startActivity(intent);
    }

    /**
     * Reads the English "dd/MMM/yyyy hh:mm a" text that returnTime writes and rewrites it as
     * yyyy-MM-dd. Any parse failure returns "".
     */
    public String convertDate(String date) {
        try {
            SimpleDateFormat fromSdf = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH);
            Date dateObj = fromSdf.parse(date);
            SimpleDateFormat toSdf = new SimpleDateFormat("yyyy-MM-dd");
            return toSdf.format(dateObj);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getCurrentDateTime() {
        // Uses a numeric month and the device locale, so its output is not the shape convertDate
        // reads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
        return dateFormat.format(new Date());
    }

    /**
     * Produces the same yyyy-MM-dd shape as convertDate, so the two results can be compared as
     * strings.
     */
    public String getTodayDate() {
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            return dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public boolean isKeyAvailable(JSONObject obj, String key) {
        return obj.has(key);
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch; only btnYes closes it, and the
     * screen stays open behind it.
     */
    public void noFlightFound() {

        final Dialog dialog = new Dialog(FlightListActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_flight_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        LinearLayout btnYes = dialog.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flightlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        prefManager = new PrefManager(FlightListActivity.this);

        layout = (RelativeLayout) findViewById(R.id.adView);
        if (!prefManager.isAdFree()) {

            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mAdView.setAdUnitId("YOUR_MEDIUM_RECTANGLE_AD_UNIT_ID");
            layout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // Reset on each creation together with the two lists.
        totalFlight = 0;

        rvLiveFlight = (RecyclerView) findViewById(R.id.rvLiveFlight);
        txt_nomsg = (TextView) findViewById(R.id.txt_nomsg);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvLiveFlight.setLayoutManager(mLayoutManager);
        rvLiveFlight.setItemAnimator(new DefaultItemAnimator());

        dbHelper = new DatabaseHelper(this);
        requestQueue = Volley.newRequestQueue(this);

        liveFlightModelList.clear();
        flightDetailModelList.clear();


        String check = getIntent().getExtras().getString("Search");
        // Objects.equals tolerates a missing "Search" key, and null takes the history branch.
        if (Objects.equals(check, "Yes")) {
            edFrom = getIntent().getExtras().getString("edFrom");
            edTo = getIntent().getExtras().getString("edTo");

            fromVal = getIntent().getExtras().getString("fromVal");
            toVal = getIntent().getExtras().getString("toVal");

            liveFlightModelList.clear();

            new FlightSearchTask().execute();
        } else {
            isFromHistory = true;
            String value = getIntent().getStringExtra("value");

            // A value such as "AAA##BBB" yields "AAA" for the from fields and "BBB" for the to
            // fields.
            String[] airportsData = value.split("##");

            edFrom = airportsData[0];
            edTo = airportsData[1];

            fromVal = airportsData[0];
            toVal = airportsData[1];

            liveFlightModelList.clear();
            new FlightSearchTask().execute();
        }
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
     * Reads the whole airports.json asset into one buffer sized by available() and decodes it as
     * UTF-8. Returns null on an IOException.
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
     * timestamp is in seconds. An unknown zone id falls back to GMT, and month names and AM/PM are
     * English, as convertDate reads them.
     */
    public String returnTime(long timestamp, String timeZoneId) {
        Date date = new Date(timestamp * 1000L);
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH);
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(date);
    }


    public class FlightSearchTask extends AsyncTask<Void, Void, String> {
        public final FlightListActivity outer = FlightListActivity.this;
        /**
         * Built when the task is constructed, joining the trimmed endpoints with "-" (for example
         * "AAA-BBB"). fromVal and toVal must therefore be set before new FlightSearchTask(), as
         * onCreate does.
         */
        public final String searchUrl = "https://www.flightradar24.com/v1/search/web/find?query=" + fromVal.trim() + "-" + toVal.trim();

        @Override
        public String doInBackground(Void... arg0) {
            try {
                // This only enqueues the request. Volley runs it on its own threads and delivers
                // to the listeners, which get this task. doInBackground returns null at once, so
                // onPostExecute has nothing to act on and pd is not dismissed here.
                StringRequest stringRequest = new StringRequest(Request.Method.GET, searchUrl, new FlightListSearchListener(this), new FlightListSearchErrorListener(this));
                requestQueue.add(stringRequest);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the main thread before the request is enqueued and cannot be
            // cancelled by the user.
            pd = new ProgressDialog(FlightListActivity.this);
            pd.setTitle("Loading..");
            pd.setMessage("Please Wait.....");
            pd.setCancelable(false);
            pd.show();
        }
    }

    /**
     * Queries one flight number for the first page of up to 100 results. Like the search task, it
     * only enqueues the request, on the screen's one queue.
     */
    public class FlightListTask extends AsyncTask<Void, Void, String> {
        public final FlightListActivity outer = FlightListActivity.this;

        public String flightListUrl = "";

        public FlightListTask(String flightno) {

            // The flight number is trimmed and placed in the query, so "AB123 " becomes
            // query=AB123, with the first page of up to 100 results.
            flightListUrl = "https://api.flightradar24.com/common/v1/flight/list.json?query=" +
                    flightno.trim() + "&fetchBy=flight&page=0&limit=100&timestamp=0&device=android";
        }

        @Override
        public String doInBackground(Void... arg0) {
            try {
                // The detail listeners receive this task and reach the activity through outer.
                StringRequest stringRequest = new StringRequest(Request.Method.GET, flightListUrl, new FlightListDetailListener(this), new FlightListDetailErrorListener(this));
                requestQueue.add(stringRequest);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

        }

        @Override
        public void onPreExecute() {
            // No dialog is shown for this task, unlike the search task.
            super.onPreExecute();
        }

    }


}
