/*
 * Shows the details of one airport, picked by the ICAO code in the intent's "icao" extra, and
 * marks its position on a Google map. onCreate sets up the toolbar, adds an adaptive banner for
 * non-premium users, creates the HTTP client and an empty AirportDetailModel, binds the views and
 * asks for the map. onMapReady keeps the map and only then starts AirportFetchTask. The task's
 * worker thread fills the shared model from the JSON reply. Its onPostExecute then copies the
 * model into the text views and places the marker on the UI thread. Because of this order, mMap is
 * set before any result is drawn.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import flight.tracker.plane.finder.live.air.traffic.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import models.AirportDetailModel;
import prefs.PrefManager;

public class AasActivityAirportDetail extends AppCompatActivity implements OnMapReadyCallback {

    public TextView tvAirportName;
    public TextView tvAirportLocation;
    public TextView tvWebsite;
    public TextView tvAirportCountry;
    public TextView tvAirportState;
    public TextView tvAirportCity;
    public TextView tvAirportPostal;
    public TextView tvAirportPhone;
    public ProgressDialog pd;
    public RelativeLayout layout;
    public TextView tvStreetNumber;
    public TextView tvStreetName;
    public OkHttpClient client;
    public String code;
    public AirportDetailModel airportDetailModel;
    public PrefManager prefManager;
    public Toolbar toolbar;
    private GoogleMap mMap;

    /**
     * Limits typed decimal text to two digits after the point, turns a lone "." into "0.", and
     * cuts a leading zero that is not followed by a point back to just "0". For example, "3.14159"
     * becomes "3.14", "." becomes "0." and "05" becomes "0". Each rewrite calls setText and puts
     * the cursor at the end. The checks run in order on the possibly changed str.
     */
    public static void formatDot(CharSequence charSequence, EditText editText) {
        String str = charSequence.toString();
        if (str.contains(".") && str.length() - 1 - str.indexOf(".") > 2) {
            str = str.substring(0, str.indexOf(".") + 3);
            editText.setText(str);
            editText.setSelection(str.length());
        }
        // substring(0) returns the whole trimmed text, so this matches only when the text is a
        // single point, apart from whitespace.
        if (str.trim().substring(0).equals(".")) {
            str = "0" + str;
            editText.setText(str);
            editText.setSelection(str.length());
        }
        // The trimmed length must exceed 1 before substring(1, 2) is read. This keeps "0" alone
        // untouched and avoids reading past the end.
        if ((str.startsWith("0")) && (str.trim().length() > 1) && (!str.substring(1, 2).equals("."))) {
            editText.setText(str.substring(0, 1));
            editText.setSelection(1);
        }
    }

    /**
     * Converts the screen width from pixels to dp, because the adaptive banner size is given in
     * dp. For example, 1080 px at density 2.75 gives 392.7, which is truncated to 392 dp.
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
     * Counts calendar days touched between two dates. It takes whole 24-hour spans, steps the end
     * date back by that many days plus one, and adds a day if the day of month then equals the
     * start's. For example, Jan 1 10:00 to Jan 2 09:00 gives 0 spans. The end moves back to Jan 1,
     * which matches, so the result is 1. Jan 1 10:00 to Jan 1 20:00 moves back to Dec 31, which
     * does not match, so the result is 0.
     */
    public static int getTimeDistance(Date startDate, Date endDate) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(startDate);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(endDate);
        long milisecbegin = c1.getTime().getTime();
        long milisecend = c2.getTime().getTime();
        // Integer division truncates, so 1 day 23 h counts as 1.
        int distanceindays = (int) ((milisecend - milisecbegin) / DateUtils.DAY_IN_MILLIS);
        c2.add(Calendar.DAY_OF_MONTH, -distanceindays);
        c2.add(Calendar.DAY_OF_MONTH, -1);
        if (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) {
            distanceindays = distanceindays + 1;
        }
        return distanceindays;
    }

    /**
     * Tests whether a touch falls on a visible view, using raw screen coordinates against the
     * view's on-screen rectangle, edges included. An invisible or gone view always returns false.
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
        // Closes this screen with finish directly instead of calling the default back handling.
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_airport_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        prefManager = new PrefManager(this);
        layout = (RelativeLayout) this.findViewById(R.id.adView);
        // Ads are built and loaded only for non-premium users; the adView layout is just the
        // container.
        if (!prefManager.isPremium()) {
            AdView adView = new AdView(this);
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // Must be set before AirportFetchTask is constructed, because the task builds its URL from
        // this field at construction.
        code = getIntent().getStringExtra("icao");
        // One dialog is shared by the task's onPreExecute and onPostExecute.
        pd = new ProgressDialog(this);
        client = new OkHttpClient();
        airportDetailModel = new AirportDetailModel();

        // The map arrives asynchronously, and mMap stays null until onMapReady. The marker and
        // camera steps in onPostExecute depend on it, so the fetch starts there.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);


        tvAirportName = (TextView) this.findViewById(R.id.tvAirportName);
        tvAirportLocation = (TextView) this.findViewById(R.id.tvAirportLocation);
        tvAirportCountry = (TextView) this.findViewById(R.id.tvAirportCountry);
        tvAirportState = (TextView) this.findViewById(R.id.tvAirportState);
        tvAirportCity = (TextView) this.findViewById(R.id.tvAirportCity);
        tvAirportPostal = (TextView) this.findViewById(R.id.tvAirportPostal);
        tvAirportPhone = (TextView) this.findViewById(R.id.tvAirportPhone);
        tvWebsite = (TextView) this.findViewById(R.id.tvWebsite);
        tvStreetNumber = (TextView) this.findViewById(R.id.tvStreetNumber);
        tvStreetName = (TextView) this.findViewById(R.id.tvStreetName);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map, then fetches; the marker is added when the fetch completes.
        mMap = googleMap;
        new AirportFetchTask(client).execute();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like back and finishes the activity.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Fetches airport info on a worker thread into the shared airportDetailModel, then copies it
     * to the views on the UI thread. The String result is the reply body when the whole reply was
     * read, else null; data passes only through the model.
     */
    public class AirportFetchTask extends AsyncTask<Void, Void, String> {

        public final OkHttpClient client;
        /**
         * Built once when the task is created. A null code is concatenated as the text "null".
         */
        public final String url = "https://rapidapi.p.rapidapi.com/airport?icao=" + code + "";
        /**
         * Written on the worker thread and kept even when the status is not 200.
         */
        public String responseBody;

        public AirportFetchTask(OkHttpClient client) {
            this.client = client;
        }

        /**
         * Draws a drawable resource at its intrinsic size onto an ARGB bitmap, because a marker
         * icon has to be a BitmapDescriptor.
         */
        public final BitmapDescriptor loadBitmapDescriptor(Context context, int drawableRes) {
            Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            Bitmap createBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            drawable.draw(canvas);

            return BitmapDescriptorFactory.fromBitmap(createBitmap);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the worker starts; onPostExecute dismisses the dialog
            // on every path.
            pd.setTitle("Loading..");
            pd.setMessage("Please Wait.....");
            pd.show();
        }

        @Override
        public String doInBackground(Void... voids) {
            try {
                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .header("x-rapidapi-host", "airport-info.p.rapidapi.com")
                        .header("x-rapidapi-key", "YOUR_RAPIDAPI_KEY")
                        .build();

                // The call blocks this worker thread. A network failure throws IOException, which
                // is printed, and the task returns null.
                Response response = client.newCall(request).execute();

                Log.d("DeleteBulkFromBackEnd", "Code: " + response.code());

                // string() reads the whole body, so a reply that cannot be read also ends in the
                // IOException catch.
                responseBody = response.body().string();
                // Only status 200 is parsed; every other code falls through to null.
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // getString throws JSONException for a missing key, which leaves the model
                        // partly filled and returns null. onPostExecute then shows nothing from
                        // it.
                        airportDetailModel.name = jsonObject.getString("name");
                        airportDetailModel.country = jsonObject.getString("country");
                        airportDetailModel.state = jsonObject.getString("state");
                        airportDetailModel.city = jsonObject.getString("city");
                        airportDetailModel.countryIso = jsonObject.getString("country_iso");
                        // read only to require the keys; the values are not stored
                        jsonObject.getString("iata");
                        jsonObject.getString("icao");
                        // org.json's getDouble accepts a JSON number or a numeric string; anything
                        // else throws JSONException.
                        airportDetailModel.latitude = jsonObject.getDouble("latitude");
                        airportDetailModel.location = jsonObject.getString("location");
                        airportDetailModel.phone = jsonObject.getString("phone");
                        airportDetailModel.longitude = jsonObject.getDouble("longitude");
                        airportDetailModel.postalCode = jsonObject.getString("postal_code");
                        airportDetailModel.website = jsonObject.getString("website");
                        airportDetailModel.streetNumber = jsonObject.getString("street_number");
                        airportDetailModel.street = jsonObject.getString("street");
                        return responseBody;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Null for a failed fetch; onPostExecute reads airportDetailModel.
            return null;
        }

        @Override
        public void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            // Dismissed before the result check, so the dialog closes on both failure and success.
            if (pd != null && pd.isShowing())
                pd.dismiss();
            // A failed fetch shows a message instead of empty or partial details.
            if (jsonResponse == null) {
                Toast.makeText(AasActivityAirportDetail.this, "Airport data not available.", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                tvAirportName.setText(airportDetailModel.name);
                tvAirportLocation.setText(airportDetailModel.location);
                // Shows the country followed by its ISO code in brackets, for example "France
                // (FR)".
                tvAirportCountry.setText(airportDetailModel.country + " (" + airportDetailModel.countryIso + ")");
                tvAirportState.setText(airportDetailModel.state);
                tvAirportCity.setText(airportDetailModel.city);
                tvAirportPostal.setText(airportDetailModel.postalCode);
                tvAirportPhone.setText(airportDetailModel.phone);
                tvWebsite.setText(airportDetailModel.website);
                tvStreetName.setText(airportDetailModel.street);
                tvStreetNumber.setText(airportDetailModel.streetNumber);

                LatLng pickupLatLng = new LatLng(airportDetailModel.latitude, airportDetailModel.longitude);


                // mMap is non-null here because the task is started only from onMapReady.
                mMap.addMarker(new MarkerOptions().position(pickupLatLng)
                        .title(airportDetailModel.name)
                        .icon(loadBitmapDescriptor(AasActivityAirportDetail.this, R.drawable.ic_airport_pin_icon)));

                // camera update centred on the airport
                mMap.moveCamera(CameraUpdateFactory.newLatLng(pickupLatLng));

                // camera update for zoom level 11
                mMap.animateCamera(CameraUpdateFactory.zoomTo(11.0f));


            } catch (Exception e) {
                // Any failure while filling the views or the map is printed, and the remaining
                // steps are skipped.
                e.printStackTrace();
            }
        }
    }
}
