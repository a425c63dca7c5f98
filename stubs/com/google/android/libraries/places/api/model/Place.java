package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Places SDK's Place: a fetched place, holding the fields that were asked for.
 */
public final class Place {

    public enum Field {
        LAT_LNG
    }

    private final LatLng latLng;

    public Place(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * Null unless Field.LAT_LNG was asked for.
     */
    public LatLng getLatLng() {
        return latLng;
    }
}
