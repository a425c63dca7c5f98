/*
 * Covers the job-search screens under Robolectric with the stub server and a user logged in by
 * setUp. SineGroupFragment lists groups and searches occupations. SineSearchActivity shows a
 * group's subgroups and their occupations. SineProfileActivity lists the profiles found for an
 * occupation near a stored location, and SineFilterActivity narrows them. SineProfileFragment
 * shows one profile and requests a contact. Screens pass control by intents with sine_ extras; the
 * tests read each started intent and start the next screen from it themselves.
 */
package com.norriza.sine;

import static com.norriza.sine.Sine.next;
import static com.norriza.sine.Sine.row;
import static com.norriza.sine.Sine.rows;
import static com.norriza.sine.Sine.text;
import static com.norriza.sine.Sine.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.data.network.model.request.SearchSineRequest;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.stubs.ApiServer;
import com.norriza.ui.login.ChooseLoginActivity;
import com.norriza.ui.search.SearchLocationActivity;
import com.norriza.ui.sine.SineFeedbackActivity;
import com.norriza.ui.sine.SineFilterActivity;
import com.norriza.ui.sine.SineGroupFragment;
import com.norriza.ui.sine.SineProfileActivity;
import com.norriza.ui.sine.SineProfileFragment;
import com.norriza.ui.sine.SineSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job search: CBO groups, subgroups, occupations, the profiles found and one profile. */
@RunWith(RobolectricTestRunner.class)
public class SineSearchTest {
    /**
     * Kept so a requested contact can be checked against the user who made it.
     */
    private long userId;

    @Before
    public void setUp() {
        userId = Sine.login().get("user_id").getAsLong();
    }

    @Test
    public void groupsOpenTheirSubgroupsAndTheAutocompleteOpensAnOccupation() {
        Sine.Host host = Sine.host(new SineGroupFragment());
        // Waits until the fragment lists its two groups.
        Waits.until(() -> rows(host, R.id.sine_view) == 2);
        RecyclerView list = host.findViewById(R.id.sine_view);
        assertEquals("Serviços", text(row(list, 0), R.id.name));

        row(list, 0).performClick();
        // A group click starts SineSearchActivity with the group's id; the intent is only read,
        // not run.
        Intent subgroups = next(host);
        assertEquals(SineSearchActivity.class.getName(), subgroups.getComponent().getClassName());
        assertEquals(5L, subgroups.getLongExtra("sine_group_id", 0));

        // Typing into the same search field switches the list from groups to matching occupations,
        // found here from a lowercase prefix.
        type(host, R.id.sine_search, "garç");
        Waits.until(() -> rows(host, R.id.sine_view) == 1);
        assertEquals("Garçom", text(row(list, 0), R.id.name));
        row(list, 0).performClick();
        Intent profiles = next(host);
        assertEquals(SineProfileActivity.class.getName(), profiles.getComponent().getClassName());
        // The occupation travels as a long extra; 0 is only the fallback when it is absent.
        assertEquals(5134L, profiles.getLongExtra("sine_occupation_id", 0));
    }

    @Test
    public void aSubgroupListsItsOccupationsFilteredAsTyped() {
        Intent intent = new Intent().putExtra("sine_group_id", 5L).putExtra("sine_group_name", "Serviços")
                .putExtra("sine_group_description", "Trabalhadores dos serviços");
        SineSearchActivity activity = Sine.start(SineSearchActivity.class, intent);
        Waits.until(() -> rows(activity, R.id.sine_view) == 2);
        // The group name passed in the intent heads the screen.
        assertEquals("Serviços", text(activity.findViewById(R.id.content), R.id.group_name));

        // The first row is a subgroup, and clicking it replaces the list with its occupations in
        // the same activity.
        row(activity.findViewById(R.id.sine_view), 0).performClick();
        // Both lists hold two rows, so the count alone can't tell them apart; the wait also needs
        // group_layout to have become a LinearLayout.
        Waits.until(() -> rows(activity, R.id.sine_view) == 2 && activity.findViewById(R.id.group_layout) instanceof android.widget.LinearLayout);
        RecyclerView list = activity.findViewById(R.id.sine_view);
        type(activity, R.id.sine_search, "garç");
        // Checked with no wait, so filtering works on the list already loaded.
        assertEquals(1, rows(activity, R.id.sine_view));
        row(list, 0).performClick();
        assertEquals(5134L, next(activity).getLongExtra("sine_occupation_id", 0));
    }

