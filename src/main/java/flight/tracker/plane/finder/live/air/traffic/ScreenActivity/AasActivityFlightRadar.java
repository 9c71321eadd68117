/*
 * Shows aircraft near the device on a Google map and opens a details screen for the one the user
 * taps. Each onResume with GPS on requests the map, and onMapReady applies the stored map mode,
 * sets the marker tap handler and asks getCurrentLocation for a fix. The fix moves the camera and,
 * guarded by isAPICalled, starts one getFlightsData request, which fills flightDataList and draws
 * a rotated plane marker per aircraft, titled with its registration. A tap matches the marker
 * title against flightDataList, then trackMyFlight searches for live results and getFlightDetails
 * fetches and parses the first one before starting TrackedFlightDetailsActivity. All requests
 * share the one Volley requestQueue, and the single dialogLoading field stays open across the
 * search and details calls. Ads load only when PrefManager reports the app is not ad-free, and a
 * loaded interstitial is shown on back press.
 */
package flight.tracker.plane.finder.live.air.traffic.ScreenActivity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import flight.tracker.plane.finder.live.air.traffic.R;

import utils.NetworkUtils;
import prefs.PrefManager;
import models.FlightDetailModel;
import models.FlightData;
import models.CasFlightModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so init can hand this activity to getMapAsync, and most fields are
 * public.
 */
public class AasActivityFlightRadar extends AppCompatActivity implements OnMapReadyCallback {

    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Stays null until LoadAD's load callback succeeds and is reset to null on a failed load;
     * onBackPressed uses it to choose between showing the ad and calling finish.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Created in onCreate; its isAdFree answer decides whether the banner and the interstitial are
     * loaded.
     */
    public PrefManager prefManager;

    public RelativeLayout layout;
    public LinearLayout llMapMode, llCurrentLoc;
    public ImageView ivMapMode;

    /**
     * A new client is built on every getCurrentLocation call that gets past the permission and
     * null checks; onResume reconnects whichever one was built last.
     */
    public GoogleApiClient mGoogleApiClient;
    /**
     * Null until onMapReady runs; updateLocationUI checks for that, while the other map calls in
     * this class expect the map to be ready.
     */
    public GoogleMap mMap;
    /**
     * Set on a marker tap to the position of the matched aircraft.
     */
    public LatLng targetLatLng;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Only appended to, in the order of the reply's "ac" array, so an index here is what
     * selectedFlight and previousSelectedFlight point at.
     */
    public ArrayList<FlightData> flightDataList = new ArrayList<>();
    /**
     * True from the nearby-flights request until a failed reply, so while one is pending or after
     * the first 200 reply no other is sent, and flightDataList and the markers are filled once.
     */
    public boolean isAPICalled = false;

    /**
     * Cleared at the start of each trackMyFlight call and refilled only with search results whose
     * type is "live"; only the first entry is used.
     */
    public List<CasFlightModel> casFlightModelList = new ArrayList<>();

    /**
     * selectedFlight is the flightDataList index of the last matched marker and starts at 0; a tap
     * that matches nothing keeps the earlier index, so with a first tap that matches nothing,
     * entry 0 is tracked.
     */
    public int selectedFlight = 0, previousSelectedFlight = 100000;
    /**
     * Replaced with a fresh model at the start of each getFlightDetails call and filled one field
     * at a time as the reply is parsed.
     */
    public FlightDetailModel casFlightDetailModel = new FlightDetailModel();

    /**
     * Holds only the most recent dialog from showLoading, so dismissLoading can close only that
     * one.
     */
    public Dialog dialogLoading;
    /**
     * Created in onCreate and handed to NetworkUtils.release in onDestroy.
     */
    public RequestQueue requestQueue;

