/*
 * Exercises the settings screen and the screens it opens (password change, account disabling, web
 * pages, logout) under Robolectric against the in-process API stub and its store. Each test starts
 * from a fresh user whose session setUp writes into PreferencesHelper, so the screens act as for a
 * logged-in user. The tap helper opens settings and clicks an entry found by its label, returning
 * the intent that click started. Tests then build that screen from the intent, type into its
 * fields, and check the toast or field errors as well as the store's record of the user.
 */
package com.norriza.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.stubs.ApiServer;
import com.norriza.stubs.Store;
import com.norriza.ui.main.ChangePasswordActivity;
import com.norriza.ui.main.DisableAccountActivity;
import com.norriza.ui.main.MainActivity;
import com.norriza.ui.main.SettingsActivity;
import com.norriza.ui.main.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The stub's store, read after each action to check what reached the server side.
     */
    private Store store;
    private JsonObject user;
    private long userId;

    @Before
    public void setUp() {
        ApiServer.start();
        store = ApiServer.store();
        Base.reset("com.norriza");
        // The store's next id goes into the e-mail so each test gets a distinct address; this
        // password is the current one the change tests type.
        user = store.addUser("Eva Rocha", "eva" + store.nextId() + ".base@example.com", "segredo123", false);
        userId = user.get("user_id").getAsLong();
        // These values make the screens see a logged-in, phone-verified user whose API key matches
        // the store's record.
        PreferencesHelper.setLogged(true);
        PreferencesHelper.setUserId(userId);
        PreferencesHelper.setApiKey(user.get("api_key").getAsString());
        PreferencesHelper.setPhoneVerified(true);
        PreferencesHelper.setLoginType(1);
    }

    /** Opens settings and taps the entry with this label; returns what it started. */
    private ShadowActivity.IntentForResult tap(int label) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.findViewById(android.R.id.list);
        // The position is the label's index in the logged-in items array, so the test relies on
        // the list following that array's order; a label missing from it gives -1.
        int position = Arrays.asList(settings.getResources().getStringArray(R.array.settings_items_logged_id))
                .indexOf(settings.getString(label));
        // A null view is passed and the position doubles as the row id.
        list.performItemClick(null, position, position);
        // The next activity settings started for a result; if the click started nothing this is
        // null, and callers fail on its intent.
        return shadowOf(settings).getNextStartedActivityForResult();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void changesThePassword() {
        Intent intent = tap(R.string.ssettings_change_password).intent;
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        type(activity, R.id.current_password, "segredo123");
        type(activity, R.id.new_password, "novasenha45");
        type(activity, R.id.new_password_confirmation, "novasenha45");
        activity.findViewById(R.id.complete_btn).performClick();
        Waits.until(activity::isFinishing);
        assertEquals("Senha atualizada com sucesso!", ShadowToast.getTextOfLatestToast());
        // The store keeps the MD5 of the password, so matching Store.md5 of the new text shows the
        // new password was saved.
        assertEquals(Store.md5("novasenha45"), store.user(userId).get("password").getAsString());
    }

    @Test
    public void passwordChangeRulesAndTheServersRefusal() {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The current password is left empty, the new one is short and the confirmation differs,
        // so all three fields must show an error.
        type(activity, R.id.new_password, "curta");
        type(activity, R.id.new_password_confirmation, "outra");
        activity.findViewById(R.id.complete_btn).performClick();
        for (int id : new int[]{R.id.current_password, R.id.new_password, R.id.new_password_confirmation}) {
            assertNotNull(((EditText) activity.findViewById(id)).getError());
        }

        // Matching new passwords with a wrong current one must be refused with the toast awaited
        // below.
        type(activity, R.id.current_password, "errada1234");
        type(activity, R.id.new_password, "novasenha45");
        type(activity, R.id.new_password_confirmation, "novasenha45");
        activity.findViewById(R.id.complete_btn).performClick();
        Waits.until(() -> "Senha atual incorreta".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen stays open and the stored hash is still that of the
        // original password.
        assertFalse(activity.isFinishing());
        assertEquals(Store.md5("segredo123"), store.user(userId).get("password").getAsString());
    }

    @Test
    public void disablesTheAccount() {
        // The profile gets the same CPF that the second attempt types, so that attempt matches the
        // user.
        user.getAsJsonObject("profile").addProperty("cpf", Base.cpf(10));
        Intent intent = tap(R.string.ssettings_disable_account).intent;
        DisableAccountActivity activity = Robolectric.buildActivity(DisableAccountActivity.class, intent).setup().get();
        // Three digits must leave an error on the CPF field.
        type(activity, R.id.disable_cpf, "123");
        activity.findViewById(R.id.complete_btn).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.disable_cpf)).getError());

        type(activity, R.id.disable_cpf, Base.cpf(10));
        activity.findViewById(R.id.complete_btn).performClick();
        confirmDialog();
        Waits.until(activity::isFinishing);
        assertTrue(store.user(userId).get("disabled").getAsBoolean());
        // Afterwards the local session is cleared, the user id falls back to 0 and the main screen
        // is started.
        assertFalse(PreferencesHelper.isLogged());
        assertEquals(0L, PreferencesHelper.getUserId());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logsOut() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.logout_btn).performClick();
        confirmDialog();
        Waits.until(settings::isFinishing);
        // Logout must remove this user's API key from the store's key map as well as clear the
        // local session.
        assertFalse(store.apiKeys.containsValue(userId));
        assertFalse(PreferencesHelper.isLogged());
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensTheWebPages() {
        ShadowActivity.IntentForResult faq = tap(R.string.ssettings_faq);
        assertEquals(WebActivity.class.getName(), faq.intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, faq.intent).setup().get();
        assertEquals(web.getString(R.string.sfaq_title), web.getTitle().toString());
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(web.getString(R.string.sfaq_url), shadowOf(view).getLastLoadedUrl());

        // The terms entry is only checked for the URL it passes in the web_url extra; its screen
        // is not built.
        Intent terms = tap(R.string.ssettings_terms).intent;
        assertEquals(web.getString(R.string.sterms_url), terms.getStringExtra("web_url"));
    }

    @Test
    public void listFollowsTheSession() {
        // With the session off, the list holds the logged-out items array and the logout button is
        // hidden.
        PreferencesHelper.setLogged(false);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.findViewById(android.R.id.list);
        assertEquals(settings.getResources().getStringArray(R.array.settings_items_logged_out).length, list.getAdapter().getCount());
        assertEquals(View.GONE, settings.findViewById(R.id.logout_btn).getVisibility());
    }
}
