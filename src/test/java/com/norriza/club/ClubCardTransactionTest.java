/*
 * Drives the club screens for a member against the stub store: the loyalty card list and card
 * details, the how-to page, the transaction list and details, and the review flow. Each test
 * builds its own Club, which logs a fresh member in near the seed companies, then reads rows
 * through Club.list and Club.row once the adapters hold the expected counts. Screens started for a
 * result are captured with Club.started and built from that intent, so a flow runs list, then
 * details, then review. Reviews this user wrote are deleted from the store after each test.
 */
package com.norriza.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.ui.club.ClubActivity;
import com.norriza.ui.club.ClubCardActivity;
import com.norriza.ui.club.ClubCardHowToActivity;
import com.norriza.ui.club.ClubTransactionActivity;
import com.norriza.ui.club.ClubTransactionReviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Loyalty cards (list, stamps and uses, how-to) and transactions (list, details, review). */
@RunWith(RobolectricTestRunner.class)
public class ClubCardTransactionTest {
    /**
     * Set by each test; forgetReviews reads the store and the user id through it.
     */
    private Club club;

    @After
    public void forgetReviews() {
        // Reviews count in the company's ratings, which the other tests read.
        synchronized (club.store) {
            // Only this user's reviews go, matched by user_id, with the store locked as every read
            // and write of it here is.
            club.store.clubReviews.removeIf(r -> r.get("user_id").getAsLong() == club.userId);
        }
    }

    private ClubActivity clubOnTab(int tab) {
        ClubActivity activity = Robolectric.buildActivity(ClubActivity.class).setup().get();
        // Waits for the search list's two seed companies before switching tabs, so the tab change
        // happens on a loaded screen.
        Club.list(activity, R.id.clubSearchRecycler, 2);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        return activity;
    }

    @Test
    public void listsCardsShowsStampsAndTheHowTo() {
        // An empty app id and a member user; the test expects one card for company 1 with 2 of 10
        // stamps.
        club = new Club("", true);
        ClubActivity activity = clubOnTab(1);
        View card = Club.row(Club.list(activity, R.id.recycler_cards, 1), 0);
        assertEquals("Padaria Pão Quente", Club.text(card, R.id.card_name));
        assertEquals("2 / 10", Club.text(card, R.id.card_stamps));
        assertEquals("Cartão do café", Club.text(card, R.id.card_description));

        card.performClick();
        Intent details = Club.started(activity, ClubCardActivity.class);
        Activity cardScreen = Robolectric.buildActivity(ClubCardActivity.class, details).setup().get();
        // Two stamps, then the title of the used cards (none yet).
        RecyclerView stamps = Club.list(cardScreen, R.id.recycler_stamps, 3);
        assertEquals("Cartão do café", Club.text(cardScreen.getWindow().getDecorView(), R.id.card_name));
        assertEquals("2 / 10", Club.text(cardScreen.getWindow().getDecorView(), R.id.card_stamps));
        // The first stamp's validity text must mark it as expired.
        assertTrue(Club.text(Club.row(stamps, 0), R.id.stamp_valid).startsWith("Expirado em "));
        assertEquals("Cartões utilizados", ((TextView) Club.row(stamps, 2)).getText().toString());

        // The how-to entry sits on the club screen, so its started screen is read from that
        // activity.
        activity.findViewById(R.id.how_to).performClick();
        Intent howTo = Club.started(activity, ClubCardHowToActivity.class);
        Activity howToScreen = Robolectric.buildActivity(ClubCardHowToActivity.class, howTo).setup().get();
        // The how-to text is waited for rather than read at once.
        Waits.until(() -> Club.text(howToScreen.getWindow().getDecorView(), R.id.how_to_text).startsWith("Mostre seu cartão no caixa"));
    }

