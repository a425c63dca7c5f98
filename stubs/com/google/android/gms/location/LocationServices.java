package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for the fused location provider's LocationServices (play-services-location). The
 * location comes from the setting norriza.location (see FusedLocationProviderClient).
 */
public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient();
    }
}
