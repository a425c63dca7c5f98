package com.norriza.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.stubs.ApiServer;
import com.norriza.stubs.Store;
import com.norriza.ui.workorder.WorkOrderActivity;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * A fresh API stand-in with a logged-in customer who has one address near Avenida Paulista, where
 * the seed's Diarista (worker 1, Maria) works. Occupation 10 asks one question of each kind the
 * app knows, and the occupation groups carry the image the search list reads.
 */
final class Fixture {
    static final long WORKER = 1;
    static final long DIARISTA = 27;

    final Store store;
    final JsonObject customer;
    final long customerId;
    final long addressId;

    Fixture() {
        ApiServer.start();
        store = ApiServer.reset();
        // Picasso takes its context from its provider, which its AAR's manifest would register.
        Robolectric.setupContentProvider(PicassoProvider.class);
        PreferencesHelper.load(RuntimeEnvironment.getApplication());
        PreferencesHelper.clear();
        PreferencesHelper.setAppId("com.norriza");
        PreferencesHelper.setFirstFastSearch(true);
        synchronized (store) {
            for (JsonObject occupation : objects(store.list("occupations"))) {
                if (occupation.get("id").getAsLong() == DIARISTA) {
                    occupation.add("form", JsonParser.parseString("["
                            + "{\"id\":1,\"type\":\"one-option\",\"question\":\"Quantos quartos?\",\"options\":[\"1\",\"2\",\"3\"]},"
                            + "{\"id\":2,\"type\":\"multioptions\",\"question\":\"O que mais?\",\"options\":[\"Janelas\",\"Geladeira\"]},"
                            + "{\"id\":3,\"type\":\"input\",\"question\":\"Observações\"}]"));
                }
            }
        }
        customer = store.addUser("Ana Costa", "ana" + store.nextId() + ".search@example.com", "segredo123", false);
        customerId = customer.get("user_id").getAsLong();
        addressId = store.nextId();
        JsonObject address = JsonParser.parseString("{\"name\":\"Casa\",\"address_type\":\"home\",\"cep\":\"01311-000\","
                + "\"street_name\":\"Rua Augusta\",\"street_number\":500,\"district\":\"Consolação\",\"city\":\"São Paulo\","
                + "\"state\":\"SP\",\"country\":\"Brasil\",\"latitude\":-23.5558,\"longitude\":-46.6620,\"primary\":true}").getAsJsonObject();
        address.addProperty("address_id", addressId);
        customer.getAsJsonArray("addresses").add(address);
        login(customer);
    }

    /** Logs the app in as this stored user. */
    void login(JsonObject user) {
        PreferencesHelper.setLogged(true);
        PreferencesHelper.setUserId(user.get("user_id").getAsLong());
        PreferencesHelper.setApiKey(store.newKey(user));
    }

    /** A work order of the customer with worker 1 for Diarista (occupation 27) at the customer's address. */
    JsonObject workOrder(String status) {
        long id = store.nextId();
        JsonObject w = JsonParser.parseString("{\"occupation_id\":27,\"worker_id\":1,\"is_budget\":false,\"next_days\":3,"
                + "\"start\":\"2030-05-10 09:00:00\",\"price\":150,\"data\":{\"text\":\"Limpeza completa\"},"
                + "\"form\":[{\"id\":1,\"question\":\"Quantos quartos?\",\"type\":\"one-option\",\"answer\":\"2\"}]}").getAsJsonObject();
        w.addProperty("id", id);
        w.addProperty("customer_id", customerId);
        w.addProperty("address_id", addressId);
        w.addProperty("status", status);
        w.addProperty("created_at", Store.now());
        synchronized (store) {
            store.workOrders.put(id, w);
        }
        return w;
    }

    String status(JsonObject workOrder) {
        synchronized (store) {
            return workOrder.get("status").getAsString();
        }
    }

    static Iterable<JsonObject> objects(JsonArray array) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** Waits for the view to be there (fragments are added on the main looper). */
    static <T extends View> T find(Activity activity, int id) {
        Waits.until(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /** Waits for the list to hold n rows, lays it out and returns row i's view. */
    static View row(RecyclerView list, int n, int i) {
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Waits for the screen to start the given one and takes its intent. Started activities are
     * listed app-wide, newest last, so an earlier one (a tutorial, an alert) must not count.
     */
    static Intent started(Activity activity, Class<? extends Activity> screen) {
        Waits.until(() -> {
            ShadowActivity.IntentForResult next = Shadows.shadowOf(activity).peekNextStartedActivityForResult();
            return next != null && next.intent.getComponent() != null
                    && screen.getName().equals(next.intent.getComponent().getClassName());
        });
        return Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Lays a screen out once, as a frame would. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the order as the app does ("work_order_id") and waits for it to show. */
    static WorkOrderActivity open(JsonObject order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkOrderActivity.class)
                .putExtra("work_order_id", order.get("id").getAsLong());
        WorkOrderActivity screen = Robolectric.buildActivity(WorkOrderActivity.class, intent).setup().get();
        Waits.until(() -> text(screen, R.id.status_text).length() > 0);
        return screen;
    }
}
