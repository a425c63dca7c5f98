package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.LocationRestriction;

import java.util.List;

/**
 * Stand-in for the Places SDK's FindAutocompletePredictionsRequest: the typed text, the countries
 * and the area the predictions are confined to.
 */
public final class FindAutocompletePredictionsRequest {

    private final String query;
    private final List<String> countries;
    private final LocationRestriction locationRestriction;

    private FindAutocompletePredictionsRequest(String query, List<String> countries, LocationRestriction locationRestriction) {
        this.query = query;
        this.countries = countries;
        this.locationRestriction = locationRestriction;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public List<String> getCountries() {
        return countries;
    }

    public LocationRestriction getLocationRestriction() {
        return locationRestriction;
    }

    public static final class Builder {
        private String query;
        private List<String> countries;
        private LocationRestriction locationRestriction;

        private Builder() {
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setCountries(List<String> countries) {
            this.countries = countries;
            return this;
        }

        public Builder setLocationRestriction(LocationRestriction locationRestriction) {
            this.locationRestriction = locationRestriction;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(query, countries, locationRestriction);
        }
    }
}
