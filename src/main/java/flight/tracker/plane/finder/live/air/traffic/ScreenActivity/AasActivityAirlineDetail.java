/*
 * Loads the airline list from a remote JSON endpoint through Volley and shows it in a
 * RecyclerView. onCreate creates the progress dialog and the request queue, then starts
 * AirlineDetailTask. That task shows the dialog on the main thread and, in the background, only
 * adds a GET request to the queue. Volley delivers the answer to AirlineResponseListener or
 * AirlineErrorListener, both of which receive the task so they can reach this activity. onDestroy
 * hands the queue and the dialog to NetworkUtils.release.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import flight.tracker.plane.finder.live.air.traffic.R;

import app.adapters.AirlineAdapter;
import listeners.ItemClickListener;
import models.AirlineModel;
import utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the airlines that the airline list service returns. AirlineResponseListener fills the
 * list and sets the adapter.
 */
public class AasActivityAirlineDetail extends AppCompatActivity implements ItemClickListener {
    public Toolbar toolbar;
    public RecyclerView rvAirlines;
    public AirlineAdapter airlineAdapter;
    /**
     * Created empty so that the response listener can add to it. The adapter is built later, so
     * nothing is listed until the answer arrives.
     */
    public List<AirlineModel> airlineModelList = new ArrayList<>();
    public ProgressDialog pd;
    public RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airline);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        rvAirlines = findViewById(R.id.rvAirlines);
        // pd and requestQueue must exist before the task starts, because onPreExecute shows pd and
        // doInBackground adds to requestQueue.
        pd = new ProgressDialog(this);
        requestQueue = Volley.newRequestQueue(this);
        new AirlineDetailTask().execute();
    }

    /**
     * A tap on an airline does nothing.
     */
    @Override
    public void OnClick(View view, int position) {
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
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Only enqueues the request; the listeners handle the answer on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class AirlineDetailTask extends AsyncTask<Void, Void, String> {
        /**
         * Lets the listeners, which receive only the task, reach this screen.
         */
        public final AasActivityAirlineDetail activity = AasActivityAirlineDetail.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pd.setTitle("Loading..");
            pd.setMessage("Please Wait.....");
            pd.show();
        }

        @Override
        public String doInBackground(Void... voids) {
            // Any exception while building or enqueuing the request is only printed, and then
            // neither listener runs.
            try {
                StringRequest stringRequest = new StringRequest(Request.Method.GET,
                        "https://www.flightradar24.com/_json/airlines.php",
                        new AirlineResponseListener(this),
                        new AirlineErrorListener(this));
                requestQueue.add(stringRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result goes unused. There is no onPostExecute, because the reply comes later
            // through the listeners.
            return null;
        }
    }
}
