package com.norriza.profile;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norriza.Waits;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.stubs.ApiServer;
import com.norriza.stubs.Store;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A user logged in on the in-process API stand-in under one app id, and ways to reach the screen. */
final class Session {
    final Store store;
    final JsonObject user;
    final long userId;

    Session(String appId, boolean worker) {
        ApiServer.start();
        store = ApiServer.store();
        // Picasso takes its context from its provider, which its AAR's manifest would register.
        Robolectric.setupContentProvider(PicassoProvider.class);
        PreferencesHelper.load(RuntimeEnvironment.getApplication());
        PreferencesHelper.clear();
        PreferencesHelper.setAppId(appId);
        user = newUser("Ana Lima", worker);
        userId = user.get("user_id").getAsLong();
        PreferencesHelper.setLogged(true);
        PreferencesHelper.setUserId(userId);
        PreferencesHelper.setApiKey(user.get("api_key").getAsString());
    }

    /** A user as the server keeps one. */
    JsonObject newUser(String name, boolean worker) {
        return store.addUser(name, "u" + store.nextId() + ".profile@example.com", "segredo123", worker);
    }

    /** The user's record field, e.g. "addresses", read under the server's lock. */
    JsonArray list(JsonObject u, String field) {
        synchronized (store) {
            return u.getAsJsonArray(field).deepCopy();
        }
    }

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Lays a screen out once, as a frame would (ViewPager makes its pages here). */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Waits for the list to hold n rows, lays it out and returns row i's view. */
    static View row(RecyclerView list, int n, int i) {
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
