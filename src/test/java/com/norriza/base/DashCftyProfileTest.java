package com.norriza.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.stubs.ApiServer;
import com.norriza.stubs.Store;
import com.norriza.ui.main.CftyExtractActivity;
import com.norriza.ui.main.CftyHowToActivity;
import com.norriza.ui.main.DashFragment;
import com.norriza.ui.profile.FormProfileActivity;
import com.norriza.ui.sine.SineCurriculumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DashCftyProfileTest {
    private Store store;
    private JsonObject user;
    private long userId;

    /**
     * Runs before every test, so each one starts from empty preferences and a new user. Putting
     * store.nextId() in the e-mail gives each setUp a different address.
     */
    @Before
    public void setUp() {
        ApiServer.start();
        store = ApiServer.store();
        Base.reset("com.norriza");
        user = store.addUser("Lia Prado", "lia" + store.nextId() + ".base@example.com", "segredo123", false);
        userId = user.get("user_id").getAsLong();
        // These three values stand in for a login: the app reads them to decide what to show and
        // which user to ask the server about.
        PreferencesHelper.setLogged(true);
        PreferencesHelper.setUserId(userId);
        PreferencesHelper.setApiKey(user.get("api_key").getAsString());
    }

    /**
     * Reads a view's current text; the view with that id must be a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * `commitNow` attaches the fragment at once, so its views can be found as soon as this method
     * returns.
     */
    private FragmentHost host(Fragment fragment) {
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void dashShowsTheServersWelcomeForTheUser() {
        FragmentHost host = host(new DashFragment());
        // The welcome text arrives only after the server answers, so the wait keeps idling the
        // main looper until the user's name appears.
        Waits.until(() -> text(host, R.id.welcome_title).contains("Lia Prado"));
        assertEquals(View.VISIBLE, host.findViewById(R.id.dash_home).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void dashOpensTheCurriculumOfALoggedWorker() {
        // The worker app id is what these assertions pair with the "my curriculum" action on the
        // dashboard.
        PreferencesHelper.setAppId("com.norriza.contratamg.worker");
        FragmentHost host = host(new DashFragment());
        assertEquals(View.VISIBLE, host.findViewById(R.id.dash_actions_my_curriculum).getVisibility());
        host.findViewById(R.id.my_curriculum_btn).performClick();
        // The button starts SineCurriculumActivity for a result, and the intent carries the logged
        // user's id under "user_id".
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(SineCurriculumActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(userId, intent.getLongExtra("user_id", 0));
    }

    @Test
    public void dashOffersRegisterAndLoginWhenLoggedOut() {
        // When logged out, the dashboard shows the sign-up and login buttons and the worker's
        // welcome message.
        PreferencesHelper.setLogged(false);
        PreferencesHelper.setAppId("com.norriza.contratamg.worker");
        FragmentHost host = host(new DashFragment());
        assertEquals(View.VISIBLE, host.findViewById(R.id.register_btn).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.login_btn).getVisibility());
        assertEquals(host.getString(R.string.sdash_login_welcome_worker), text(host, R.id.welcome_message));
        host.findViewById(R.id.login_btn).performClick();
        // Tapping login records choice 1 in the preferences.
        assertEquals(1, PreferencesHelper.chooseSignupLogin());
    }

    @Test
    public void cftyShowsBalanceExtractAndHowTo() {
        // The two rewards are added while holding the store's monitor, so they don't interleave
        // with other code that synchronizes on the same Store.
        synchronized (store) {
            store.list("rewards").add(reward(12.5, "Indicação de amigo"));
            store.list("rewards").add(reward(3.0, "Primeiro serviço"));
        }
        // The seed's shared rewards count for every user, beside the two of this user.
        int count = 0;
        double balance = 0;
        // The expected totals are computed from the store itself. For example, with one shared
        // reward of 5.0 beside the 12.5 and 3.0 added above, count is 3 and balance is 20.5.
        for (JsonElement e : store.list("rewards")) {
            JsonObject r = e.getAsJsonObject();
            if (!r.has("user_id") || r.get("user_id").getAsLong() == userId) {
                count++;
                balance += r.get("value").getAsDouble();
            }
        }
        // The lambda needs an effectively final copy, because count changes inside the loop.
        int items = count;
        CftyExtractActivity extract = Robolectric.buildActivity(CftyExtractActivity.class).setup().get();
        RecyclerView list = extract.findViewById(R.id.cfty_extract_recycler);
        Waits.until(() -> list.getAdapter().getItemCount() == items);
        // The balance is formatted with two decimals in the default locale, so 20.5 is shown as
        // "20.50" where the decimal mark is a dot.
        assertEquals(String.format(Locale.getDefault(), "%.2f", balance), text(extract, R.id.cfty_value));

        extract.findViewById(R.id.how_to).performClick();
        Intent intent = shadowOf(extract).getNextStartedActivityForResult().intent;
        // The how-to screen is built from the intent the extract started, so it gets whatever
        // extras the extract put there.
        CftyHowToActivity howTo = Robolectric.buildActivity(CftyHowToActivity.class, intent).setup().get();
        Waits.until(() -> text(howTo, R.id.how_to_text).length() > 0);
        assertEquals(store.catalog.get("cfty_tutorial").getAsString(), text(howTo, R.id.how_to_text));
    }

    /**
     * Builds one reward owned by this test's user; having a user_id is what the counting loop uses
     * to tell it apart from shared rewards.
     */
    private JsonObject reward(double value, String description) {
        JsonObject r = new JsonObject();
        r.addProperty("user_id", userId);
        r.addProperty("value", value);
        r.addProperty("description", description);
        // The cast binds before `%`, so 12.5 gives 12 % 9 = 3 and 3.0 gives 3, which keeps the
        // appended day a single digit.
        r.addProperty("date", "2024-05-0" + (int) value % 9);
        return r;
    }

    @Test
    public void completesTheProfileWithItsPicture() throws Exception {
        // Writes a small 40x30 PNG into the cache directory, to be handed back later as the picked
        // picture.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FormProfileActivity form = Robolectric.buildActivity(FormProfileActivity.class).setup().get();
        Waits.until(() -> text(form, R.id.name_text).equals("Lia Prado"));
        // For a user who is already logged in, the form hides the password field.
        assertEquals(View.GONE, form.findViewById(R.id.password_text_layout).getVisibility());

        form.findViewById(R.id.profile_picture_btn).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivers the picker's answer as if the user had chosen the file, with its file URI as
        // the result data.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ((EditText) form.findViewById(R.id.bio_text)).setText("Pintora há dez anos.");
        // The done menu item saves the form; the screen finishes once the server has accepted it.
        shadowOf(form).clickMenuItem(R.id.action_done);
        Waits.until(form::isFinishing);

        JsonObject profile = store.user(userId).getAsJsonObject("profile");
        assertEquals("Pintora há dez anos.", profile.get("bio").getAsString());
        String picture = profile.getAsJsonObject("profile_picture").get("full").getAsString();
        // The picture URL holds the stored file's id in a "/files/<id>/" segment, so
        // ".../files/42/full.png" yields 42, and that file must have non-empty bytes in the store.
        long fileId = Long.parseLong(picture.replaceAll(".*/files/(\\d+)/.*", "$1"));
        assertTrue(store.files.get(fileId).length > 0);
    }
}
