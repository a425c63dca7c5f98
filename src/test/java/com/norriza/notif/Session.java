package com.norriza.notif;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norriza.Waits;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.stubs.ApiServer;
import com.norriza.stubs.Store;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A logged-in user on the in-process API stand-in, and a way to reach a list's rows. */
final class Session {
    final Store store;
    final JsonObject user;
    final long userId;

    Session() {
        ApiServer.start();
        store = ApiServer.store();
        PreferencesHelper.load(RuntimeEnvironment.getApplication());
        PreferencesHelper.clear();
        user = store.addUser("Lia Prado", "lia" + store.nextId() + ".notif@example.com", "segredo123", false);
        userId = user.get("user_id").getAsLong();
        PreferencesHelper.setLogged(true);
        PreferencesHelper.setUserId(userId);
        PreferencesHelper.setApiKey(user.get("api_key").getAsString());
        // Picasso takes its context from its provider, which its AAR's manifest would register.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** A work order between this user (customer) and the seed worker 1. */
    JsonObject workOrder(String status) {
        JsonObject w = new JsonObject();
        long id = store.nextId();
        w.addProperty("id", id);
        w.addProperty("customer_id", userId);
        w.addProperty("worker_id", 1L);
        w.addProperty("occupation_id", 27L);
        w.addProperty("status", status);
        w.addProperty("created_at", Store.now());
        w.addProperty("start", Store.now());
        synchronized (store) {
            store.workOrders.put(id, w);
        }
        return w;
    }

    /** Waits for the list to hold n rows, lays it out and returns row i's view. */
    static View row(RecyclerView list, int n, int i) {
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Lays a screen out once, as a frame would (ViewPager makes its pages here). */
    static void layout(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
