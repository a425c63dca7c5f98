package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's CameraPosition (play-services-maps): what the camera looks at and
 * how close.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
