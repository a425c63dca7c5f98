package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/**
 * Stand-in for the fused location provider's LocationResult (play-services-location).
 */
public final class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations);
    }

    /**
     * The newest location, which is the last of the list.
     */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
