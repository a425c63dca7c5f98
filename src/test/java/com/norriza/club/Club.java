package com.norriza.club;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norriza.Waits;
import com.norriza.data.network.ApiClient;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.stubs.ApiServer;
import com.norriza.stubs.Store;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A logged-in club member on the in-process API stand-in, near the seed companies (1 and 2). */
final class Club {
    final Store store;
    final JsonObject user;
    final long userId;

    Club(String appId, boolean member) {
        ApiServer.start();
        store = ApiServer.store();
        // Picasso takes its context from its provider, which Picasso's own manifest registers.
        Robolectric.setupContentProvider(PicassoProvider.class);
        PreferencesHelper.load(RuntimeEnvironment.getApplication());
        PreferencesHelper.clear();
        PreferencesHelper.setAppId(appId);
        user = store.addUser("Rita Sales", "rita" + store.nextId() + ".club@example.com", "segredo123", false);
        userId = user.get("user_id").getAsLong();
        synchronized (store) {
            user.addProperty("crafty_club", member);
        }
        PreferencesHelper.setLogged(true);
        PreferencesHelper.setUserId(userId);
        PreferencesHelper.setApiKey(user.get("api_key").getAsString());
        PreferencesHelper.setLatitude(-23.56f);
        PreferencesHelper.setLongitude(-46.65f);
    }

    /** A chat of this user with company 1 holding one message from the company, still unread. */
    long chatWithBakery() {
        long id = store.nextId();
        JsonObject m = new JsonObject();
        m.addProperty("id", store.nextId());
        m.addProperty("user_id", 0L);
        m.addProperty("message", "Olá! Como podemos ajudar?");
        m.addProperty("created_at", Store.now());
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("user_id", userId);
        c.addProperty("company_id", 1L);
        c.addProperty("created_at", Store.now());
        c.add("messages", new JsonArray());
        c.getAsJsonArray("messages").add(m);
        synchronized (store) {
            store.clubChats.put(id, c);
        }
        return id;
    }

    /** Lays the screen out, waits for the list (looked up anew, pages come and go) to hold n rows. */
    static RecyclerView list(Activity activity, int id, int n) {
        Waits.until(() -> {
            layout(activity);
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == n;
        });
        return activity.findViewById(id);
    }

    /** Row i of a list, laid out. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Lays a screen out once, as a frame would (a ViewPager makes its pages here). */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The java.util.Timer threads alive now (they are named Timer-N). */
    static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-")) {
                timers.add(t);
            }
        }
        return timers;
    }

    /**
     * Waits until every Timer started since {@code before} has run its first tick (a repeating
     * Timer then sleeps until the next period, the only timed wait of its thread), that tick has
     * run on the main looper, and every call it made has been answered and delivered.
     */
    static void settle(Set<Thread> before) {
        Waits.until(() -> {
            for (Thread t : timers()) {
                if (!before.contains(t) && t.isAlive() && t.getState() != Thread.State.TIMED_WAITING) {
                    return false;
                }
            }
            return true;
        });
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        Waits.until(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first fragment of this class among the manager's fragments and their children. */
    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = fragment(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The screen the activity (or one of its fragments) started last, for a result. */
    static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
