/*
 * Builds a city list from the bundled airports.json in a background AsyncTask and shows it in a
 * RecyclerView. Each tap starts AasActivityWeatherData with the tapped entry's city and country as
 * extras. cityList is filled off the main thread, and the adapter is set only in onPostExecute, so
 * taps can only reach a finished list.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flight.tracker.plane.finder.live.air.traffic.R;

import app.adapters.WeatherCityAdapter;
import listeners.ItemClickListener;
import models.AirportModel2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the cities of the bundled airport list. A tap opens that city's weather.
 */
public class AasActivityWeather extends AppCompatActivity implements ItemClickListener {
    public Toolbar toolbar;
    public RecyclerView rvCities;
    public WeatherCityAdapter weatherCityAdapter;
    /**
     * Each entry's name holds the asset's city value, which OnClick sends as the "city" extra.
     */
    public List<AirportModel2> cityList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_city);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        rvCities = findViewById(R.id.rvCities);
        rvCities.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvCities.setItemAnimator(new DefaultItemAnimator());
        new CityListTask().execute();
    }

    @Override
    public void OnClick(View view, int position) {
        Intent intent = new Intent(getApplicationContext(), AasActivityWeatherData.class);
        // A city served by several airports appears once per airport, so a tap on any of those
        // rows sends the same city and country.
        intent.putExtra("city", cityList.get(position).name);
        intent.putExtra("country", cityList.get(position).country);
        startActivity(intent);
    }

    /**
     * Reads city, IATA code and country of each "Airports" entry, then shows them.
     */
    @SuppressLint("StaticFieldLeak")
    public class CityListTask extends AsyncTask<Void, Void, String> {
        @Override
        public String doInBackground(Void... voids) {
            try {
                InputStream is = getAssets().open("airports.json");
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                // Decoded as UTF-8; the asset must parse as a top-level JSON array.
                JSONArray jsonArray = new JSONArray(new String(buffer, "UTF-8"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Only entries whose type is "Airports" become rows. Each must have city, code
                    // and country, or getString throws.
                    if (jsonObject.getString("type").equals("Airports")) {
                        AirportModel2 airportModel2 = new AirportModel2();
                        airportModel2.name = jsonObject.getString("city");
                        airportModel2.code = jsonObject.getString("code");
                        airportModel2.country = jsonObject.getString("country");
                        cityList.add(airportModel2);
                    }
                }
            } catch (IOException | JSONException e) {
                // A parse failure ends the loop early, so the list keeps only the entries read
                // before it, possibly none.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Set on the main thread once parsing ends. This activity serves as both context and
            // click listener.
            weatherCityAdapter = new WeatherCityAdapter(AasActivityWeather.this, cityList, AasActivityWeather.this, false);
            rvCities.setAdapter(weatherCityAdapter);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply closes the screen; unlike the airport and history lists, there is no ad
        // handling here.
        finish();
        return super.onSupportNavigateUp();
    }
}
