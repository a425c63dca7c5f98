package com.google.android.gms.location;

/**
 * Stand-in for the fused location provider's LocationCallback (play-services-location).
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
