/*
 * Two flags only, unlike the real per-provider states.
 */
package com.google.android.gms.location;

/**
 * Stand-in for play-services-location's LocationSettingsStates.
 */
public final class LocationSettingsStates {

    private final boolean locationPresent;
    private final boolean locationUsable;

    LocationSettingsStates(boolean locationPresent, boolean locationUsable) {
        this.locationPresent = locationPresent;
        this.locationUsable = locationUsable;
    }

    public boolean isLocationPresent() {
        return locationPresent;
    }

    public boolean isLocationUsable() {
        return locationUsable;
    }
}
