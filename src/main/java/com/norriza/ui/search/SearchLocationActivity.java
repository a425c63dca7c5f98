package com.norriza.ui.search;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;
import com.google.android.gms.location.LocationServices;

/**
 * Location picker for other screens: hosts SearchLocationHireFragment and returns the chosen place
 * as "location_latitude", "location_longitude" and "location_name" with RESULT_OK.
 */
public class SearchLocationActivity extends CraftyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_frame);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ssearch_location);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SearchLocationHireFragment fragment = new SearchLocationHireFragment();
        fragment.setArguments(new Bundle());

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, fragment);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 4 is the request code used by MyLocationSelected.
        if (requestCode == 4 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            MyLocationSelected();
        }
    }

    public void SelectLocationAdress(long addressId, Double latitude, Double longitude, String addressName) {
        LocationSelected(latitude, longitude, addressName);
    }

    public void PointLocationSelected(double latitude, double longitude, String address) {
        LocationSelected(latitude, longitude, address);
    }

    /**
     * Takes the last known location, asking for the permission first when it is missing.
     */
    public void MyLocationSelected() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
            return;
        }
        LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful() && task.getResult() != null) {
                        LocationSelected(task.getResult().getLatitude(), task.getResult().getLongitude(), "");
                    }
                });
    }

    private void LocationSelected(double latitude, double longitude, String name) {
        Intent intent = new Intent();
        intent.putExtra("location_latitude", latitude);
        intent.putExtra("location_longitude", longitude);
        intent.putExtra("location_name", name);
        setResult(RESULT_OK, intent);
        finish();
    }
}
