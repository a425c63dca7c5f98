package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Places SDK's PlacesClient. Google's place index is replaced by the short list
 * in places.txt next to this file (one place a line: id|name|area|country|latitude|longitude).
 * Autocomplete offers the places whose "name, area" holds the typed text (case and accents
 * ignored) in the asked countries and area; fetchPlace returns the chosen one with its LatLng.
 */
public class PlacesClient {

    private static final String PLACES_FILE = "places.txt";

    private final List<String[]> places = load();

    public PlacesClient() {
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        if (request.getQuery() != null) {
            String query = fold(request.getQuery());
            for (String[] place : places) {
                if (fold(place[1] + ", " + place[2]).contains(query)
                        && (request.getCountries() == null || request.getCountries().isEmpty() || request.getCountries().contains(place[3]))
                        && inside(request, latLng(place))) {
                    predictions.add(new AutocompletePrediction(place[0], place[1], place[2]));
                }
            }
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (String[] place : places) {
            if (place[0].equals(request.getPlaceId())) {
                LatLng latLng = request.getPlaceFields().contains(Place.Field.LAT_LNG) ? latLng(place) : null;
                return Tasks.forResult(new FetchPlaceResponse(new Place(latLng)));
            }
        }
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "NOT_FOUND: " + request.getPlaceId())));
    }

    private static boolean inside(FindAutocompletePredictionsRequest request, LatLng latLng) {
        if (!(request.getLocationRestriction() instanceof RectangularBounds)) {
            return true;
        }
        RectangularBounds bounds = (RectangularBounds) request.getLocationRestriction();
        return latLng.latitude >= bounds.getSouthwest().latitude && latLng.latitude <= bounds.getNortheast().latitude
                && latLng.longitude >= bounds.getSouthwest().longitude && latLng.longitude <= bounds.getNortheast().longitude;
    }

    private static LatLng latLng(String[] place) {
        return new LatLng(Double.parseDouble(place[4]), Double.parseDouble(place[5]));
    }

    private static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static List<String[]> load() {
        List<String[]> places = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                PlacesClient.class.getResourceAsStream(PLACES_FILE), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    places.add(line.split("\\|"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + PLACES_FILE, e);
        }
        return places;
    }
}
