/*
 * Lets the user pick a location and then shows search results for one occupation near it,
 * switching between a location-picker frame (SearchLocationHireFragment) and a results frame
 * (SearchWorkerFragment). onCreate reads the occupation from the intent, builds the views and uses
 * stored PreferencesHelper values to decide whether to open the picker or go straight to results.
 * Every location choice, whether a point, a saved address or the device's own position, ends in
 * LocationSelected, which records the coordinates and builds a fresh results fragment. The
 * device-location path runs MyLocationSelected, getLastLocation, an optional permission request
 * that re-enters getLastLocation, and checkLocationSettings; onPause and onStop stop the periodic
 * updates. Filter changes go through SearchWorkerSettingsActivity under request code 65 and are
 * pushed into the current results fragment.
 */
package com.norriza.ui.search;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.utils.LogUtils;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

public class SearchWorkerActivity extends CraftyActivity implements View.OnClickListener {
    /**
     * Most recently built results fragment; it stays null until LocationSelected first runs, which
     * is why onActivityResult checks it before forwarding a filter.
     */
    SearchWorkerFragment fragment;
    private FrameLayout searchFrame;
    private FrameLayout locationFrame;
    private AppCompatImageView changeLocation;
    private AppCompatImageView changeFilter;

    private Toolbar toolbar;

    /**
     * Boxed, but it always holds a value after initIntent because getLongExtra falls back to 0;
     * configSearchView unboxes it into the fragment arguments.
     */
    private Long searchOccupationId;
    private String searchOccupationName;
    /**
     * Current filter name, sent to the settings screen and replaced by its result; null until the
     * first filter result arrives.
     */
    private String filterName;

    /**
     * Null when configViews restores stored coordinates, an empty string when the device's last
     * location is used, and a point or address name from the public selection methods.
     */
    private String locationName;

