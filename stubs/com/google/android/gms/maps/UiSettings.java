package com.google.android.gms.maps;

/**
 * Stand-in for the Maps SDK's UiSettings (play-services-maps). The stand-in map takes no
 * gestures, so these change nothing.
 */
public final class UiSettings {

    UiSettings() {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