    @Test
    public void listsTransactionsAndReviewsOne() {
        club = new Club("", true);
        ClubActivity activity = clubOnTab(2);
        // Newest first.
        RecyclerView list = Club.list(activity, R.id.recycler_transactions, 2);
        // Newest first puts Farmácia Vida on top; the second row, not yet reviewed, shows the
        // prompt to rate.
        assertEquals("Farmácia Vida", Club.text(Club.row(list, 0), R.id.emporium_name));
        assertEquals("Clique aqui para avaliar", Club.text(Club.row(list, 1), R.id.review_rating_hint));

        Club.row(list, 1).performClick();
        Intent details = Club.started(activity, ClubTransactionActivity.class);
        // The older transaction has id 1, which the details and then the review screen receive as
        // club_transaction_id.
        assertEquals(1L, details.getLongExtra("club_transaction_id", 0));
        Activity detailScreen = Robolectric.buildActivity(ClubTransactionActivity.class, details).setup().get();
        View screen = detailScreen.getWindow().getDecorView();
        Waits.until(() -> "Padaria Pão Quente".equals(Club.text(screen, R.id.emporium_name)));
        assertEquals("Avenida Paulista, 1500, Bela Vista - São Paulo, SP, Brasil", Club.text(screen, R.id.address_text));
        assertEquals("Clique aqui para avaliar", Club.text(screen, R.id.transaction_rate_text));

        screen.findViewById(R.id.transaction_rate_text).performClick();
        Intent review = Club.started(detailScreen, ClubTransactionReviewActivity.class);
        assertEquals(1L, review.getLongExtra("club_transaction_id", 0));
        ClubTransactionReviewActivity reviewScreen = Robolectric.buildActivity(ClubTransactionReviewActivity.class, review).setup().get();
        ((AppCompatRatingBar) reviewScreen.findViewById(R.id.rating)).setRating(4);
        ((EditText) reviewScreen.findViewById(R.id.comment_text)).setText("Café ótimo");
        // The done menu item submits rating and comment; on success the screen finishes with
        // RESULT_OK and the store's last review is this one.
        shadowOf(reviewScreen).clickMenuItem(R.id.action_done);
        Waits.until(reviewScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reviewScreen).getResultCode());
        synchronized (club.store) {
            JsonObject saved = club.store.clubReviews.get(club.store.clubReviews.size() - 1);
            assertEquals(club.userId, saved.get("user_id").getAsLong());
            assertEquals(4.0, saved.get("rating").getAsDouble(), 0);
            assertEquals("Café ótimo", saved.get("review").getAsString());
        }

        // Back on the details, the review shows with its stars.
        shadowOf(detailScreen).receiveResult(review, Activity.RESULT_OK, null);
        Waits.until(() -> "Café ótimo".equals(Club.text(screen, R.id.transaction_text)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.transaction_rating).getVisibility());
        assertEquals(4f, ((AppCompatRatingBar) screen.findViewById(R.id.transaction_rating)).getRating(), 0);
        // Once reviewed, the rate text has no click listener, so the review screen can't be opened
        // again from here.
        assertTrue(!screen.findViewById(R.id.transaction_rate_text).hasOnClickListeners());
    }

    @Test
    public void aReviewNeedsStarsAndIsGivenOnce() {
        club = new Club("", true);
        Intent review = new Intent(RuntimeEnvironment.getApplication(), ClubTransactionReviewActivity.class)
                .putExtra("club_transaction_id", 2L);
        ClubTransactionReviewActivity screen = Robolectric.buildActivity(ClubTransactionReviewActivity.class, review).setup().get();
        shadowOf(screen).clickMenuItem(R.id.action_done);
        // Submitting with no stars is refused on the screen with this toast.
        assertEquals("Escolha uma nota de 1 a 5 estrelas", ShadowToast.getTextOfLatestToast());

        ((AppCompatRatingBar) screen.findViewById(R.id.rating)).setRating(5);
        shadowOf(screen).clickMenuItem(R.id.action_done);
        Waits.until(screen::isFinishing);

        // A second review of the same transaction must be refused with Transação já avaliada,
        // leaving one review from this user in the store.
        ClubTransactionReviewActivity again = Robolectric.buildActivity(ClubTransactionReviewActivity.class, review).setup().get();
        ((AppCompatRatingBar) again.findViewById(R.id.rating)).setRating(3);
        shadowOf(again).clickMenuItem(R.id.action_done);
        Waits.until(() -> "Transação já avaliada".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (club.store) {
            assertEquals(1, club.store.clubReviews.stream().filter(r -> r.get("user_id").getAsLong() == club.userId).count());
        }
    }
}
