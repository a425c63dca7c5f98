package com.google.android.gms.location;

/**
 * Stand-in for play-services-location's LocationSettingsRequest. The stand-in settings are always
 * satisfied, so the request carries nothing.
 */
public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
