/*
 * Shows current weather for the city and country passed in the launching intent. onCreate logs an
 * analytics event and sets up the toolbar. Unless the preferences say ad-free, it loads a banner
 * and an interstitial. It then fills the city and country labels and, only when a network is up,
 * starts WeatherFetchTask, which shares the weatherModel and pd fields with the activity. Back and
 * up navigation show the loaded interstitial if there is one, and its full-screen callback reaches
 * this activity through WeatherAdHolder. Static helpers for decimal input, day counts, touch
 * hit-testing and time formatting sit alongside.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import flight.tracker.plane.finder.live.air.traffic.R;

import prefs.PrefManager;
import models.WeatherModel;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AasActivityWeatherData extends AppCompatActivity {
    public PrefManager prefManager;
    public RelativeLayout layout;
    public ProgressDialog pd;
    public InterstitialAd mInterstitialAd;
    public FirebaseAnalytics mFirebaseAnalytics;
    public WeatherModel weatherModel;
    public TextView  txtTemp, txtTempMin, txtTempMax, txtHumidity, txtCloud, txtWindSpeed, txtWindDegree, txtSunrise, txtSunset;
    public Toolbar toolbar;
    public TextView  tvCity, tvCountry;
    public String city, country;

    /**
     * Keeps at most two digits after the first dot, so "3.14159" becomes "3.14". A lone "."
     * becomes "0.", and a leading zero not followed by a dot is cut back to "0", so "07" becomes
     * "0". Each rewrite also moves the caret to the end, and later checks see the already
     * rewritten text.
     */
    public static void formatDot(CharSequence charSequence, EditText editText) {
        String textEd = charSequence.toString();
        if ((textEd).contains(".")) {
            if (textEd.length() - 1 - (textEd).indexOf(".") > 2) {
                textEd = textEd.substring(0, (textEd).indexOf(".") + 3);
                editText.setText(textEd);
                editText.setSelection(textEd.length());
            }
        }
        if (textEd.trim().substring(0).equals(".")) {
            textEd = "0" + textEd;
            editText.setText(textEd);
            editText.setSelection(textEd.length());
        }

        if (textEd.startsWith("0") && textEd.trim().length() > 1) {
            if (!textEd.substring(1, 2).equals(".")) {
                editText.setText(textEd.substring(0, 1));
                editText.setSelection(1);
            }
        }
    }

    /**
     * Counts whole days from the millisecond gap, truncated by integer division, then adds one if
     * d1 moved back by that many days plus one lands on d's day of month. Example: d on the 10th
     * at 23:00 and d1 on the 12th at 01:00 gives a 26 h gap, so days1 is 1. Moving the 12th back
     * two days gives the 10th, which matches, so the result is 2.
     */
    public static int getTimeDistance(Date d, Date d1) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);

        int days1 = (int) ((c1.getTime().getTime() - c.getTime().getTime()) / DateUtils.DAY_IN_MILLIS);
        // check is the same object as c1, not a copy, so the two add calls move c1 too. c1 is not
        // read again afterwards.
        Calendar check = c1;
        check.add(Calendar.DATE, -days1);
        check.add(Calendar.DATE, -1);
        // Only the day-of-month field is compared; month and year are not.
        if (c.get(Calendar.DATE) == check.get(Calendar.DATE)) {
            return days1 + 1;
        } else {
            return days1;
        }
    }

    /**
     * Hit-tests with raw screen coordinates against the view's on-screen box. Both edges count as
     * inside, and a view that is not VISIBLE never matches.
     */
    public static boolean inRangeOfView(View view, MotionEvent event) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return event.getRawX() >= x && event.getRawX() <= x + view.getWidth() && event.getRawY() >= y && event.getRawY() <= y + view.getHeight();
    }

    /**
     * Turns the display width from pixels into dp for the adaptive banner. For example, 1080 px at
     * density 2.625 gives 411 dp, and the cast truncates any fraction.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Hands this activity to AasWeatherAdCallback.
     */
    public class WeatherAdHolder {
        public final AasActivityWeatherData outer = AasActivityWeatherData.this;
    }

    /**
     * The load is asynchronous. Success stores the ad and attaches the full-screen callback, while
     * failure clears the field so that onBackPressed falls through to finish. It is called only
     * when the user is not ad-free.
     */
    public void LoadAD() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new AasWeatherAdCallback(new WeatherAdHolder()));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Returns true for an active network that is connected or still connecting, and false when
     * there is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();

    }

    @Override
    public void onBackPressed() {
        // With an interstitial loaded, this branch shows it only while the app process is at least
        // STARTED. This branch never calls finish itself.
        if (mInterstitialAd != null) {
            Lifecycle.State state = ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                mInterstitialAd.show(AasActivityWeatherData.this);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // Logs the screen-open event with a fixed id of 10.
        bundle.putInt("FlightOpenWeatherDataScreenId", 10);
        mFirebaseAnalytics.logEvent("FlightOpenWeatherDataScreen", bundle);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        prefManager = new PrefManager(this);
        // This container receives the banner only in the not-ad-free branch; otherwise it stays
        // empty.
        layout = (RelativeLayout) findViewById(R.id.adView);
        if (!prefManager.isAdFree()) {
            LoadAD();
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            layout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        // Both values come from the launching intent and are null if the extras are absent.
        city = getIntent().getStringExtra("city");
        country = getIntent().getStringExtra("country");

        txtTemp = findViewById(R.id.txtTemp);
        txtTempMin = findViewById(R.id.txtTempMin);
        txtTempMax = findViewById(R.id.txtTempMax);
        txtHumidity = findViewById(R.id.txtHumidity);
        txtCloud = findViewById(R.id.txtCloud);
        txtWindSpeed = findViewById(R.id.txtWindSpeed);
        txtWindDegree = findViewById(R.id.txtWindDegree);
        txtSunrise = findViewById(R.id.txtSunrise);
        txtSunset = findViewById(R.id.txtSunset);

        tvCity = findViewById(R.id.tvCity);
        tvCountry = findViewById(R.id.tvCountry);

        tvCity.setText(city);
        tvCountry.setText(country);


        // When offline, only a toast appears and no task runs, so the weather views keep their
        // layout defaults.
        if (isOnline()) {
            new WeatherFetchTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Please Turn On your Internet to check Weather", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * onPreExecute creates a fresh model and shows a blocking dialog. doInBackground fills the
     * model off the main thread. onPostExecute dismisses the dialog and shows the model. The
     * return value is the reply body of a 200 reply, else null; data travels only through
     * weatherModel.
     */
    public class WeatherFetchTask extends AsyncTask<Void, Void, String> {
        @Override
        public String doInBackground(Void... arg0) {
            OkHttpClient client = new OkHttpClient();
            // The city is lowercased and appended as the query parameter. The two headers carry
            // the API key and host.
            Request request = new Request.Builder()
                    .url("https://weather-by-api-ninjas.p.rapidapi.com/v1/weather?city=" + city.toLowerCase())
                    .get()
                    .addHeader("X-RapidAPI-Key", "YOUR_RAPIDAPI_KEY")
                    .addHeader("X-RapidAPI-Host", "weather-by-api-ninjas.p.rapidapi.com")
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // The body is read before the status is checked, so it is consumed for error
                // replies as well.
                String input = response.body().string();
                // On any non-200 code the model keeps its new-instance defaults, and only a
                // message is shown.
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObj = new JSONObject(input);

                        // optString gives "" for a missing key, so an absent field shows as just
                        // its unit suffix.
                        weatherModel.temp = jsonObj.optString("temp");
                        weatherModel.minTemp = jsonObj.optString("min_temp");
                        weatherModel.maxTemp = jsonObj.optString("max_temp");
                        weatherModel.humidity = jsonObj.optString("humidity");
                        weatherModel.cloudPct = jsonObj.optString("cloud_pct");
                        weatherModel.windSpeed = jsonObj.optString("wind_speed");
                        weatherModel.windDegrees = jsonObj.optString("wind_degrees");

                        // Sunrise and sunset arrive as epoch-second strings. Each is parsed to a
                        // long and formatted in the device zone, for example as "6:05 AM".
                        String sunrise = jsonObj.optString("sunrise");
                        String sunset = jsonObj.optString("sunset");
                        String formattedSunset = formatTime(Instant.ofEpochSecond(Long.parseLong(sunset)));
                        weatherModel.sunrise = formatTime(Instant.ofEpochSecond(Long.parseLong(sunrise)));
                        weatherModel.sunset = formatTime(Instant.ofEpochSecond(Long.parseLong(sunset)));

                    } catch (JSONException | NumberFormatException e) {
                        // A missing sunrise or sunset ("") leaves those two blank; the values read
                        // before them are still shown.
                        e.printStackTrace();
                        Log.e("gggg", " err " + e.getMessage());
                    }
                    return input;
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.e("gggg", " err1 " + e.getMessage());
            }
            // Reached after an IOException or a reply other than 200.
            return null;
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onPostExecute(String dataObject) {
            super.onPostExecute(dataObject);
            // The dialog is dismissed before any branch, so it closes on failure as well as on
            // success.
            pd.dismiss();
            // A failed request or a non-200 reply shows a message, not blank values with units.
            if (dataObject == null) {
                Toast.makeText(getApplicationContext(), "Weather data not available.", Toast.LENGTH_LONG).show();
                return;
            }

            // Adds the units: degrees Celsius for the three temperatures, percent for humidity and
            // cloud, m/s for wind speed and a degree sign for direction.
            txtTemp.setText(weatherModel.temp + "\u2103");
            txtTempMin.setText(weatherModel.minTemp + "\u2103");
            txtTempMax.setText(weatherModel.maxTemp + "\u2103");
            txtHumidity.setText(weatherModel.humidity + "%");
            txtCloud.setText(weatherModel.cloudPct + "%");
            txtWindSpeed.setText(weatherModel.windSpeed + "m/s");
            txtWindDegree.setText(weatherModel.windDegrees + "\u00B0");
            txtSunrise.setText(weatherModel.sunrise);
            txtSunset.setText(weatherModel.sunset);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // A fresh model on each run keeps values from an earlier fetch from leaking into this
            // one.
            weatherModel = new WeatherModel();

            pd = new ProgressDialog(AasActivityWeatherData.this);
            pd.setTitle("Loading..");
            pd.setMessage("Please Wait.....");
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();
        }
    }

    /**
     * A fixed English 12-hour pattern. The zone is read once, from the device default when the
     * class is initialised, so a later zone change is not picked up.
     */
    public static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern(
            "h:mm a", Locale.ENGLISH).withZone(TimeZone.getDefault().toZoneId());

    public static String formatTime(Instant instant) {
        return formatter.format(instant);
    }

    /**
     * Formats in the default zone and locale with "hh", which is 12-hour with no AM/PM marker, so
     * 15:04:05 shows as "03:04:05".
     */
    public static String formatTime(Date date) {
        final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
        return sdf.format(date);
    }
}
