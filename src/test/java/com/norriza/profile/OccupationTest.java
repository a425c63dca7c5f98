/*
 * Drives a worker's own profile through the occupation screens under Robolectric, against the
 * in-process server that Session starts and logs into. The screens are chained by hand: each
 * screen's started intent builds the next activity, and that same intent is passed back with
 * receiveResult so the caller accepts the result. ownProfile, occupations and page reach the
 * profile's first tab, form builds the occupation form, and time sets an hour through the picker
 * dialog. The first test checks the saved JSON after add, edit and delete; the second checks the
 * form's refusals and that a cancelled catalogue closes it.
 */
package com.norriza.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.ui.profile.FormOccupationActivity;
import com.norriza.ui.profile.ProfileActivity;
import com.norriza.ui.profile.SelectOccupationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Occupations on a worker's own profile: pick one from the catalogue, add it with its hours, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class OccupationTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh worker user, "Ana Lima",
     * logged in under the worker app id.
     */
    private final Session s = new Session("com.norriza.worker", true);

    private FragmentActivity ownProfile() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        intent.putExtra("user_id", s.userId);
        FragmentActivity a = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // The add-occupation button turning visible marks the profile as loaded; layout then
        // measures the window so the ViewPager builds its pages.
        Waits.until(() -> a.findViewById(R.id.add_occupation_btn).getVisibility() == View.VISIBLE);
        Session.layout(a);
        return a;
    }

    private RecyclerView occupations(FragmentActivity profile) {
        // Occupations sit on tab 0; page switches there and lays out first, so the fragment's view
        // exists before the lookup.
        return ProfileScreenTest.page(profile, 0).getView().findViewById(R.id.view_occupations);
    }

    private static FormOccupationActivity form(Intent intent) {
        return Robolectric.buildActivity(FormOccupationActivity.class, intent).setup().get();
    }

    /**
     * Clicking the field opens a TimePickerDialog; the hour is set with minute 0 and the positive
     * button commits it, so 8 later reads "08:00".
     */
    private static void time(Activity a, int id, int hour) {
        a.findViewById(id).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void selectAddEditAndDeleteAnOccupation() {
        FragmentActivity profile = ownProfile();
        // The own profile has three tabs; on tab 1 only the add-address button shows, so the add
        // buttons follow the current tab.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) profile.findViewById(R.id.view_pager)).getAdapter().getCount());
        ProfileScreenTest.page(profile, 1);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.add_address_btn).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.add_occupation_btn).getVisibility());
        // Back to tab 0 so the add-occupation button is visible for the click below.
        ProfileScreenTest.page(profile, 0);

        // Add: the form opens the catalogue first; the filter keeps one group and one occupation.
        profile.findViewById(R.id.add_occupation_btn).performClick();
        // Kept as add, because receiveResult further down must get the same intent to match this
        // request.
        Intent add = shadowOf(profile).getNextStartedActivityForResult().intent;
        FormOccupationActivity f = form(add);
        // A new form starts the catalogue for result as soon as it is built.
        Intent choose = shadowOf(f).getNextStartedActivityForResult().intent;
        SelectOccupationActivity select = Robolectric.buildActivity(SelectOccupationActivity.class, choose).setup().get();
        RecyclerView catalogue = select.findViewById(R.id.occupation_recycler);
        // Six rows before filtering; after "pin" row waits for two, a group header at 0 and the
        // occupation at 1.
        Waits.until(() -> catalogue.getAdapter().getItemCount() == 6);
        ((EditText) select.findViewById(R.id.edit_filter)).setText("pin");
        assertEquals("Reformas e reparos", ((TextView) Session.row(catalogue, 2, 0).findViewById(R.id.name)).getText().toString());
        Session.row(catalogue, 2, 1).performClick();
        // Clicking the occupation ends the catalogue with a result intent, which is handed to the
        // form next.
        assertTrue(select.isFinishing());
        shadowOf(f).receiveResult(choose, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("Pintor", text(f, R.id.occupation_text));
        // For Pintor the license field stays hidden.
        assertEquals(View.GONE, f.findViewById(R.id.occupation_edit_license).getVisibility());

        ((EditText) f.findViewById(R.id.experience_edit_text)).setText("5");
        f.findViewById(R.id.monday_check).performClick();
        f.findViewById(R.id.wednesday_check).performClick();
        // 8 and 17 become "08:00" and "17:00" in the saved schedule and on the profile row.
        time(f, R.id.work_time_start, 8);
        time(f, R.id.work_time_end, 17);
        AddressTest.menu(f, R.id.action_done);
        Waits.until(f::isFinishing);
        // list returns a deep copy taken under the store's lock; index 0 because this user had no
        // occupation before.
        JsonObject saved = s.list(s.user, "occupations").get(0).getAsJsonObject();
        assertEquals(21, saved.get("occupation_id").getAsInt());
        assertEquals(5, saved.get("experience").getAsInt());
        JsonArray schedule = saved.getAsJsonArray("work_schedule");
        // One schedule entry per checked day, Monday then Wednesday, so index 1 holds wednesday
        // with end1 "17:00".
        assertEquals(2, schedule.size());
        assertEquals("wednesday", schedule.get(1).getAsJsonObject().get("dow").getAsString());
        assertEquals("17:00", schedule.get(1).getAsJsonObject().get("end1").getAsString());

        // After RESULT_OK the profile reloads; its list holds two rows and the new occupation is
        // at position 1.
        shadowOf(profile).receiveResult(add, Activity.RESULT_OK, null);
        View row = Session.row(occupations(profile), 2, 1);
        assertEquals("Pintor", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("08:00 - 17:00", ((TextView) row.findViewById(R.id.work_time_text)).getText().toString());

        // Edit: the row's button opens the form filled from the server.
        row.findViewById(R.id.edit_btn).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        FormOccupationActivity e = form(edit);
        // The edit form loads from the server, so experience reading "5" marks the load as done.
        Waits.until(() -> text(e, R.id.experience_edit_text).equals("5"));
        assertTrue(((CompoundButton) e.findViewById(R.id.wednesday_check)).isChecked());
        assertEquals("08:00", text(e, R.id.work_time_start));
        ((EditText) e.findViewById(R.id.experience_edit_text)).setText("7");
        // This click unchecks Wednesday, leaving only Monday, hence one schedule entry after
        // saving.
        e.findViewById(R.id.wednesday_check).performClick();
        AddressTest.menu(e, R.id.action_done);
        Waits.until(e::isFinishing);
        saved = s.list(s.user, "occupations").get(0).getAsJsonObject();
        assertEquals(7, saved.get("experience").getAsInt());
        assertEquals(1, saved.getAsJsonArray("work_schedule").size());

        // Delete, after confirming.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, null);
        Session.row(occupations(profile), 2, 1).findViewById(R.id.edit_btn).performClick();
        Intent delete = shadowOf(profile).getNextStartedActivityForResult().intent;
        FormOccupationActivity d = form(delete);
        Waits.until(() -> text(d, R.id.experience_edit_text).equals("7"));
        // Delete first shows an AlertDialog; only its positive button sends the deletion.
        AddressTest.menu(d, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(d::isFinishing);
        assertEquals(0, s.list(s.user, "occupations").size());
        shadowOf(profile).receiveResult(delete, Activity.RESULT_OK, null);
        // With no occupation left the list still keeps one row.
        Waits.until(() -> occupations(profile).getAdapter().getItemCount() == 1);
    }

    @Test
    public void formRefusesMissingDaysOrHoursAndClosesWhenNothingIsChosen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormOccupationActivity.class);
        // With user_occupation_id 0 the form acts as an add form and opens the catalogue at once.
        intent.putExtra("user_occupation_id", 0L);
        FormOccupationActivity f = form(intent);
        Intent choose = shadowOf(f).getNextStartedActivityForResult().intent;
        // A hand-built result with occupation_id and occupation_name extras replaces the catalogue
        // screen.
        Intent picked = new Intent().putExtra("occupation_id", 27L).putExtra("occupation_name", "Diarista");
        shadowOf(f).receiveResult(choose, Activity.RESULT_OK, picked);

        // Nothing checked gives the day toast; with Friday checked but no hours, the time toast;
        // the form stays open and nothing is stored.
        AddressTest.menu(f, R.id.action_done);
        assertEquals(f.getString(R.string.soccupation_day_invalid), ShadowToast.getTextOfLatestToast());
        f.findViewById(R.id.friday_check).performClick();
        AddressTest.menu(f, R.id.action_done);
        assertEquals(f.getString(R.string.soccupation_time_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());
        assertEquals(0, s.list(s.user, "occupations").size());

        // Leaving the catalogue without a choice closes a form that has no occupation yet.
        FormOccupationActivity g = form(intent);
        // A second form from the same intent: a cancelled catalogue with no data finishes it.
        shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(g.isFinishing());
    }
}
