/*
 * Exercises the help screens (FAQ menus, their questions, an answer and its rating, search across
 * menus) and the payments screen, which lists negotiations and opens a checkout. Each test starts
 * from a fresh Session. Expected row counts are computed from the store's seeded FAQ lists, so the
 * tests follow the seed data instead of fixed numbers. Screens load asynchronously, so each step
 * polls with Waits.until. What the server received is checked in the store's request log or lists,
 * read under the store's lock.
 */
package com.norriza.notif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.ui.help.HelpActivity;
import com.norriza.ui.pagseguro.PagSeguroActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpPaymentsTest {
    private Session session;

    @Before
    public void setUp() {
        session = new Session();
    }

    /**
     * Counts the seeded questions whose menu_id matches. After that menu is opened, this is the
     * number of rows the list must reach.
     */
    private int questionsOfMenu(long menuId) {
        int n = 0;
        for (JsonElement q : session.store.list("faq_questions")) {
            if (q.getAsJsonObject().get("menu_id").getAsLong() == menuId) n++;
        }
        return n;
    }

    @Test
    public void helpMenuQuestionAnswerAndRating() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        int menus = session.store.list("faq_menus").size();
        // The menu list is expected to hold one row per seeded FAQ menu, with "Contratar" first.
        View menu = Session.row(activity.findViewById(R.id.help_view), menus, 0);
        assertEquals("Contratar", Session.text(menu, R.id.title));

        menu.performClick();
        // menu_title only exists once the opened menu's question list has replaced the menu list.
        Waits.until(() -> activity.findViewById(R.id.menu_title) != null);
        // Passes menu id 1 because the first menu row, "Contratar", is taken to be menu 1.
        View question = Session.row(activity.findViewById(R.id.help_view), questionsOfMenu(1), 0);
        assertEquals("Como contrato um profissional?", Session.text(question, R.id.title));

        question.performClick();
        // The answer text arrives asynchronously, so the wait is on both the view and the start of
        // its text.
        Waits.until(() -> activity.findViewById(R.id.help_answer) != null
                && ((TextView) activity.findViewById(R.id.help_answer)).getText().toString().startsWith("Escolha a profissão"));

        // Rating it asks first, then the server keeps it.
        Fragment answer = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The answer fragment is itself the rating-bar listener. Calling it with fromUser true
        // acts like a user setting 4 stars, and that opens the confirmation dialog.
        RatingBar bar = activity.findViewById(R.id.rating);
        ((RatingBar.OnRatingBarChangeListener) answer).onRatingChanged(bar, 4, true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls the store's request log under its lock until an entry for question 1 with rating 4
        // shows the rating reached the server.
        Waits.until(() -> {
            synchronized (session.store) {
                for (JsonObject x : session.store.log) {
                    if (x.has("faq_question_id") && x.get("faq_question_id").getAsLong() == 1 && x.get("rating").getAsLong() == 4) return true;
                }
            }
            return false;
        });
    }

    @Test
    public void typingSearchesQuestionsOfEveryMenu() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.help_view);
        // Waits for the menus to load before typing, so the search runs over a populated screen.
        Session.row(list, session.store.list("faq_menus").size(), 0);
        ((EditText) activity.findViewById(R.id.help_search)).setText("pago");
        // Only one question matches "pago". A search result is titled with its menu name, " > "
        // and the question.
        assertEquals("Contratar > Como pago pelo serviço?", Session.text(Session.row(list, 1, 0), R.id.title));
    }

    @Test
    public void negotiationOpensItsCheckoutAndStaysUnpaid() {
        PagSeguroActivity activity = Robolectric.buildActivity(PagSeguroActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.pagseguro_view);
        assertEquals("Pagamentos", activity.getSupportActionBar().getTitle().toString());
        // Two negotiations are expected for this user, and the first is the professional plan.
        View first = Session.row(list, 2, 0);
        assertEquals("Plano Profissional", Session.text(first, R.id.name));

        first.performClick();
        Waits.until(() -> activity.findViewById(R.id.buy_button) != null
                && "Plano Profissional".equals(((TextView) activity.findViewById(R.id.name)).getText().toString()));
        // The fee is shown with a comma as the decimal separator, e.g. 1,50%.
        assertTrue(((TextView) activity.findViewById(R.id.tax)).getText().toString().contains("Boleto: 1,50%"));
        activity.findViewById(R.id.buy_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The checkout link is fetched before it is opened. peekNextStartedActivity leaves the
        // intent in the queue, so the assertion below can still take it.
        Waits.until(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        assertEquals("https://pagseguro.example/checkout/1", shadowOf(activity).getNextStartedActivity().getDataString());
        // Opening the checkout page does not change the negotiation, so it stays "pending".
        assertEquals("pending", session.store.list("negotiations").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void noNegotiationsTellsSoAndCloses() {
        // Every seeded negotiation is given another owner's id so this user has none. The finally
        // block removes that key again even if the test fails.
        synchronized (session.store) {
            session.store.list("negotiations").forEach(n -> n.getAsJsonObject().addProperty("user_id", 999999L));
        }
        try {
            PagSeguroActivity activity = Robolectric.buildActivity(PagSeguroActivity.class).setup().get();
            // With no negotiations the screen shows a dialog, and confirming it finishes the
            // activity.
            Waits.until(() -> ShadowDialog.getLatestDialog() != null);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Waits.until(activity::isFinishing);
        } finally {
            synchronized (session.store) {
                session.store.list("negotiations").forEach(n -> n.getAsJsonObject().remove("user_id"));
            }
        }
    }
}
