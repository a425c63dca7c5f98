/*
 * Walks the customer's search paths: occupation group to occupation to worker list, typed
 * filtering of occupations by name or tag, reuse of a saved search address, and the location
 * picker. setUp adds a completed order for worker 1, and the list checks depend on it. Screens are
 * built from the intents their predecessors recorded, and a result is delivered by hand with
 * receiveResult. tearDown clears the "norriza.location" system property, which the picker test
 * sets and which would otherwise outlive that test in the same JVM.
 */
package com.norriza.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.base.FragmentHost;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.search.SearchFragment;
import com.norriza.ui.search.SearchLocationActivity;
import com.norriza.ui.search.SearchOccupationActivity;
import com.norriza.ui.search.SearchWorkerActivity;
import com.norriza.ui.search.SearchWorkerSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Fixture fixture;

    @Before
    public void setUp() {
        fixture = new Fixture();
        // Maria has done one job, so the search shows her average price.
        fixture.workOrder("completed");
    }

    @After
    public void tearDown() {
        // System properties are process-wide, so clearing after every test keeps the device
        // location from leaking into later tests.
        System.clearProperty("norriza.location");
    }

    @Test
    public void findsWorkersByGroupOccupationAndPlaceThenFiltersThemByName() {
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        // commitNow attaches the fragment at once. Its lists still fill later, which is why the
        // lookups below wait.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.content, new SearchFragment()).commitNow();
        // The home list holds two occupation groups. Row 0 is "Casa e limpeza".
        View group = Fixture.row(Fixture.find(host, R.id.occupationGroupRecycler), 2, 0);
        assertEquals("Casa e limpeza", Fixture.text(group, R.id.name));
        group.performClick();
        // Taken without waiting, so the group click must start the occupation screen
        // synchronously.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // The group row passes its id, here 1, under "search_occupation_group_id".
        assertEquals(1L, intent.getLongExtra("search_occupation_group_id", 0));

        SearchOccupationActivity occupations = Robolectric.buildActivity(SearchOccupationActivity.class, intent).setup().get();
        // The group holds two occupations. Row 0 is Diarista, and its click yields the
        // worker-search intent.
        View diarista = Fixture.row(Fixture.find(occupations, R.id.occupationRecycler), 2, 0);
        assertEquals("Diarista", Fixture.text(diarista, R.id.name));
        diarista.performClick();
        intent = shadowOf(occupations).getNextStartedActivityForResult().intent;

        // With no place known the search asks for one; a typed place comes from Places.
        // A second Diarista, farther away and with no extra fields, shows no daily prices.
        JsonObject rita = fixture.store.addUser("Rita Alves", "rita.search@example.com", "senha123", true);
        rita.getAsJsonArray("occupations").add(JsonParser.parseString("{\"occupation_id\":27,\"name\":\"Diarista\"}"));
        // This address lies a little south-west of the customer's, so it counts as farther away.
        rita.getAsJsonArray("addresses").add(JsonParser.parseString("{\"latitude\":-23.5800,\"longitude\":-46.6700}"));
        SearchWorkerActivity search = Robolectric.buildActivity(SearchWorkerActivity.class, intent).setup().get();
        // No search address is saved yet, so the place prompt is shown instead of results.
        assertEquals(View.VISIBLE, search.findViewById(R.id.location_frame).getVisibility());
        ((EditText) search.findViewById(R.id.search_address)).setText("paulista");
        // The typed text gives one suggestion row. Tapping it sets the place and starts the worker
        // search.
        Fixture.row(Fixture.find(search, R.id.google_recycler), 1, 0).performClick();
        View maria = Fixture.row(Fixture.find(search, R.id.workerRecycler), 2, 0);
        assertEquals("Maria Souza", Fixture.text(maria, R.id.name));
        assertEquals(View.VISIBLE, maria.findViewById(R.id.daily_range).getVisibility());
        // The list was already found, so a plain findViewById is enough here. The row call still
        // waits for two rows.
        View second = Fixture.row(search.findViewById(R.id.workerRecycler), 2, 1);
        assertEquals("Rita Alves", Fixture.text(second, R.id.name));
        assertEquals(View.GONE, second.findViewById(R.id.daily_range).getVisibility());
        // Once results are in, the search bar replaces the place prompt.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_frame).getVisibility());

        // The settings screen hands back a name, and the search starts over with it.
        search.findViewById(R.id.change_filter).performClick();
        // The filter button starts the settings screen for a result, which is delivered by hand
        // below.
        intent = shadowOf(search).getNextStartedActivityForResult().intent;
        SearchWorkerSettingsActivity settings = Robolectric.buildActivity(SearchWorkerSettingsActivity.class, intent).setup().get();
        ((EditText) settings.findViewById(R.id.name_filter)).setText("João");
        shadowOf(settings).clickMenuItem(R.id.action_done);
        assertTrue(settings.isFinishing());
        // The returned name matches neither worker, so the restarted search ends on the empty
        // view.
        shadowOf(search).receiveResult(intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        Waits.until(() -> search.findViewById(R.id.empty_search).getVisibility() == View.VISIBLE);
    }

    @Test
    public void typedWordsFindOccupationsByNameThenByTag() {
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.content, new SearchFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.occupationGroupRecycler);
        // Waits for both groups before filtering, so the filter works on a loaded list.
        Fixture.row(list, 2, 0);
        EditText filter = host.findViewById(R.id.edit_filter);

        // Part of an occupation's name is enough to match it, and the list shrinks to that one
        // row.
        filter.setText("pint");
        assertEquals("Pintor", Fixture.text(Fixture.row(list, 1, 0), R.id.name));
        // This word matches no name but is an occupation's tag. The row then shows the tag it
        // matched.
        filter.setText("faxina");
        View byTag = Fixture.row(list, 1, 0);
        assertEquals("faxina", Fixture.text(byTag, R.id.tag));
        // An occupation row skips the group screen and opens the worker search straight away with
        // occupation id 27.
        byTag.performClick();
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(SearchWorkerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(27L, intent.getLongExtra("search_occupation_id", 0));

        // Clearing the filter brings back the two groups.
        filter.setText("");
        assertEquals("Casa e limpeza", Fixture.text(Fixture.row(list, 2, 0), R.id.name));
    }

    @Test
    public void aSavedAddressIsSearchedAgainWithoutAsking() {
        // Goes straight to the worker search, as a tapped occupation does, with no place known
        // yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchWorkerActivity.class)
                .putExtra("search_occupation_id", 27L).putExtra("search_occupation_name", "Diarista");
        SearchWorkerActivity first = Robolectric.buildActivity(SearchWorkerActivity.class, intent).setup().get();
        // The saved-address list holds the customer's single address. Picking it runs the search.
        Fixture.row(Fixture.find(first, R.id.locationRecycler), 1, 0).performClick();
        Fixture.row(Fixture.find(first, R.id.workerRecycler), 1, 0);
        // The chosen address id is kept in preferences, and a later search reads it back.
        assertEquals(fixture.addressId, PreferencesHelper.getSearchAdressId());

        // The same intent again now finds the saved id, loads workers at once and hides the place
        // prompt.
        SearchWorkerActivity again = Robolectric.buildActivity(SearchWorkerActivity.class, intent).setup().get();
        assertEquals("Maria Souza", Fixture.text(Fixture.row(Fixture.find(again, R.id.workerRecycler), 1, 0), R.id.name));
        assertEquals(View.GONE, again.findViewById(R.id.location_frame).getVisibility());
    }

    @Test
    public void thePickerHandsBackASavedAddressOrTheDevicesPlace() {
        SearchLocationActivity picker = Robolectric.buildActivity(SearchLocationActivity.class).setup().get();
        // Row 0 is the customer's saved address. Choosing it sets the result and its extras.
        Fixture.row(Fixture.find(picker, R.id.locationRecycler), 1, 0).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Casa", result.getStringExtra("location_name"));
        // The latitude comes from the saved address, -23.5558, within 1e-6.
        assertEquals(-23.5558, result.getDoubleExtra("location_latitude", 0), 1e-6);

        // Without the permission the picker asks for it; once granted it takes the last location.
        System.setProperty("norriza.location", "-20.4697,-54.6201");
        SearchLocationActivity mine = Robolectric.buildActivity(SearchLocationActivity.class).setup().get();
        // Waits for the picker's content to show before tapping, since it loads asynchronously.
        Waits.until(() -> mine.findViewById(R.id.search_location_hire).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.my_location).performClick();
        // Without the permission, the tap only asks for coarse location and the picker stays open.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(mine).getLastRequestedPermission().requestedPermissions);
        assertTrue(!mine.isFinishing());
        // Granting the permission in the shadow application lets the second tap read the location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        mine.findViewById(R.id.my_location).performClick();
        Waits.until(() -> shadowOf(mine).getResultIntent() != null);
        // The returned longitude is the second number of the property set above, -54.6201.
        assertEquals(-54.6201, shadowOf(mine).getResultIntent().getDoubleExtra("location_longitude", 0), 1e-6);
    }
}
