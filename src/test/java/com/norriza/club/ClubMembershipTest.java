/*
 * Checks club membership against a Club fixture whose user starts outside the club.
 * ClubViewModel.register makes the user a member and files a crafty_club notification. Opening the
 * club screen then stamps crafty_club_updated_at and passes the membership to ClubFragment.
 * Without membership, the screen shows a refusal toast and leaves the user unstamped.
 */
package com.norriza.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.ui.club.ClubActivity;
import com.norriza.ui.club.viewmodel.ClubViewModel;
import com.norriza.ui.main.ClubFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Club membership: MainActivity registers a user who isn't a member; the club screen updates it. */
@RunWith(RobolectricTestRunner.class)
public class ClubMembershipTest {

    @Test
    public void registersThenTheClubScreenUpdatesTheMembership() {
        Club club = new Club("", false);
        ClubViewModel model = new ClubViewModel(RuntimeEnvironment.getApplication());
        // An observer is attached so the response LiveData is observed; its body ignores the
        // answer, which is checked through the fixture instead.
        model.getRegisterResponse().observeForever(r -> { });
        model.register();
        Waits.until(() -> club.user.get("crafty_club").getAsBoolean());
        synchronized (club.store) {
            // The user's first notification is the one registration filed, with type crafty_club.
            assertEquals("crafty_club", club.store.notificationsOf(club.userId).get(0).get("type").getAsString());
        }

        ClubActivity activity = Robolectric.buildActivity(ClubActivity.class).setup().get();
        Club.list(activity, R.id.clubSearchRecycler, 2);
        // Opening the club screen of a member stamps the update time on the fixture's user.
        Waits.until(() -> club.user.has("crafty_club_updated_at"));
        ClubFragment fragment = Club.fragment(activity.getSupportFragmentManager(), ClubFragment.class);
        assertTrue(fragment.getArguments().getBoolean("crafty_club"));
    }

    @Test
    public void updatingWithoutMembershipIsRefused() {
        Club club = new Club("", false);
        ClubActivity activity = Robolectric.buildActivity(ClubActivity.class).setup().get();
        // The refusal toast is polled because it arrives only after the screen's update attempt.
        Waits.until(() -> "Cadastre-se no clube primeiro".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject user = club.user;
        synchronized (club.store) {
            assertFalse(user.has("crafty_club_updated_at"));
        }
        ClubFragment fragment = Club.fragment(activity.getSupportFragmentManager(), ClubFragment.class);
        // The fragment's arguments report no membership.
        assertFalse(fragment.getArguments().getBoolean("crafty_club"));
    }
}
