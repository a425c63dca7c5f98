/*
 * Drives SineFeedbackActivity under Robolectric against the stub ApiServer, starting each test
 * from one pending contact that setUp adds to the server's sine_contacts list for the user it has
 * just logged in. openContact goes from the contact list to that contact's detail. chooseResult
 * goes on from the detail through the result step to the form that holds the observation field.
 * touch sends a raw press and release in place of performClick. The same contact object is kept in
 * the store's list, so the tests expect the sent feedback to appear on it under "feedback".
 */
package com.norriza.sine;

import static com.norriza.sine.Sine.next;
import static com.norriza.sine.Sine.row;
import static com.norriza.sine.Sine.rows;
import static com.norriza.sine.Sine.text;
import static com.norriza.sine.Sine.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.stubs.ApiServer;
import com.norriza.ui.sine.SineFeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Contacts and feedback: the contact lists, one contact, and the feedback sent on it. */
@RunWith(RobolectricTestRunner.class)
public class SineFeedbackTest {
    /**
     * The contact added in setUp, read back after sending to find the feedback the server stored
     * on it.
     */
    private JsonObject contact;

    @Before
    public void setUp() {
        // The contact belongs to the user logged in here.
        long userId = Sine.login().get("user_id").getAsLong();
        contact = new JsonObject();
        // A fresh id from the store keeps it apart from other entries, and the last test opens the
        // contact by this id.
        contact.addProperty("id", ApiServer.store().nextId());
        contact.addProperty("user_id", userId);
        // The object carries no name, phone or e-mail, so what the screen shows for them must come
        // from elsewhere in the store, reached through these ids.
        contact.addProperty("profile_id", 1);
        contact.addProperty("cbo_occupation_id", 5134);
        // A pending status is what puts it in the list that openContact expects to hold exactly
        // one row.
        contact.addProperty("status", "pending");
        // Stored as year-month-day with seconds; openContact checks that the row shows it day
        // first, behind a label, without the seconds.
        contact.addProperty("date", "2024-05-02 10:30:00");
        // Added before any screen is built, so the screen's first fetch already finds it.
        ApiServer.store().list("sine_contacts").add(contact);
    }

    /** The contact screen, opened from the pending list as the main profile screen's button does. */
    private ActivityController<SineFeedbackActivity> openContact() {
        // setup() takes the activity through create, start and resume before the list is waited
        // on.
        ActivityController<SineFeedbackActivity> controller = Robolectric.buildActivity(SineFeedbackActivity.class, new Intent()).setup();
        SineFeedbackActivity activity = controller.get();
        // The list fills in later, so the wait is for the one contact from setUp.
        Waits.until(() -> rows(activity, R.id.view_contacts) == 1);
        View first = row(activity.findViewById(R.id.view_contacts), 0);
        assertEquals("Ana Paula Reis", text(first, R.id.name));
        assertEquals("Recrutado em 02/05/2024 10:30", text(first, R.id.date));
        // Clicking the row replaces the list with the contact's detail in the same activity; the
        // wait needs both the send button and the filled-in name.
        first.performClick();
        Waits.until(() -> activity.findViewById(R.id.send_feedback) != null && "Ana Paula Reis".equals(text(activity, R.id.name)));
        // The controller is returned rather than the activity, so a caller can recreate it.
        return controller;
    }

    /**
     * Presses and releases at one point in the view's own coordinates, both events stamped with
     * the same time.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** From the contact, picks a result and moves on to the send step. */
    private void chooseResult(SineFeedbackActivity activity, int result) {
        activity.findViewById(R.id.send_feedback).performClick();
        // hired is one of the result choices, so its presence marks the result step.
        Waits.until(() -> activity.findViewById(R.id.hired) != null);
        touch(activity.findViewById(result));
        // Done moves on to the send step, marked by the observation field.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Waits.until(() -> activity.findViewById(R.id.observation) != null);
    }

    @Test
    public void aContactShowsItsDataAndTakesAFeedback() {
        ActivityController<SineFeedbackActivity> controller = openContact();
        // A rotation keeps the contact on screen.
        SineFeedbackActivity activity = controller.recreate().get();
        // The phone is shown only on the detail, so reaching it proves the recreated activity came
        // back on the contact.
        Waits.until(() -> "(11) 98888-1111".equals(text(activity, R.id.phone_num)));
        assertNull(activity.findViewById(R.id.view_contacts));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.whatsapp_ic).getVisibility());
        assertEquals("ana.reis@exemplo.com.br", text(activity, R.id.emails));
        // Opening the contact has already set RESULT_OK, before any feedback is sent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        chooseResult(activity, R.id.hired);
        assertEquals("Contratado", text(activity, R.id.result));
        // Choosing hired makes the admission-date layout visible on the send step.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_date).getVisibility());
        type(activity, R.id.date, "03/06/2024");
        type(activity, R.id.occupation, "Garçom");
        // Done asks for confirmation in a dialog, which the next line accepts.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The feedback shows up on the shared contact object once the server has it.
        Waits.until(() -> contact.has("feedback"));
        // Once sent, the activity starts over on the contact lists.
        Waits.until(() -> controller.get().findViewById(R.id.view_contacts) != null);
        JsonObject feedback = contact.getAsJsonObject("feedback");
        // The hired choice is sent as last_event 1, and the admission date typed day first is sent
        // as year-month-day.
        assertEquals(1, feedback.get("last_event").getAsInt());
        assertEquals("2024-06-03", feedback.get("date_admission").getAsString());
        assertEquals("Garçom", feedback.get("occupation_admission").getAsString());
    }

    @Test
    public void theFeedbackNeedsAResultAValidAdmissionDateAndTheMissingQualification() {
        SineFeedbackActivity activity = openContact().get();
        activity.findViewById(R.id.send_feedback).performClick();
        Waits.until(() -> activity.findViewById(R.id.hired) != null);
        // Done with no result chosen stays on the step and shows a toast.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertEquals("Escolha um resultado", ShadowToast.getTextOfLatestToast());
        touch(activity.findViewById(R.id.hired));
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Waits.until(() -> activity.findViewById(R.id.observation) != null);

        // A day that does not exist in its month is refused.
        type(activity, R.id.date, "31/02/2024");
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertEquals("Data de admissão inválida", ShadowToast.getTextOfLatestToast());
        // An empty date gets the same message, so hired needs an admission date.
        type(activity, R.id.date, "");
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertEquals("Data de admissão inválida", ShadowToast.getTextOfLatestToast());

        // Back returns from the send step to the result step inside the same activity.
        activity.onBackPressed();
        Waits.until(() -> activity.findViewById(R.id.not_qualified) != null);
        touch(activity.findViewById(R.id.not_qualified));
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Waits.until(() -> activity.findViewById(R.id.observation) != null);
        // not_qualified shows the qualifications layout in place of the date.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_qualifications).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertEquals("Escolha a qualificação que faltou", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the server.
        assertFalse(contact.has("feedback"));
    }

    @Test
    public void theContactRequestedOpensStraightOnIt() {
        // Both extras are set: a flag that an id is present, and the contact's id as a long.
        Intent intent = new Intent().putExtra("sine_have_contact_id", true).putExtra("sine_contact_id", contact.get("id").getAsLong());
        SineFeedbackActivity activity = Sine.start(SineFeedbackActivity.class, intent);
        Waits.until(() -> "Ana Paula Reis".equals(text(activity, R.id.name)));
        // The list is never built; the contact opens at once, and nothing else is started.
        assertNull(activity.findViewById(R.id.view_contacts));
        assertNull(next(activity));
    }
}
