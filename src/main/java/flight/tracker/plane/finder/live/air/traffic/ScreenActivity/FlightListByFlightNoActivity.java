package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.adapters.FlightAdapter;
import database.DatabaseHelper;
import flight.tracker.plane.finder.live.air.traffic.R;
import listeners.ItemClickListener;
import models.FlightDetailModel;
import prefs.PrefManager;
import util.UrlBuilder;
import utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Lists flights for one flight number. It starts either from a search, where the "Search" extra is
 * "Yes" and the number and date come in "edFlightNo" and "edDateNo", or from history with a single
 * "value" extra. Tapping a row opens that flight's detail screen.
 */
public class FlightListByFlightNoActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * 12-hour clock with an AM/PM marker, so 14:05 prints as "02:05 PM". Device locale decides the
     * marker text.
     */
    public String getCurrentDateTime() {
        // Create a SimpleDateFormat with the desired date format
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());

        // Get the current date and time
        Date currentDate = new Date();

        // Format the current date and time
        return dateFormat.format(currentDate);
    }

    /**
     * Holds rows for the adapter and the click handler. It is cleared before each fetch so results
     * from an earlier query don't stay.
     */
    public List<FlightDetailModel> flightDetailModelList = new ArrayList<>();
    public FlightAdapter flightStatusAdapter;
    public RecyclerView rvFlightStatus;
    public String edFlightNo;
    public String edDateNo;
    public ProgressDialog pd;
    public DatabaseHelper dbHelper;
    public TextView txt_nomsg;
    public boolean isFromHistory = false;
    public Dialog dialog;
    public PrefManager prefManager;
    public RelativeLayout layout;
    public RequestQueue requestQueue;

    /**
     * This is true whenever the key exists, even when its value is JSON null.
     */
    public boolean isKeyAvailable(JSONObject jsonObject, String key) {
        return jsonObject.has(key);
    }

    /**
     * Expects the returnTime pattern with English month abbreviations, for example "05/Mar/2024
     * 02:30 PM" gives "2024-03-05".
     */
    public String convertDate(String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Unparsable or null input gives "" instead of throwing, so callers must handle an empty
        // result.
        try {
            // Parse the input date with the input format
            Date date = inputFormat.parse(inputDate);

            // Format the parsed date with the output format
            return outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Both start paths must set edFlightNo before the task is created, because the task builds its
     * URL from it on construction.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flightlistbyflightno);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only because setSupportActionBar ran just above; moving
        // these calls first would throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        prefManager = new PrefManager(this);
        layout = findViewById(R.id.adView);
        // Ad-free users get no ad view, and the adView container stays empty.
        if (!prefManager.isAdFree()) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        // Created before the task starts because onPreExecute shows it.
        pd = new ProgressDialog(FlightListByFlightNoActivity.this);
        dbHelper = new DatabaseHelper(this);
        requestQueue = Volley.newRequestQueue(this);
        rvFlightStatus = findViewById(R.id.rvFlightStatus);
        txt_nomsg = findViewById(R.id.txt_nomsg);
        // Throws if the activity is started with no extras bundle at all.
        String isSearch = Objects.requireNonNull(getIntent().getExtras()).getString("Search");
        // Any other value, including a missing extra, takes the history path.
        if (Objects.equals(isSearch, "Yes")) {
            edFlightNo = Objects.requireNonNull(getIntent().getExtras()).getString("edFlightNo");
            edDateNo = Objects.requireNonNull(getIntent().getExtras()).getString("edDateNo");
            flightDetailModelList.clear();
            new FlightListFetchTask().execute();
        } else {
            isFromHistory = true;

            String value = getIntent().getStringExtra("value");
            // value must look like "<flight>##<date>". Without "##" the array has one element and
            // parts[1] throws.
            String[] parts = Objects.requireNonNull(value).split("##");
            edFlightNo = parts[0];
            edDateNo = parts[1];
            flightDetailModelList.clear();
            new FlightListFetchTask().execute();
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
     * The URL is a field initializer, so it is built when the task is constructed. A null
     * edFlightNo throws at that point; the number is URL-encoded into the query.
     */
    public class FlightListFetchTask extends AsyncTask<Void, Void, String> {
        public final FlightListByFlightNoActivity activity = FlightListByFlightNoActivity.this;

        /**
         * Asks only for the first page of at most 100 results.
         */
        public final String url = UrlBuilder.start("https://api.flightradar24.com/common/v1/flight/list.json?query=")
                .append(Uri.encode(edFlightNo.toString()))
                .append("&fetchBy=flight")
                .append("&page=0")
                .append("&limit=100")
                .append("&timestamp=0")
                .append("&device=android")
                .toString();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pd.setTitle("Loading..");
            pd.setMessage("Please Wait.....");
            pd.show();
        }

        /**
         * Only enqueues the request and returns null at once. Volley calls the listeners later on
         * the main thread, and they receive this task so they can reach the activity.
         */
        @Override
        public String doInBackground(Void... voids) {
            try {
                StringRequest request = new StringRequest(Request.Method.GET, url,
                        new FlightListResponseListener(this),
                        new FlightListErrorListener(this));

                requestQueue.add(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

        }

    }

    @Override
    public void OnClick(View view, int position) {
        // Open the detail view for the clicked flight
        Intent intent = new Intent(getApplicationContext(), AasActivityFlightDataview.class);
        // position indexes flightDetailModelList, so that list must be the one the adapter shows.
        intent.putExtra("flightId", flightDetailModelList.get(position).flightId);
        startActivity(intent);
    }

    /**
     * unixSeconds is in seconds; 1700000000 becomes 1700000000000 ms. An
     * unrecognised zoneId falls back to GMT. Month names and AM/PM are English, as convertDate
     * reads them.
     */
    public String returnTime(long unixSeconds, String zoneId) {
        // Convert unixSeconds to Date object
        Date date = new Date(unixSeconds * 1000); // Multiply by 1000 to convert seconds to milliseconds

        // Get time zone for the given zoneId (e.g., "Asia/Kolkata")
        TimeZone timeZone = TimeZone.getTimeZone(zoneId);

        // Define your desired date format
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(timeZone); // Set the time zone

        // Format the date and return it as a String
        return simpleDateFormat.format(date);
    }

    /**
     * Not cancelable, so it closes only through the button in its layout. The dialog is kept in a
     * field.
     */
    public void noFlightFound() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_flight_dialog);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false); // Only the button closes the dialog
        dialog.show();
        LinearLayout btnYes = dialog.findViewById(R.id.btnYes);

        btnYes.setOnClickListener(v -> dialog.dismiss());
    }

}
