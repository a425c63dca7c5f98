/*
 * Holds states directly, wrapping no result.
 */
package com.google.android.gms.location;

/**
 * Stand-in for play-services-location's LocationSettingsResponse.
 */
public class LocationSettingsResponse {

    private final LocationSettingsStates states;

    LocationSettingsResponse(LocationSettingsStates states) {
        this.states = states;
    }

    public LocationSettingsStates getLocationSettingsStates() {
        return states;
    }
}
