package com.google.android.gms.location;

/**
 * Stand-in for the fused location provider's LocationRequest (play-services-location). The
 * stand-in answers once with the set location, so intervals and priority change nothing.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
