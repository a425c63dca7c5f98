package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the fused location provider's FusedLocationProviderClient (play-services-location).
 * The device's location is the setting (system property) norriza.location=latitude,longitude, e.g.
 * -20.4697,-54.6201. Without it there is no location: the last location is null and no update
 * comes. With it, a request for updates gets that location once, on the looper it names.
 */
public class FusedLocationProviderClient {

    private static final String SETTING_LOCATION = "norriza.location";

    private final Map<LocationCallback, Handler> handlers = new HashMap<>();

    FusedLocationProviderClient() {
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(location());
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Location location = location();
        if (location != null) {
            Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
            handlers.put(callback, handler);
            handler.post(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location))));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Handler handler = handlers.remove(callback);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        return Tasks.forResult(null);
    }

    private static Location location() {
        String setting = System.getProperty(SETTING_LOCATION);
        if (setting == null || setting.isEmpty()) {
            return null;
        }
        String[] values = setting.split(",");
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(values[0].trim()));
        location.setLongitude(Double.parseDouble(values[1].trim()));
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
