/*
 * Shows the airports read from a bundled JSON asset. Unless the user is ad-free, it also preloads
 * an interstitial ad shown when leaving the screen. onCreate starts AirportListTask, which parses
 * the asset off the main thread into airportModelList and then sets the adapter on the main
 * thread; taps index into that same list. LoadAD stores the loaded ad in mInterstitialAd, and
 * InterstitialAdCallback gets its full-screen events through AirportInterstitialHolder. Both back
 * and the toolbar up arrow go through that field.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import flight.tracker.plane.finder.live.air.traffic.R;

import app.adapters.AirportAdapter;
import listeners.ItemClickListener;
import models.AirportModel;
import prefs.PrefManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the airports of assets/airports.json. A tap opens the airport's details by its ICAO code.
 */
public class AasActivityAirport extends AppCompatActivity implements ItemClickListener {
    public Toolbar toolbar;
    public RecyclerView rvAirports;
    public AirportAdapter airportAdapter;
    /**
     * Filled only by the background task and read by OnClick. Adapter positions match list indexes
     * because the adapter is built on this list after parsing ends.
     */
    public List<AirportModel> airportModelList = new ArrayList<>();
    public InterstitialAd mInterstitialAd;
    public PrefManager prefManager;

    /**
     * Hands this activity to InterstitialAdCallback.
     */
    public class AirportInterstitialHolder {
        /**
         * The holder is created inside LoadAD's anonymous callback but still binds this screen,
         * because an inner class captures its enclosing instance.
         */
        public final AasActivityAirport activity = AasActivityAirport.this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        prefManager = new PrefManager(this);
        // Ad-free users never load an ad, so mInterstitialAd stays null and back finishes at once.
        if (!prefManager.isAdFree()) {
            LoadAD();
        }
        rvAirports = findViewById(R.id.rvAirports);
        rvAirports.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvAirports.setItemAnimator(new DefaultItemAnimator());
        new AirportListTask().execute();
    }

    @Override
    public void OnClick(View view, int position) {
        Intent intent = new Intent(getApplicationContext(), AasActivityAirportDetail.class);
        intent.putExtra("icao", airportModelList.get(position).icao);
        startActivity(intent);
    }

    /**
     * Reads the "Airports" entries of the bundled list, then shows them.
     */
    @SuppressLint("StaticFieldLeak")
    public class AirportListTask extends AsyncTask<Void, Void, String> {
        @Override
        public String doInBackground(Void... voids) {
            try {
                InputStream is = getAssets().open("airports.json");
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                // The asset is decoded as UTF-8 and must parse as a top-level JSON array of
                // objects.
                JSONArray jsonArray = new JSONArray(new String(buffer, "UTF-8"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Entries of any other type are skipped. Each kept entry must carry name,
                    // state, country and icao, because getString throws on a missing key.
                    if (jsonObject.getString("type").equals("Airports")) {
                        AirportModel airportModel = new AirportModel();
                        airportModel.name = jsonObject.getString("name");
                        airportModel.state = jsonObject.getString("state");
                        airportModel.country = jsonObject.getString("country");
                        airportModel.icao = jsonObject.getString("icao");
                        airportModelList.add(airportModel);
                    }
                }
            } catch (IOException | JSONException e) {
                // A missing key ends the whole loop: airports read before it are kept, later ones
                // are lost, and the list may stay empty.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread after parsing, so the adapter is set only once the list is
            // complete. This activity serves as both context and click listener.
            airportAdapter = new AirportAdapter(AasActivityAirport.this, airportModelList, AasActivityAirport.this);
            rvAirports.setAdapter(airportAdapter);
        }
    }

    public void LoadAD() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load callback fires asynchronously. Until it does, mInterstitialAd is null and back
        // simply finishes.
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                // Attaching the callback at load time puts it in place before onBackPressed can
                // call show.
                mInterstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(new AirportInterstitialHolder()));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A null ad makes onBackPressed finish directly.
                mInterstitialAd = null;
            }
        });
    }

    /**
     * With an ad loaded, back shows it and its dismissal finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd != null) {
            // The ad is shown only while the app process is at least started; otherwise the press
            // does nothing.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                mInterstitialAd.show(this);
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up shares back's ad handling, so either exit path shows a loaded ad.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
