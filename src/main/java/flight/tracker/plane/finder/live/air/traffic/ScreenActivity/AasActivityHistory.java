/*
 * Reads every saved search from the history table in onCreate, synchronously on the main thread,
 * into historyList and shows it through SearchHistoryAdapter. A tap picks the search form by the
 * row's type tag and passes the stored value as an extra. Unless the user is ad-free, an
 * interstitial ad is preloaded. Back and up show it once it has loaded, and AasHistoryAdCallback
 * reaches the activity through HistoryAdHolder.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.content.Intent;
import android.database.Cursor;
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

import app.adapters.SearchHistoryAdapter;
import database.DatabaseHelper;
import listeners.ItemClickListener;
import models.SearchHistoryModel;
import prefs.PrefManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved searches, newest first. A tap re-opens the search form of that row with its
 * "value", which makes the form run the search again.
 */
public class AasActivityHistory extends AppCompatActivity implements ItemClickListener {
    public Toolbar toolbar;
    public RecyclerView rvHistory;
    public SearchHistoryAdapter historyAdapter;
    /**
     * Kept in query order, so adapter positions index straight into it.
     */
    public List<SearchHistoryModel> historyList = new ArrayList<>();
    public DatabaseHelper dbHelper;
    public InterstitialAd mInterstitialAd;
    public PrefManager prefManager;

    /**
     * Hands this activity to AasHistoryAdCallback.
     */
    public class HistoryAdHolder {
        /**
         * The inner class captures the enclosing activity, so the holder built inside LoadAD's
         * callback still refers to this screen.
         */
        public final AasActivityHistory outer = AasActivityHistory.this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        prefManager = new PrefManager(this);
        // Ad-free users never load an ad, so back finishes at once.
        if (!prefManager.isAdFree()) {
            LoadAD();
        }
        dbHelper = new DatabaseHelper(this);
        // Ids are auto-incremented on insert, so descending id puts the latest insert first. The
        // column indexes below follow the SELECT order: value 0, date_time 1, type 2.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT value, date_time, type FROM tbl_search_history ORDER BY id DESC", null);
        while (cursor.moveToNext()) {
            SearchHistoryModel model = new SearchHistoryModel();
            model.value = cursor.getString(0);
            model.dateTime = cursor.getString(1);
            model.type = cursor.getString(2);
            historyList.add(model);
        }
        cursor.close();

        rvHistory = findViewById(R.id.rvHistory);
        rvHistory.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvHistory.setItemAnimator(new DefaultItemAnimator());
        historyAdapter = new SearchHistoryAdapter(this, historyList, this);
        rvHistory.setAdapter(historyAdapter);
    }

    @Override
    public void OnClick(View view, int position) {
        SearchHistoryModel model = historyList.get(position);
        Intent intent;
        // FlightListResponseListener writes the "SearchByNo" tag. A row with any tag not matched
        // here returns without opening anything.
        if (model.type.equals("SearchByNo")) {
            intent = new Intent(getApplicationContext(), AasActivityGetFlightByNo.class);
        } else if (model.type.equals("SearchByRoute")) {
            intent = new Intent(getApplicationContext(), AasActivityGetFlightByRoute.class);
        } else {
            return;
        }
        // The value goes over unchanged; for example, it is the "number##date" text that a
        // by-number search stores.
        intent.putExtra("value", model.value);
        startActivity(intent);
    }

    public void LoadAD() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                // Attaching the callback at load time puts it in place before back can show the
                // ad.
                mInterstitialAd.setFullScreenContentCallback(new AasHistoryAdCallback(new HistoryAdHolder()));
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
        // Up reuses back's ad handling.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