    private SineProfileActivity profiles() {
        // A location is stored first; without one the list asks for a location instead, as the
        // last test shows.
        PreferencesHelper.setLatitude(-23.56f);
        PreferencesHelper.setLongitude(-46.64f);
        Intent intent = new Intent().putExtra("sine_occupation_id", 5134L).putExtra("sine_occupation_name", "Garçom");
        return Sine.start(SineProfileActivity.class, intent);
    }

    @Test
    public void theFilterNarrowsTheProfilesFound() {
        SineProfileActivity activity = profiles();
        // Waits for at least one row, since the count depends on the store.
        Waits.until(() -> rows(activity, R.id.sine_view) > 0);
        RecyclerView list = activity.findViewById(R.id.sine_view);
        assertEquals("Garçom", text(row(list, 0), R.id.title));
        // Each row gives its distance from the stored location.
        assertTrue(text(row(list, 0), R.id.distance).endsWith("de você"));

        activity.findViewById(R.id.change_filter).performClick();
        Intent toFilter = next(activity);
        assertEquals(SineFilterActivity.class.getName(), toFilter.getComponent().getClassName());
        // The filter is started by hand from the intent the list made, since Robolectric does not
        // run started activities.
        SineFilterActivity filter = Sine.start(SineFilterActivity.class, toFilter);
        filter.findViewById(R.id.available_sleep_duty_switch).performClick();
        type(filter, R.id.age_min_text, "18");
        shadowOf(filter).clickMenuItem(R.id.action_done);
        // Done closes the filter and returns the choice in its result intent.
        assertTrue(filter.isFinishing());
        Intent result = shadowOf(filter).getResultIntent();
        SearchSineRequest.SearchSineFilter chosen = (SearchSineRequest.SearchSineFilter) result.getSerializableExtra("sine_search_filter");
        assertEquals(Boolean.TRUE, chosen.getAvailableSleepDuty());
        assertEquals(Long.valueOf(18), chosen.getAgeMin());
        // A filter left untouched stays null rather than false.
        assertNull(chosen.getInternship());

        // The result is handed back by hand, and the list searches again; the test expects no
        // profile to match these filters, so the empty view shows.
        shadowOf(activity).receiveResult(toFilter, Activity.RESULT_OK, result);
        Waits.until(() -> activity.findViewById(R.id.empty_search).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aProfileFoundShowsItsDetails() {
        SineProfileActivity activity = profiles();
        Waits.until(() -> rows(activity, R.id.sine_view) > 0);
        row(activity.findViewById(R.id.sine_view), 0).performClick();
        // A profile click swaps the list for its details in the same activity; request_contact
        // marks the detail view.
        Waits.until(() -> activity.findViewById(R.id.request_contact) != null
                && "Garçom".equals(text(activity.findViewById(R.id.content), R.id.occupation_name)));
        assertEquals("Sim", text(activity.findViewById(R.id.content), R.id.available_travel));
        // The age is shown with its unit after it.
        assertEquals("29 Anos", text(activity.findViewById(R.id.content), R.id.age));
        RecyclerView details = activity.findViewById(R.id.view_occupations_details);
        // The details list opens with the section for the person's occupations.
        assertEquals("Minhas ocupações", text(row(details, 0), R.id.title));
    }

    private Sine.Host profile() {
        SineProfileFragment fragment = new SineProfileFragment();
        Bundle args = new Bundle();
        // Both ids are put as longs, the profile and the occupation it is viewed under.
        args.putLong("sine_profile_id", 1);
        args.putLong("sine_occupation_id", 5134);
        fragment.setArguments(args);
        Sine.Host host = Sine.host(fragment);
        // Returns once the occupation name is shown, so the profile has loaded.
        Waits.until(() -> "Garçom".equals(text(host, R.id.occupation_name)));
        return host;
    }

    @Test
    public void aContactIsRequestedWithTheEmployersCnpj() {
        Sine.Host host = profile();
        // Requesting a contact first asks for confirmation; accepting shows the form with the type
        // and CNPJ fields.
        host.findViewById(R.id.request_contact).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(() -> host.findViewById(R.id.cnpj) != null);

        // The type field opens a list dialog, and the item at position 1 is picked.
        host.findViewById(R.id.type).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        type(host, R.id.cnpj, "11222333000181");
        shadowOf(host).clickMenuItem(R.id.action_done);

        // Sending is asynchronous, so the test waits until an activity has been started.
        Waits.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent feedback = next(host);
        assertEquals(SineFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The contact's id arrives in the feedback screen's intent; 0 only if absent.
        long contactId = feedback.getLongExtra("sine_contact_id", 0);
        JsonObject contact = null;
        // Finds the stored contact with that id; a later match would overwrite an earlier one, and
        // if none matches the lines below throw.
        for (JsonElement c : ApiServer.store().list("sine_contacts")) {
            contact = c.getAsJsonObject().get("id").getAsLong() == contactId ? c.getAsJsonObject() : contact;
        }
        assertEquals(userId, contact.get("user_id").getAsLong());
        // The request links the logged-in user to profile 1.
        assertEquals(1L, contact.get("profile_id").getAsLong());
    }

    @Test
    public void theContactRequestRefusesAMissingTypeOrABadCnpjTakesAPersonWithoutOneAndSendsAGuestToLogin() {
        Sine.Host host = profile();
        host.findViewById(R.id.request_contact).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(() -> host.findViewById(R.id.cnpj) != null);
        // Counted before the bad attempts, to show they add no contact.
        int contacts = ApiServer.store().list("sine_contacts").size();

        shadowOf(host).clickMenuItem(R.id.action_done);
        // Done without a type is refused with a toast.
        assertEquals("Escolha quem está contratando", ShadowToast.getTextOfLatestToast());
        ((EditText) host.findViewById(R.id.type)).setText("Pessoa jurídica");
        // Differs from the CNPJ accepted above only in its last digit, and is refused.
        type(host, R.id.cnpj, "11222333000180");
        shadowOf(host).clickMenuItem(R.id.action_done);
        assertEquals("CNPJ inválido", ShadowToast.getTextOfLatestToast());
        assertEquals(contacts, ApiServer.store().list("sine_contacts").size());
        // Neither refused attempt started the feedback screen.
        assertNull(next(host));
        // "Pessoa física" clears the CNPJ and is taken without one.
        ((EditText) host.findViewById(R.id.type)).setText("Pessoa física");
        // Done now goes through with no CNPJ at all.
        shadowOf(host).clickMenuItem(R.id.action_done);
        Waits.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(SineFeedbackActivity.class.getName(), next(host).getComponent().getClassName());

        // A fresh fragment is hosted while still logged in, and the session ends only before the
        // click.
        Sine.Host guest = profile();
        PreferencesHelper.setLogged(false);
        guest.findViewById(R.id.request_contact).performClick();
        // A guest is sent to the login choice instead of the confirmation dialog.
        assertEquals(ChooseLoginActivity.class.getName(), next(guest).getComponent().getClassName());
    }

    @Test
    public void withoutALocationTheListAsksForOne() {
        // No occupation name is passed and no location is set in this test.
        Intent intent = new Intent().putExtra("sine_occupation_id", 5134L);
        SineProfileActivity activity = Sine.start(SineProfileActivity.class, intent);
        // The list starts SearchLocationActivity at once instead of searching.
        assertEquals(SearchLocationActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
