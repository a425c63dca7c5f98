/*
 * Drives the calendar and ratings screens under Robolectric against the in-process API that
 * Session logs into, and checks that list rows show the expected data and that tapping a row
 * starts the expected activity. Each test seeds work orders or reviews straight into the session's
 * store and then builds the screen. It lays the screen out with Session.layout and reads rows
 * through Session.row, which first waits for the adapter to reach the given count. Robolectric
 * records started activities without running them, so the tests read the recorded intent back from
 * the activity's shadow.
 */
package com.norriza.notif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.base.FragmentHost;
import com.norriza.stubs.Store;
import com.norriza.ui.calendar.UserCalendarFragment;
import com.norriza.ui.rating.RatingActivity;
import com.norriza.ui.rating.RatingReceivedFragment;
import com.norriza.ui.workorder.WorkOrderActivity;
import com.norriza.ui.workorder.WorkOrderReviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarRatingTest {
    /**
     * Rebuilt before each test, so every test runs as a newly added user with its own id.
     */
    private Session session;

    @Before
    public void setUp() {
        session = new Session();
    }

    @Test
    public void pendingTabListsOpenOrdersAndOpensOne() {
        // One order is "requested" and one "completed", and the pending tab is expected to show a
        // single row (count 1 below), so only the requested order is listed there.
        JsonObject open = session.workOrder("requested");
        session.workOrder("completed");
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        UserCalendarFragment calendar = new UserCalendarFragment();
        Bundle args = new Bundle();
        // The fragment takes the user whose orders it lists from the "user_id" argument.
        args.putLong("user_id", session.userId);
        calendar.setArguments(args);
        // commitNow attaches the fragment synchronously, so its views exist before the layout
        // pass.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.content, calendar).commitNow();
        // One measure and layout pass builds the tab pages and sizes the rows.
        Session.layout(host);

        View row = Session.row(host.findViewById(R.id.view_occupations), 1, 0);
        // The session user is named differently, so this name must come from the other party on
        // the order, seed worker 1.
        assertEquals("Maria Souza", Session.text(row, R.id.user_name));
        View name = row.findViewById(R.id.user_name);
        // Checks that the layout pass gave the name a real size, not just text.
        assertTrue(name.getWidth() > 0 && name.getHeight() > 0);
        row.performClick();
        // The row starts its screen for a result, so the recorded start is read from the
        // for-result queue.
        Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(WorkOrderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(open.get("id").getAsLong(), opened.getLongExtra("work_order_id", 0));
    }

    @Test
    public void pendingRatingOpensTheReviewAndReceivedShowsWhatOthersWrote() {
        // Both orders are completed, and the pending list is expected to hold 2 rows. The review
        // below is written by worker 1 about this user, so it takes neither order off this user's
        // pending list.
        session.workOrder("completed");
        JsonObject reviewed = session.workOrder("completed");
        JsonObject review = new JsonObject();
        review.addProperty("rating_id", session.store.nextId());
        review.addProperty("work_order_id", reviewed.get("id").getAsLong());
        review.addProperty("from_id", 1L);
        review.addProperty("to_id", session.userId);
        review.addProperty("from", "worker");
        review.addProperty("profile", "customer");
        review.addProperty("review", "Cliente atencioso");
        review.addProperty("rating", 5.0);
        review.addProperty("created_at", Store.now());
        // The store's collections are changed under its lock, as in every other write to the store
        // in these tests.
        synchronized (session.store) {
            session.store.reviews.add(review);
        }

        RatingActivity activity = Robolectric.buildActivity(RatingActivity.class).setup().get();
        assertEquals("Avaliações", activity.getSupportActionBar().getTitle().toString());
        Session.layout(activity);
        // The pending page's list has the same view id as the received page's list, which is why
        // the received list is later looked up inside its own fragment.
        View pending = Session.row(activity.findViewById(R.id.recycler_rating_received), 2, 0);
        pending.findViewById(R.id.item_rating).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WorkOrderReviewActivity.class.getName(), opened.getComponent().getClassName());

        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        // After the page switch a new layout pass lets the ViewPager create the third page's view.
        Session.layout(activity);
        RecyclerView received = null;
        // Scans the attached fragments for the received page, because a lookup on the activity
        // would find the first list with the shared id.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RatingReceivedFragment) received = f.getView().findViewById(R.id.recycler_rating_received);
        }
        // Only the one review seeded above is addressed to this user, so the received list has a
        // single row.
        View row = Session.row(received, 1, 0);
        assertEquals("Cliente atencioso", Session.text(row, R.id.review_text));
    }
}
