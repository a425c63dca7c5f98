/*
 * Tests addresses on the user's own profile: adding one through the form with a postal-code
 * lookup, editing it, deleting it, validation errors, and a regional app refusing an out-of-region
 * code. The profile starts FormAddressActivity for a result. The test builds the form itself from
 * the recorded intent, drives it through fill and menu, and hands RESULT_OK back with
 * receiveResult so the profile reloads its list. What was saved is read back from the store
 * through s.list on the user.
 */
package com.norriza.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.ui.profile.FormAddressActivity;
import com.norriza.ui.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Addresses on the user's own profile: add with a postal-code lookup, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own Session.
     */
    private final Session s = new Session("com.norriza", false);

    /** The user's own profile, on its only tab: the addresses. */
    private FragmentActivity ownProfile() {
        // Opens the profile of the logged-in user. The add button only becomes visible on the
        // user's own profile once it has loaded, so waiting on it marks the screen as ready.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        intent.putExtra("user_id", s.userId);
        FragmentActivity a = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        Waits.until(() -> a.findViewById(R.id.add_address_btn).getVisibility() == View.VISIBLE);
        // One layout pass makes the pager build its pages, which ProfileScreenTest.page reads.
        Session.layout(a);
        return a;
    }

    /**
     * Takes the intent the profile recorded, so the form sees the same extras as it would when
     * started for real.
     */
    static FormAddressActivity form(Intent intent) {
        return Robolectric.buildActivity(FormAddressActivity.class, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void menu(Activity a, int id) {
        // Idles the main looper so the toolbar menu is inflated first. The assertion fails if the
        // item is missing or its action is not handled.
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
    }

    /** Fills a new address the way a user does: name, type from the list, CEP (looked up), number. */
    static void fill(FormAddressActivity f, String label, String cep) {
        type(f, R.id.address_label_text, label);
        // The type field opens a list dialog. Item 0 is picked, which is saved as "home".
        f.findViewById(R.id.type_text).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        type(f, R.id.cep_text, cep);
        // The postal-code lookup is asynchronous. A non-empty city shows it has filled the form.
        Waits.until(() -> text(f, R.id.city_text).length() > 0);
        // The number is set after the lookup, so the lookup can't overwrite it.
        type(f, R.id.number_text, "1578");
    }

    private RecyclerView addresses(FragmentActivity profile) {
        return ProfileScreenTest.page(profile, 0).getView().findViewById(R.id.view_addresses);
    }

    @Test
    public void addEditAndDeleteAnAddress() {
        FragmentActivity profile = ownProfile();
        // A user with no ratings shows the new-user text instead of a score.
        assertEquals(profile.getString(R.string.sprofile_new_user), text(profile, R.id.rating_text));
        Waits.until(() -> ProfileScreenTest.page(profile, 0).getView().findViewById(R.id.no_address).getVisibility() == View.VISIBLE);

        // Add: the postal code fills street, district, city, state and country.
        profile.findViewById(R.id.add_address_btn).performClick();
        // The intent is kept so that receiveResult can later answer this request.
        Intent add = shadowOf(profile).getNextStartedActivityForResult().intent;
        FormAddressActivity f = form(add);
        fill(f, "Casa", "01310100");
        // The eight typed digits are shown formatted as 01310-100.
        assertEquals("01310-100", text(f, R.id.cep_text));
        assertEquals("Avenida Paulista", text(f, R.id.address_text));
        assertEquals("Bela Vista", text(f, R.id.district_text));
        assertEquals("SP", text(f, R.id.state_text));
        menu(f, R.id.action_done);
        Waits.until(f::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        // Reads the first address stored on the user in the store.
        JsonObject saved = s.list(s.user, "addresses").get(0).getAsJsonObject();
        assertEquals("Casa", saved.get("name").getAsString());
        assertEquals("home", saved.get("address_type").getAsString());
        assertEquals("São Paulo", saved.get("city").getAsString());
        assertEquals(1578, saved.get("street_number").getAsInt());

        // Hands OK back to the profile, which reloads the addresses from the server.
        shadowOf(profile).receiveResult(add, Activity.RESULT_OK, null);
        View row = Session.row(addresses(profile), 1, 0);
        assertEquals("Casa", ((TextView) row.findViewById(R.id.label)).getText().toString());
        // Row text starts with label, street and number, e.g. "Casa - Avenida Paulista, 1578".
        assertTrue(((TextView) row.findViewById(R.id.text)).getText().toString().startsWith("Casa - Avenida Paulista, 1578"));

        // Edit: the row opens the form filled from the server; a new number is saved.
        row.performClick();
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        FormAddressActivity e = form(edit);
        Waits.until(() -> text(e, R.id.number_text).equals("1578"));
        // The postal code can't be changed on an existing address.
        assertFalse(e.findViewById(R.id.cep_text).isEnabled());
        type(e, R.id.number_text, "1600");
        menu(e, R.id.action_done);
        Waits.until(e::isFinishing);
        // The same first address now holds 1600, so editing updated it instead of adding one.
        assertEquals(1600, s.list(s.user, "addresses").get(0).getAsJsonObject().get("street_number").getAsInt());
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, null);
        // The list reloads asynchronously after the result, so the row is re-read until it shows
        // the new number.
        Waits.until(() -> ((TextView) Session.row(addresses(profile), 1, 0).findViewById(R.id.text)).getText().toString().contains("1600"));

        // Delete, from the same form.
        Session.row(addresses(profile), 1, 0).performClick();
        Intent delete = shadowOf(profile).getNextStartedActivityForResult().intent;
        FormAddressActivity d = form(delete);
        Waits.until(() -> text(d, R.id.number_text).equals("1600"));
        // The delete action exists only on an existing address; the test below finds none for
        // address_id 0.
        menu(d, R.id.action_delete);
        Waits.until(d::isFinishing);
        assertEquals(0, s.list(s.user, "addresses").size());
        shadowOf(profile).receiveResult(delete, Activity.RESULT_OK, null);
        // Once the list is empty, the no_address view is shown again.
        Waits.until(() -> addresses(profile).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, ProfileScreenTest.page(profile, 0).getView().findViewById(R.id.no_address).getVisibility());
    }

    @Test
    public void emptyOrWrongFieldsAreRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormAddressActivity.class);
        // address_id 0 opens the form for a new address, so no delete item is offered.
        intent.putExtra("address_id", 0L);
        intent.putExtra("address_primary", true);
        FormAddressActivity f = form(intent);
        Toolbar toolbar = f.findViewById(R.id.toolbar);
        assertNull(toolbar.getMenu().findItem(R.id.action_delete));

        // No name and no number: both are flagged and nothing is sent.
        fill(f, "", "01310100");
        type(f, R.id.number_text, "");
        menu(f, R.id.action_done);
        // Both fields carry their own error after one submit, so validation does not stop at the
        // first bad field.
        assertEquals(f.getString(R.string.saddress_label_invalid), ((EditText) f.findViewById(R.id.address_label_text)).getError().toString());
        assertEquals(f.getString(R.string.saddress_number_invalid), ((EditText) f.findViewById(R.id.number_text)).getError().toString());
        assertFalse(f.isFinishing());
        assertEquals(0, s.list(s.user, "addresses").size());

        // A postal code the lookup doesn't know: the server's message, the street stays empty.
        type(f, R.id.address_label_text, "Casa");
        type(f, R.id.number_text, "10");
        // The street is cleared first, so a failed lookup leaves it empty and the form can't pass
        // with stale data.
        type(f, R.id.address_text, "");
        type(f, R.id.cep_text, "99999999");
        // The toast shows the lookup's own message for an unknown code.
        Waits.until(() -> "CEP não encontrado".equals(ShadowToast.getTextOfLatestToast()));
        menu(f, R.id.action_done);
        // On submit, the unknown postal code is flagged on its field and nothing is stored.
        assertEquals(f.getString(R.string.saddress_cep_invalid), ((EditText) f.findViewById(R.id.cep_text)).getError().toString());
        assertEquals(0, s.list(s.user, "addresses").size());
    }

    @Test
    public void regionalAppRefusesPostalCodeOutsideItsRegion() {
        // Switches the app id to the regional one before the form opens, so the form checks postal
        // codes against that region.
        com.norriza.data.prefs.PreferencesHelper.setAppId("com.norriza.contratamg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormAddressActivity.class);
        FormAddressActivity f = form(intent);
        fill(f, "Casa", "01310100");
        // The error appears on the postal-code field right after the lookup, before any submit.
        assertEquals(f.getString(R.string.saddress_invalid_location), ((EditText) f.findViewById(R.id.cep_text)).getError().toString());
        menu(f, R.id.action_done);
        // Submitting keeps the form open, and no address reaches the store.
        assertFalse(f.isFinishing());
        assertEquals(0, s.list(s.user, "addresses").size());
    }
}
