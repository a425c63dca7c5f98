package com.google.android.gms.maps;

/**
 * Stand-in for the Maps SDK's OnMapReadyCallback (play-services-maps).
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