    /**
     * Must differ from the filter request code 65 and the permission request code 4 so
     * onActivityResult and onRequestPermissionsResult can tell the flows apart.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;

    /**
     * 90 * 1000 = 90000 ms between requested updates; the fastest interval below is half of that,
     * 45000 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 90*1000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    Location mCurrentLocation;

    FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    LocationRequest mLocationRequest;
    LocationCallback mLocationCallback;
    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * latitude and longitude must be non-null when configSearchView runs, because Bundle.putDouble
     * unboxes them. The location callback also overwrites them, but that alone does not rebuild
     * the results fragment.
     */
    Double latitude;
    Double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_worker);

        // Order matters: initIntent must run before initLayout, which titles the toolbar with the
        // occupation name. initLayout must run before configViews, which uses the toolbar, both
        // frames and changeFilter.
        initIntent();
        initLayout();
        configViews();
        configModel();
        showContent();

        // These clients are created after configViews, which is fine because configViews reaches
        // at most LocationSelected and never touches them. Every GPS method below relies on them
        // being set.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
            // Toolbar up arrow, enabled in configViews, behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Opens the filter screen with request code 65, handled in onActivityResult;
            // filterName may still be null here.
            case R.id.change_filter: Intent intent = new Intent(this, SearchWorkerSettingsActivity.class);
                intent.putExtra("search_filter_name", filterName);
                startActivityForResult(intent, 65);
            break;
            case R.id.changeLocation:
                // Only swaps visibility back to the picker. The existing results fragment stays in
                // its container until the next LocationSelected replaces it.
                searchFrame.setVisibility(View.GONE);
                locationFrame.setVisibility(View.VISIBLE);
                toolbar.setTitle(R.string.ssearch_location);
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates are stopped both here and in onStop, but nothing restarts them on resume; only
        // checkLocationSettings requests them again.
        stopLocationUpdates();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The settings-dialog outcome is only logged. Location updates were already requested
        // before the dialog appeared, so there is nothing to restart here.
        switch (requestCode){
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        LogUtils.logDebug("User agreed to make required location settings changes.");
                        break;
                    case Activity.RESULT_CANCELED:
                        LogUtils.logDebug("User chose not to make required location settings changes.");
                        break;
                }
                break;

            case 65:
                // Only a successful result carrying data changes the filter and the visible
                // fragment. setResult(RESULT_OK) below runs either way, so any return from the
                // filter screen marks this activity's result as OK.
                if(resultCode == RESULT_OK && data != null){
                    filterName = data.getStringExtra("search_filter_name");

                    if(fragment != null) fragment.changeNameFilter(filterName);
                }
                setResult(Activity.RESULT_OK);
                break;

            default: break;
        }

    }

    private void initIntent(){
        searchOccupationId = getIntent().getLongExtra("search_occupation_id", 0l);
        searchOccupationName = getIntent().getStringExtra("search_occupation_name");
    }

    private void initLayout(){

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(searchOccupationName);
        setSupportActionBar(toolbar);

        searchFrame = findViewById(R.id.search_frame);
        locationFrame = findViewById(R.id.location_frame);

        changeLocation = findViewById(R.id.changeLocation);
        changeLocation.setOnClickListener(this);
        // Users who are not logged in get extra right padding of R.dimen.hpad on the location
        // icon.
        if(!PreferencesHelper.isLogged()){
            changeLocation.setPadding(0, 0, (int)getResources().getDimension(R.dimen.hpad),0);
        }
        changeFilter = findViewById(R.id.change_filter);
    }

    private void configModel(){

    }

    private void configViews(){

        // getSupportActionBar is non-null here only because initLayout already installed the
        // toolbar through setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        SearchLocationHireFragment f = new SearchLocationHireFragment();
        Bundle b = new Bundle();
        // A saved address id of 0 means none; the argument is then left out of the picker
        // fragment's bundle.
        if(PreferencesHelper.getSearchAdressId() != 0) b.putLong("search_address_id", PreferencesHelper.getSearchAdressId());
        f.setArguments(b);

        // The picker fragment is always installed, even when the results frame is shown
        // immediately, so the changeLocation button can reveal it without rebuilding.
        fm.replace(R.id.location_content, f);
        fm.commit();

        // The picker opens when a saved address id exists or the stored longitude is 0. For
        // example, with id 0 and stored coordinates (41.4, 2.1), the else branch calls
        // LocationSelected(41.4, 2.1, null) and results appear at once. With id 7, the picker
        // opens even though coordinates are stored.
        if(PreferencesHelper.getSearchAdressId() != 0 || PreferencesHelper.getLongitude() == 0){
            locationFrame.setVisibility(View.VISIBLE);
            searchFrame.setVisibility(View.GONE);
            toolbar.setTitle(R.string.ssearch_location);
        }else {
            LocationSelected(Double.valueOf(PreferencesHelper.getLatitude()), Double.valueOf(PreferencesHelper.getLongitude()), locationName);
        }

        changeFilter.setOnClickListener(this);
    }

    private void configSearchView(){

        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        // Each call builds a new fragment and replaces the previous one in R.id.content; the
        // fragment field then points to the newest instance.
        fragment = new SearchWorkerFragment();
        Bundle b = new Bundle();
        b.putLong("search_occupation_id", searchOccupationId);
        b.putString("search_occupation_name", searchOccupationName);
        // Unboxing point: both coordinates must have been set by LocationSelected first.
        b.putDouble("search_latitude", latitude);
        b.putDouble("search_longitude", longitude);
        b.putString("search_location_name", locationName);
        fragment.setArguments(b);

        fm.replace(R.id.content, fragment);
        fm.commit();
    }

    // *************** GPS
    /**
     * Starts location updates and checks whether the device has the needed location settings,
     * asking the user to resolve them when possible.
     */

    private void checkLocationSettings() {
        // The callback is created once and reused. The request and settings request are rebuilt on
        // every call, and the settings request depends on mLocationRequest, so
        // createLocationRequest must run first.
        if (mLocationCallback == null) createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();

        // Without the coarse permission this method returns silently; no updates are started and
        // no settings check is made.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Callbacks are delivered on the calling thread's looper; this is reached from
            // getLastLocation, so it runs on the thread that called it.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

            // The settings check runs after updates have already been requested, so a failing
            // check does not cancel them.
            mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                    .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                            LocationSettingsStates states = locationSettingsResponse.getLocationSettingsStates();
                            // requireNonNull throws if the response carries no settings states.
                            LogUtils.logDebug("isLocationPresent: %s", Objects.requireNonNull(states).isLocationPresent());
                            LogUtils.logDebug("isLocationUsable: %s", Objects.requireNonNull(states).isLocationUsable());
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // The cast assumes the failure is an ApiException; it supplies the
                            // status code that selects a branch.
                            int statusCode = ((ApiException) e).getStatusCode();
                            switch (statusCode) {
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    // Location settings are not satisfied, but this can be fixed
                                    // by showing the user a dialog.
                                    try {
                                        // Show the dialog by calling startResolutionForResult(),
                                        // and check the result in onActivityResult().
                                        ResolvableApiException rae = (ResolvableApiException) e;
                                        // The outcome arrives in onActivityResult under
                                        // REQUEST_CHECK_SETTINGS.
                                        rae.startResolutionForResult(SearchWorkerActivity.this, REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException sie) {
                                        LogUtils.logDebug("PendingIntent unable to execute request.");
                                    }
                                    break;
                                // Any other status code falls through the switch with no action.
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    LogUtils.logDebug("Location settings are inadequate, and cannot be " +
                                            "fixed here. Fix in Settings.");
                            }
                        }
                    });
        }
    }

    /**
     * Sets up the location request with high accuracy priority and the update intervals.
     */
    void createLocationRequest() {

        // A new request is created on each call, picking up the 90000 ms and 45000 ms intervals
        // defined above.
        mLocationRequest = new LocationRequest();
        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High-accuracy priority is also what buildLocationSettingsRequest asks the device
        // settings to satisfy.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Creates a callback for receiving location events.
     */
    void createLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // Takes the newest fix in the batch. It refreshes mCurrentLocation, latitude and
                // longitude, but does not call LocationSelected, so the visible results do not
                // move.
                mCurrentLocation = locationResult.getLastLocation();
                LogUtils.logDebug("lastKnownLocationProvider: " + mCurrentLocation);

                latitude = mCurrentLocation.getLatitude();
                longitude = mCurrentLocation.getLongitude();

                // Preferences are seeded only while both stored coordinates are 0. For example, a
                // first fix at (41.4, 2.1) is saved, and later fixes leave the stored pair
                // unchanged.
                if(PreferencesHelper.getLatitude() == 0 && PreferencesHelper.getLongitude() == 0) {
                    PreferencesHelper.setLatitude((float) mCurrentLocation.getLatitude());
                    PreferencesHelper.setLongitude((float) mCurrentLocation.getLongitude());
                }
            }
        };


    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // mLocationRequest must already exist; checkLocationSettings guarantees this by calling
        // createLocationRequest first.
        builder.addLocationRequest(mLocationRequest);
        // Asks for the settings resolution dialog to be shown whenever the check finds the
        // settings unsatisfied.
        builder.setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();
    }

    private void stopLocationUpdates() {

        LogUtils.logDebug("stopLocationUpdates");
        // A null callback means updates were never requested, so there is nothing to remove.
        if(mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            LogUtils.logDebug("stopLocationUpdates: onComplete");
                        }
                    });
        }
    }

    public void LocationSelected(Double latitude, Double longitude, String name){

        // Fields are assigned before configSearchView because that method reads them into the new
        // fragment's arguments.
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = name;

        // Selecting the same location again still rebuilds the results fragment, which drops the
        // previous fragment instance.
        configSearchView();

        locationFrame.setVisibility(View.GONE);
        searchFrame.setVisibility(View.VISIBLE);
        // Restores the occupation title that the picker replaced with the location title.
        toolbar.setTitle(searchOccupationName);
    }

    // <-- LOCATION
    void requestPermissions() {
        LogUtils.logDebug("requestPermissions");
        // True when the user has denied the permission before without blocking further prompts; in
        // that case a snackbar explains first and its button triggers the request.
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            LogUtils.logDebug("Displaying permission rationale to provide additional context.");

            showSnackbar(R.string.sdialog_turn_on_gps, android.R.string.ok,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            startLocationPermissionRequest();
                        }
                    });

        } else {
            LogUtils.logDebug("Location Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            // previously and checked "Never ask again".
            startLocationPermissionRequest();
        }
    }

    void startLocationPermissionRequest() {
        // Request code 4 is the value onRequestPermissionsResult matches on.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},4);
    }

    /**
     * Gets the most recent location currently available and selects it, which may be null
     * in rare cases when a location is not available. Requests the location permission
     * first when it has not been granted.
     */
    void getLastLocation() {

        // With the permission granted, periodic updates and the settings check start, and the
        // cached last location is fetched in parallel. Without it, the permission flow runs and,
        // if granted, re-enters this method.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            checkLocationSettings();

            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(this, new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {
                            // The cached location can be null, for example when no fix has been
                            // made yet. In that case it is only logged, and the picker stays
                            // visible.
                            if (task.isSuccessful() && task.getResult() != null) {
                                mCurrentLocation = task.getResult();
                                LogUtils.logDebug("updateLocation: (%f, %f)", mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                                // Unlike the update callback, this path always overwrites the
                                // stored coordinates, narrowed to float.
                                PreferencesHelper.setLatitude((float) mCurrentLocation.getLatitude());
                                PreferencesHelper.setLongitude((float) mCurrentLocation.getLongitude());
                                // An empty name is passed because no place name is known for the
                                // device's own position.
                                LocationSelected(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), "");
                            } else {
                                LogUtils.logDebug("getLastLocation:exception: %s", task.getException());
                            }
                        }
                    });
        } else {
            requestPermissions();
        }
    }

    public void MyLocationSelected(){

        getLastLocation();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 4){
            // An empty array means the request was interrupted, not answered; nothing further
            // happens.
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                LogUtils.logDebug("onRequestPermissionsResult: cancelled");

            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
                LogUtils.logDebug("onRequestPermissionsResult: granted");
                // Re-enters getLastLocation now that the permission check there will pass.
                getLastLocation();
            } else {
                // Permission denied.
                // Notify the user via a SnackBar that offers to open the app settings.
                LogUtils.logDebug("onRequestPermissionsResult: denied");
                // On denial the snackbar offers the app's system settings page instead of asking
                // again.
                showSnackbar(R.string.sdialog_turn_on_gps, R.string.ssettings_title,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Build intent that displays the App settings screen.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The settings screen opens for the fixed package name
                                // "com.norriza", not for whatever package name the running app
                                // reports.
                                Uri uri = Uri.fromParts("package",
                                        "com.norriza", null);
                                intent.setData(uri);
                                // NEW_TASK starts the settings screen in its own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
            }
        }
    }

    /**
     * Selects a point without touching the saved address id, so the next onCreate still follows
     * whatever id is stored.
     */
    public void PointLocationSelected(double latitude, double longitude, String addresss) {

        LocationSelected(latitude, longitude, addresss);
    }

    public void SelectLocationAdress(long addressId, Double latitude, Double longitude, String addressName) {
        // Storing a non-zero id makes configViews open the picker with this address on the next
        // launch instead of jumping to results.
        PreferencesHelper.setSearchAdressId(addressId);
        LocationSelected(latitude, longitude, addressName);
    }
}
