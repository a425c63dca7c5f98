package com.norriza.sine;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.stubs.ApiServer;
import com.norriza.stubs.Store;
import com.norriza.ui.base.CraftyActivity;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the SINE tests share: a logged-in user of the API stand-in, a host and a few view helpers. */
final class Sine {
    private Sine() {
    }

    /** A fresh logged-in user; preferences start empty. */
    static JsonObject login() {
        ApiServer.start();
        Store store = ApiServer.store();
        // Picasso takes its context from its provider, which its AAR's manifest would register.
        Robolectric.setupContentProvider(PicassoProvider.class);
        PreferencesHelper.load(RuntimeEnvironment.getApplication());
        PreferencesHelper.clear();
        PreferencesHelper.setAppId("com.norriza.vagacerta");
        JsonObject user = store.addUser("Rita Campos", "rita" + store.nextId() + ".sine@example.com", "segredo123", false);
        JsonObject profile = user.getAsJsonObject("profile");
        profile.addProperty("gender", "female");
        profile.addProperty("cellphone_number", "5511987654321");
        PreferencesHelper.setLogged(true);
        PreferencesHelper.setUserId(user.get("user_id").getAsLong());
        PreferencesHelper.setApiKey(user.get("api_key").getAsString());
        return user;
    }

    /** The app's main screen shows SINE fragments in its content frame; this host does the same. */
    public static class Host extends CraftyActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.content);
            setContentView(content);
        }
    }

    static Host host(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitNow();
        return host;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Lays the list out and returns the row at this position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    static int rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Picks the item at this position of the list a SelectableEditText opens. */
    static void choose(Activity activity, int id, int position) {
        activity.findViewById(id).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
    }

    /** Taps the toolbar's done action and waits for the answer to close the screen. */
    static void done(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Waits.until(activity::isFinishing);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