    /**
     * Sets up the layout, toolbar, preferences, request queue, ads and button handlers; the map
     * itself is requested later, from onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_radar);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt("FlightOpenRadarScreenId", 10);
        mFirebaseAnalytics.logEvent("FlightOpenRadarScreenId", bundle);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar read back here is
        // the toolbar's.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        prefManager = new PrefManager(this);
        requestQueue = Volley.newRequestQueue(this);

        layout = (RelativeLayout) findViewById(R.id.adView);
        // When ads are on, the interstitial is requested first and a medium-rectangle banner is
        // added to the adView container and loaded.
        if (!prefManager.isAdFree()) {
            LoadAD();
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        llMapMode = (LinearLayout) findViewById(R.id.llMapMode);
        llCurrentLoc = (LinearLayout) findViewById(R.id.llCurrentLoc);
        ivMapMode = (ImageView) findViewById(R.id.ivMapMode);

        // Cycles the map type 1 normal, 2 satellite, 3 terrain, then back to 1. The current id is
        // read from the "MapModeId" preferences with default 1 and the next id goes to
        // NetworkUtils.setMapMode; with a stored 2, for example, the map turns to terrain and 3 is
        // passed on. A stored value outside 1 to 3 makes the tap do nothing.
        llMapMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int mapModeId = getApplicationContext().getSharedPreferences("MapModeId", Context.MODE_PRIVATE)
                        .getInt("MapModeId", 1);
                if (mapModeId == 1) {
                    NetworkUtils.setMapMode(getApplicationContext(), 2);
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    ivMapMode.setImageResource(R.drawable.ic_satellite);

                } else if (mapModeId == 2) {
                    NetworkUtils.setMapMode(getApplicationContext(), 3);
                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    ivMapMode.setImageResource(R.drawable.ic_terrain);

                } else if (mapModeId == 3) {
                    NetworkUtils.setMapMode(getApplicationContext(), 1);
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    ivMapMode.setImageResource(R.drawable.ic_map);

                }
            }
        });
        // The empty LocationCallback only has to be non-null so getCurrentLocation does not return
        // early; zoomInt 0 picks the first branch there, which behaves the same as the other.
        llCurrentLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCurrentLocation(new LocationCallback() {

                }, 0);
            }
        });
    }


    /**
     * True only when the GPS provider is enabled; a device with just network location counts as
     * off, and onResume then shows NoGPSOnDialog instead of setting up the map.
     */
    @RequiresApi(api = 19)
    public boolean checkGPSActivation() {

        return ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Looks up the map fragment and asks it for the map, which arrives in onMapReady; onResume
     * calls this each time GPS is on.
     */
    private void init() {
        SupportMapFragment mapView = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mMap = googleMap;

        // hasLocationPermission has already required both permissions here, so the inner test,
        // which returns only when neither is granted, is false and setMyLocationEnabled runs.
        if(hasLocationPermission()){
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mMap.setMyLocationEnabled(true);

        }

        // Without permission this call stores the empty callback in lastLocationCallback and
        // requests permission; with permission it reads the last known location.
        getCurrentLocation(new LocationCallback() {

        }, 1);

        // Also makes the map-mode button visible, which it only becomes once a map exists.
        updateMapMode(this);

        UiSettings mUiSettings = mMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);

        // hands a tapped marker to onMarkerClickAA
        GoogleMap.OnMarkerClickListener mapListener = new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                onMarkerClickAA(marker);
                // Returning true consumes the tap, so the map neither opens the default info
                // window nor recentres on the marker.
                return true;
            }
        };
        mMap.setOnMarkerClickListener(mapListener);
    }

    /**
     * Applies the stored mode without changing it, using the same id-to-type mapping as the
     * map-mode button; an id outside 1 to 3 leaves the map type as it is.
     */
    public void updateMapMode(Context context) {

        llMapMode.setVisibility(View.VISIBLE);
        int mapModeId = context.getSharedPreferences("MapModeId", Context.MODE_PRIVATE)
                .getInt("MapModeId", 1);
        if (mapModeId == 1) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            ivMapMode.setImageResource(R.drawable.ic_map);

        } else if (mapModeId == 2) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            ivMapMode.setImageResource(R.drawable.ic_satellite);

        } else if (mapModeId == 3) {
            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            ivMapMode.setImageResource(R.drawable.ic_terrain);
        }

    }

    /**
     * Without both permissions this saves the callback and requests them with code 0, and the next
     * onResume passes the saved callback back in. With permission and a null callback it returns
     * at once; for example, when permission was granted before the screen opened, onResume's call
     * does nothing and the fix comes from onMapReady's call. Otherwise a one-shot client reads the
     * last known location.
     */
    public void getCurrentLocation(LocationCallback locationCallback, int zoomInt) {
        if (!hasLocationPermission()) {

            lastLocationCallback = locationCallback;
            this.requestPermissions(new String[]
                    {
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    }, 0);
            return;
        }

        if (locationCallback == null) {
            return;
        }

        // The connection callback stays registered on this client, so onResume's later connect on
        // it runs onConnected again, moving the camera and possibly fetching flights.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {

                        // If neither permission is granted by the time the connection completes,
                        // the camera is left where it is.
                        if (ContextCompat.checkSelfPermission(AasActivityFlightRadar.this,
                                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AasActivityFlightRadar.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


                            return;

                        }
                        // The fused provider returns null when it has no cached fix, and both
                        // branches below then do nothing.
                        Location locationCached = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                        // The client is disconnected right after the one read; each later read
                        // needs a new connect.
                        mGoogleApiClient.disconnect();
                        // Both branches do the same thing: the camera always uses zoom 7 and
                        // flights are requested only while none is pending or answered.
                        if (zoomInt == 0) {
                            if (locationCached != null) {
                                LatLng latLng = new LatLng(locationCached.getLatitude(), locationCached.getLongitude());
                                moveCamera(latLng);
                                if (!isAPICalled) {
                                    getFlightsData(latLng);
                                }
                            }
                        } else {
                            if (locationCached != null) {
                                moveCamera(new LatLng(locationCached.getLatitude(), locationCached.getLongitude()));
                                if (!isAPICalled) {
                                    getFlightsData(new LatLng(locationCached.getLatitude(), locationCached.getLongitude()));
                                }
                            }
                        }

                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })

                .build();
        mGoogleApiClient.connect();

    }

    /**
     * Animates to the given position at the fixed zoom 7.
     */
    public void moveCamera(LatLng latLng) {
        moveCamera(latLng, 7);
    }

    private void moveCamera(LatLng latLng, float zoom) {
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }


    /**
     * The anchor (0.5, 1) puts the bottom centre of the pin icon on the position.
     */
    private Marker drawMarker(LatLng location) {
        return mMap.addMarker(
                new MarkerOptions()
                        .position(location)
                        .flat(true)
                        .anchor(0.5f, 1)
                        .title("marker")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps)
                        )
        );
    }

    /**
     * The plane icon is centred on the position and turned by the track in degrees. Being flat, it
     * turns with the map. The title carries the registration that onMarkerClickAA matches on.
     */
    private Marker createMarker(LatLng latLng, double rotation, String flight_id) {

        return mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .rotation((float) rotation)
                .anchor(0.5f, 0.5f)
                .flat(true)
                .title(flight_id)

                .icon(BitmapDescriptorFactory.fromResource(R.drawable.aeroplane)));
    }

    private void getDeviceLocation() {
        try {
            hasLocationPermission();
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Searches flightDataList in order for the first registration equal to the marker title,
     * records that aircraft's position and index, then starts a search by that registration if the
     * device is online. With duplicate registrations, such as several aircraft set to "-" because
     * the reply had no "r", a tap on any of them tracks the first one in the list.
     */
    public final void onMarkerClickAA(final Marker marker) {
        for (int i = 0; i < flightDataList.size(); i++) {
            try {
                String title = marker.getTitle();
                if (flightDataList.get(i).registration.equals(title)) {
                    targetLatLng = new LatLng(flightDataList.get(i).latitude, flightDataList.get(i).longitude);
                    selectedFlight = i;
                    break;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Markers are drawn only for entries added to flightDataList, so the list is not empty
        // when a marker is tapped.
        previousSelectedFlight = selectedFlight;
        if (NetworkUtils.isOnline(AasActivityFlightRadar.this)) {
            trackMyFlight(flightDataList.get(previousSelectedFlight).registration);

        } else {
            NetworkUtils.showToast(AasActivityFlightRadar.this, "No internet connection.");
        }
    }

    //update map according to permission
    private void updateLocationUI() {
        if (mMap == null)
            return;
        try {
            if (hasLocationPermission()) {
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
                getDeviceLocation();
            } else {
                mMap.setMyLocationEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Both coarse and fine must be granted; a user who grants only coarse counts as having no
     * permission, and getCurrentLocation asks again.
     */
    private boolean hasLocationPermission() {
        return PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PermissionChecker.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Sets isAPICalled and shows the loading dialog before the request is queued, so a second fix
     * arriving while it is pending does not send another. The reply listener runs after
     * parseNetworkResponse has stored the HTTP status, and only 200 is parsed; Volley passes any
     * other 2xx to the listener too, so a 204, for example, clears the flag and shows the failure
     * toast.
     */
    public void getFlightsData(LatLng latLng) {
        // The position goes straight into the path as latitude then longitude, followed by a fixed
        // distance segment.
        String url = "https://adsbexchange-com1.p.rapidapi.com/v2/lat/" + latLng.latitude + "/lon/" + latLng.longitude + "/dist/250/";
        isAPICalled = true;
        showLoading(AasActivityFlightRadar.this, "Loading Flights");

        // A one-element array lets parseNetworkResponse, on Volley's worker thread, hand the
        // status to the listener lambda, which can only capture effectively final locals.
        final int[] statusCode = {0};
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    response -> {

                        if (statusCode[0] == 200) {
                            try {
                                JSONObject mainObj = new JSONObject(response);
                                // A reply without "ac" throws here and nothing is added; if a
                                // later entry fails, the entries and markers already added stay.
                                JSONArray flightsArray = mainObj.getJSONArray("ac");

                                for (int i = 0; i < flightsArray.length(); i++) {
                                    JSONObject flight = flightsArray.getJSONObject(i);

                                    //Creating a Flight Data model
                                    FlightData flightData = new FlightData();
                                    // values not kept in the model are still read, so a malformed one stops the parsing
                                    if (flight.has("hex")) flight.getString("hex");
                                    if (flight.has("flight")) flight.getString("flight");
                                    // A missing "r" becomes "-", which then serves as both the
                                    // marker title and the lookup key.
                                    String registration = flight.has("r") ? flight.getString("r") : "-";
                                    if (flight.has("t")) flight.getString("t");
                                    if (flight.has("gs")) flight.getInt("gs");
                                    if (flight.has("squawk")) flight.getString("squawk");
                                    // Missing coordinates default to 0.0, which places the marker
                                    // at latitude 0, longitude 0.
                                    double latitude = flight.has("lat") ? flight.getDouble("lat") : 0.0;
                                    double longitude = flight.has("lon") ? flight.getDouble("lon") : 0.0;
                                    if (flight.has("rssi")) flight.getDouble("rssi");
                                    if (flight.has("alt_baro")) flight.getInt("alt_baro");
                                    if (flight.has("alt_geom")) flight.getInt("alt_geom");
                                    if (flight.has("track")) flight.getDouble("track");
                                    if (flight.has("track_rate")) flight.getInt("track_rate");
                                    if (flight.has("mag_heading")) flight.getDouble("mag_heading");
                                    if (flight.has("true_heading")) flight.getDouble("true_heading");
                                    // Without "track" the heading is 0 and the plane icon is drawn
                                    // unrotated.
                                    double track = flight.has("track") ? flight.getDouble("track") : 0.0;

                                    flightData.registration = registration;
                                    flightData.latitude = latitude;
                                    flightData.longitude = longitude;
                                    flightData.track = track;

                                    flightDataList.add(flightData);

                                    Marker marker = createMarker(new LatLng(flightData.latitude, flightData.longitude), flightData.track, registration);
                                    // The tag holds the registration as well, but tap lookup uses
                                    // the title.
                                    marker.setTag(registration);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // This stays set after any 200 reply, even one that failed to parse,
                            // so later location fixes only move the camera and never fetch
                            // flights again.
                            isAPICalled = true;
                            dismissLoading();
                        } else {
                            isAPICalled = false;
                            dismissLoading();
                            NetworkUtils.showToast(AasActivityFlightRadar.this, "Flight data not available.");
                        }
                    },
                    error -> {
                        isAPICalled = false;
                        dismissLoading();
                        NetworkUtils.showToast(AasActivityFlightRadar.this, "Flight data not available.");
                    }) {
                @Override
                public Response<String> parseNetworkResponse(NetworkResponse response) {
                    // Records the status before Volley decodes the body, for the listener to
                    // check.
                    statusCode[0] = response.statusCode; // get response statusCode here
                    return super.parseNetworkResponse(response);
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params1 = new HashMap<String, String>();
                    // Sent with every request: the service key and its host name.
                    params1.put("x-rapidapi-key", "YOUR_RAPIDAPI_KEY");
                    params1.put("x-rapidapi-host", "adsbexchange-com1.p.rapidapi.com");
                    return params1;
                }

            };

            // Every request goes through the screen's one queue.
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one flight by the id from trackMyFlight and fills casFlightDetailModel from nested
     * objects in the reply. Any missing key throws a JSONException that ends parsing, and fields
     * after it keep their defaults; for example, an empty "large" image array stops parsing before
     * imageUrl is set, with everything earlier already filled. After a 200 reply the details
     * screen opens either way.
     */
    public void getFlightDetails(String flightSchemeId) {
        casFlightDetailModel = new FlightDetailModel();
        String serverUrl = "https://data-live.flightradar24.com/clickhandler?flight=";
        String urlBuilder = serverUrl + flightSchemeId + "&notrail=true&device=android";
        final int[] statusCode = {0};
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, urlBuilder,
                    response -> {
                        if (statusCode[0] == 200) {

                            try {
                                JSONObject flightResponse = new JSONObject(response);

                                JSONObject identificationObj = flightResponse.getJSONObject("identification");
                                casFlightDetailModel.flightId = identificationObj.getString("id");
                                JSONObject numberObj = identificationObj.getJSONObject("number");
                                casFlightDetailModel.flightNumber = numberObj.getString("default");

                                JSONObject statusObj = flightResponse.getJSONObject("status");
                                casFlightDetailModel.status = statusObj.getString("text");

                                JSONObject airportObj = flightResponse.getJSONObject("airport");
                                JSONObject originObj = airportObj.getJSONObject("origin");
                                casFlightDetailModel.originName = originObj.getString("name");
                                JSONObject codeObj = originObj.getJSONObject("code");

                                JSONObject originPositionObj = originObj.getJSONObject("position");
                                JSONObject regionObj = originPositionObj.getJSONObject("region");

                                casFlightDetailModel.originLat = originPositionObj.getDouble("latitude");
                                casFlightDetailModel.originLon = originPositionObj.getDouble("longitude");
                                casFlightDetailModel.originCity = regionObj.getString("city") + " (" + codeObj.getString("iata") + ")";

                                JSONObject originInfoObj = originObj.getJSONObject("info");
                                // Android's JSONObject.getString turns a JSON null into the text
                                // "null", so a null terminal or gate shows as "--".
                                casFlightDetailModel.originTerminal = originInfoObj.getString("terminal").equals("null") ? "--" : originInfoObj.getString("terminal");
                                casFlightDetailModel.originGate = originInfoObj.getString("gate").equals("null") ? "--" : originInfoObj.getString("gate");

                                JSONObject destinationObj = airportObj.getJSONObject("destination");
                                casFlightDetailModel.destinationName = destinationObj.getString("name");
                                JSONObject destinationCodeObj = destinationObj.getJSONObject("code");

                                JSONObject destinationPositionObj = destinationObj.getJSONObject("position");
                                JSONObject destinationRegionObj = destinationPositionObj.getJSONObject("region");

                                casFlightDetailModel.destinationLat = destinationPositionObj.getDouble("latitude");
                                casFlightDetailModel.destinationLon = destinationPositionObj.getDouble("longitude");
                                casFlightDetailModel.destinationCity = destinationRegionObj.getString("city") + " (" + destinationCodeObj.getString("iata") + ")";

                                JSONObject destinationInfoObj = destinationObj.getJSONObject("info");
                                casFlightDetailModel.destinationTerminal = destinationInfoObj.getString("terminal").equals("null") ? "--" : destinationInfoObj.getString("terminal");
                                casFlightDetailModel.destinationGate = destinationInfoObj.getString("gate").equals("null") ? "--" : destinationInfoObj.getString("gate");

                                JSONObject timeObj = flightResponse.getJSONObject("time");

                                JSONObject scheduledTimeObj = timeObj.getJSONObject("scheduled");

                                // Times arrive as epoch seconds; a null shows as "N/A", otherwise
                                // the value is formatted in the origin airport's time zone for
                                // departures and the destination's for arrivals.
                                casFlightDetailModel.scheduledDeparture = scheduledTimeObj.getString("departure").equals("null") ? "N/A" : returnTimeCAS(Long.parseLong(scheduledTimeObj.getString("departure")), originObj.getJSONObject("timezone").getString("name"));
                                casFlightDetailModel.scheduledArrival = scheduledTimeObj.getString("arrival").equals("null") ? "N/A" : returnTimeCAS(Long.parseLong(scheduledTimeObj.getString("arrival")), destinationObj.getJSONObject("timezone").getString("name"));

                                JSONObject realTimeObj = timeObj.getJSONObject("real");
                                casFlightDetailModel.realDeparture = realTimeObj.getString("departure").equals("null") ? "N/A" : returnTimeCAS(Long.parseLong(realTimeObj.getString("departure")), originObj.getJSONObject("timezone").getString("name"));

                                JSONObject estimatedObj = timeObj.getJSONObject("estimated");
                                casFlightDetailModel.estimatedArrival = estimatedObj.getString("arrival").equals("null") ? "N/A" : returnTimeCAS(Long.parseLong(estimatedObj.getString("arrival")), destinationObj.getJSONObject("timezone").getString("name"));

                                JSONObject airlineObj = flightResponse.getJSONObject("airline");
                                casFlightDetailModel.airlineName = airlineObj.getString("name");
                                JSONObject airlineCodeObj = airlineObj.getJSONObject("code");
                                casFlightDetailModel.airlineIcao = airlineCodeObj.getString("icao");
                                casFlightDetailModel.airlineIata = airlineCodeObj.getString("iata");

                                JSONObject aircraftObj = flightResponse.getJSONObject("aircraft");
                                casFlightDetailModel.registration = aircraftObj.getString("registration");
                                JSONObject aircraftModelObj = aircraftObj.getJSONObject("model");
                                casFlightDetailModel.aircraftModel = aircraftModelObj.getString("text");

                                JSONObject aircraftImagesObj = aircraftObj.getJSONObject("images");
                                JSONArray aircraftDetailsArray = aircraftImagesObj.getJSONArray("large");
                                // Only the first entry of the "large" image array is used.
                                JSONObject aircraftLastDetailsObj = aircraftDetailsArray.getJSONObject(0);
                                casFlightDetailModel.imageUrl = aircraftLastDetailsObj.getString("src");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // This closes the dialog that trackMyFlight opened, so one loading
                            // dialog covers both the search and the details request.
                            dismissLoading();

                            // The model was created at the top of this call, so this test passes
                            // after every 200 reply.
                            if (casFlightDetailModel != null) {
                                Intent intent = new Intent(getApplicationContext(), TrackedFlightDetailsActivity.class);
                                intent.putExtra("flightDetails", casFlightDetailModel);
                                startActivity(intent);
                            }
                        } else {
                            dismissLoading();
                            NetworkUtils.showToast(AasActivityFlightRadar.this, "Flight data not available.");
                        }
                    }, error ->
            {
                dismissLoading();
                NetworkUtils.showToast(AasActivityFlightRadar.this, "Flight data not available.");
            }
            ) {
                @Override
                public Response<String> parseNetworkResponse(NetworkResponse response) {
                    statusCode[0] = response.statusCode; // get response statusCode here
                    return super.parseNetworkResponse(response);
                }
            };
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Camera target and zoom are saved only when the map has arrived; otherwise the keys are
     * absent and restoring reads 0 for each.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (mMap != null) {
            savedInstanceState.putDouble("position-lon", mMap.getCameraPosition().target.longitude);
            savedInstanceState.putDouble("position-lat", mMap.getCameraPosition().target.latitude);
            savedInstanceState.putFloat("position-zoom", mMap.getCameraPosition().zoom);
        }

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Runs before onResume, and mMap is set only in onMapReady; any exception from moving the
     * camera is caught and logged.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(savedInstanceState.getDouble("position-lat"), savedInstanceState.getDouble("position-lon")),
                    savedInstanceState.getFloat("position-zoom")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super.onBackPressed runs first. The interstitial is shown only if one has loaded and the app
     * process is at least STARTED. With no ad loaded, finish is called.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mInterstitialAd != null) {
            Lifecycle lifeCycle = ProcessLifecycleOwner.get().getLifecycle();
            if (lifeCycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                mInterstitialAd.show(this);
            }
        } else {
            finish();
        }

    }

    /**
     * Reconnects the last location client, then, with GPS on, requests the map, updates the
     * location layer and replays any saved callback; with GPS off it shows the dialog and the map
     * is not requested on this resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();

        if(checkGPSActivation()){
            init();
            updateLocationUI();
            // lastLocationCallback is null until a permission request saved one. Without
            // permission, the call saves null again and repeats the request on each resume.
            getCurrentLocation(lastLocationCallback, 1);

            // Only a notice: the map setup above runs whether or not the device is online.
            if (!NetworkUtils.isOnline(this)) {
                Toast toast = Toast.makeText(this, "Please turn on Internet.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        } else {
            NoGPSOnDialog();
        }
    }

    /**
     * The loading dialog and the request threads go with the screen; requests still pending are
     * cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkUtils.release(requestQueue, dialogLoading);
    }

    /**
     * Up navigation goes through the same back handling, including the interstitial.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. "Yes" opens the location settings and
     * the next onResume checks GPS again; "No" only closes it, leaving the map unset.
     */
    private void NoGPSOnDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setTitle("Location Permission");
        builder.setMessage("Your GPS Location is off please turn it on for using location services.")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        enableGPS();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Devices without a location settings screen throw ActivityNotFoundException, which becomes a
     * short toast.
     */
    public void enableGPS() {
        try {
            Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(gpsOptionsIntent);
        } catch (ActivityNotFoundException ex) {
            Toast toast = Toast.makeText(this.getApplicationContext(), "Unable to open GPS configuration", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Creates a new non-cancelable dialog on each call and replaces the field; the user cannot
     * close it, so every path after a request has to call dismissLoading.
     */
    public void showLoading(Context ctx, String msg) {
        dialogLoading = new Dialog(this);
        dialogLoading.setContentView(R.layout.loading_dialog);
        dialogLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogLoading.setCancelable(false);
        AppCompatTextView tvLoadingText = (AppCompatTextView) dialogLoading.findViewById(R.id.tvLoadingText);
        tvLoadingText.setText("" + msg);
        dialogLoading.show();
    }

    /**
     * Clears earlier results and searches by the given registration with the loading dialog up.
     * The first "live" result's id goes to getFlightDetails while the dialog stays open; no live
     * result, an offline device or a failed reply shows a toast and closes the dialog.
     */
    public void trackMyFlight(String m_FlightNumber) {

        casFlightModelList.clear();

        String url = "https://www.flightradar24.com/v1/search/web/find?query=" + m_FlightNumber;
        showLoading(this, "Tracking Flight");
        final int[] statusCode = {0};
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    response -> {

                        if (statusCode[0] == 200) {
                            try {
                                System.out.println(response);
                                JSONObject mainObj = new JSONObject(response);

                                JSONArray resultsArray = mainObj.getJSONArray("results");
                                for (int i = 0; i < resultsArray.length(); i++) {
                                    JSONObject obj = resultsArray.getJSONObject(i);

                                    // An entry without "type" throws and ends the loop; live
                                    // results found before it are kept and the first of them is
                                    // still used.
                                    if (obj.getString("type").equals("live")) {
                                        CasFlightModel casFlightModel = new CasFlightModel();
                                        casFlightModel.id = obj.getString("id");
                                        // the other fields are not kept, but parsing fails when one is missing
                                        obj.getString("label");
                                        obj.getString("type");
                                        JSONObject detailObj = obj.getJSONObject("detail");
                                        detailObj.getString("lat");
                                        detailObj.getString("lon");
                                        detailObj.getString("schd_from");
                                        detailObj.getString("schd_to");
                                        detailObj.getString("ac_type");
                                        detailObj.getString("route");
                                        detailObj.getString("reg");
                                        detailObj.getString("callsign");
                                        detailObj.getString("operator");

                                        casFlightModelList.add(casFlightModel);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {

                                // Runs even when parsing above failed part way, using whatever
                                // live results were collected.
                                if (casFlightModelList.size() > 0) {
                                    if (NetworkUtils.isOnline(AasActivityFlightRadar.this)) {
                                        getFlightDetails(casFlightModelList.get(0).id);
                                    } else {
                                        NetworkUtils.showToast(AasActivityFlightRadar.this, "No internet connection.");
                                        dismissLoading();
                                    }
                                } else {
                                    NetworkUtils.showToast(AasActivityFlightRadar.this, "Flight data not available.");
                                    dismissLoading();
                                }
                            } catch (Exception npe) {
                                npe.printStackTrace();
                            }
                        } else {
                            NetworkUtils.showToast(AasActivityFlightRadar.this, "Flight data not available.");
                            dismissLoading();
                        }
                    }, error ->
            {
                NetworkUtils.showToast(AasActivityFlightRadar.this, "Flight data not available.");
                dismissLoading();
            }) {
                @Override
                public Response<String> parseNetworkResponse(NetworkResponse response) {
                    statusCode[0] = response.statusCode; // get response statusCode here
                    return super.parseNetworkResponse(response);
                }
            };

            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when no dialog has been created yet or it is already closed, so paths that call
     * it twice are harmless.
     */
    public void dismissLoading() {
        if (dialogLoading != null) {
            if (dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
        }
    }

    /**
     * Multiplies epoch seconds by 1000 for Date and formats as 12-hour time with an AM/PM marker
     * in the given zone; TimeZone.getTimeZone falls back to GMT for an unknown id. For example, 0
     * with "UTC" gives "12:00 AM" in an English locale.
     */
    public String returnTimeCAS(long departure, String timeZone) {
        Date date = new java.util.Date(departure * 1000L);
        TimeZone istTimeZone = TimeZone.getTimeZone(timeZone);
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
        timeFormat.setTimeZone(istTimeZone);
        return timeFormat.format(date);
    }

    /**
     * Hands this activity to RadarAdCallback.
     */
    public class RadarAdHost {
        public final AasActivityFlightRadar activity = AasActivityFlightRadar.this;
    }

    /**
     * Requests one interstitial. On success it is stored and given a RadarAdCallback built from a
     * RadarAdHost for this activity; on failure the field is reset to null and back press simply
     * finishes.
     */
    public void LoadAD() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new RadarAdCallback(new RadarAdHost()));
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Set only when getCurrentLocation requests permission; onResume hands it back to
     * getCurrentLocation.
     */
    private LocationCallback lastLocationCallback;
}
