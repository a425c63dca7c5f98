/*
 * Tests the notification list screen and NotificationsViewModel against the session's store.
 * Notifications are seeded with store.notify, which returns the created notification. The first
 * test walks one list through newest-first order, routing by type, expanding a full notification
 * and deleting one. The others cover the empty view and the unread count, which the view model
 * fetches after one notification has been read by id.
 */
package com.norriza.notif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.Waits;
import com.norriza.data.network.model.response.NotificationCountResponse;
import com.norriza.data.repository.resource.Resource;
import com.norriza.ui.notification.NotificationActivity;
import com.norriza.ui.notification.viewmodel.NotificationsViewModel;
import com.norriza.ui.rating.RatingActivity;
import com.norriza.ui.workorder.WorkOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Session session;

    @Before
    public void setUp() {
        session = new Session();
    }

    @Test
    public void listsOpensAndDeletesTheUsersNotifications() {
        // Three types are seeded: a full one with no target, a work order with id 77, and a reply
        // with id 78. Newest first puts the reply at row 0, the work order at 1 and the full one
        // at 2.
        session.store.notify(session.userId, "full", "Novidade", "Conheça o clube", null);
        session.store.notify(session.userId, "work_order", "Novo pedido", "Você recebeu um pedido", 77L);
        session.store.notify(session.userId, "reply", "Resposta", "Sua avaliação foi respondida", 78L);
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.notificationsRecycler);
        assertEquals("Notificações", activity.getSupportActionBar().getTitle().toString());

        // Newest first; a work-order row opens that order.
        View reply = Session.row(list, 3, 0);
        assertEquals("Sua avaliação foi respondida", Session.text(reply, R.id.message));
        // A work_order row opens WorkOrderActivity for its own id, 77.
        Session.row(list, 3, 1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WorkOrderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(77L, opened.getLongExtra("work_order_id", 0));

        // A reply opens the ratings on their second kind.
        Session.row(list, 3, 0).performClick();
        opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RatingActivity.class.getName(), opened.getComponent().getClassName());
        // A reply opens RatingActivity with rating_notification_type 2.
        assertEquals(2L, opened.getLongExtra("rating_notification_type", 0));

        // "Saiba mais" expands a full notification: its message shows.
        Session.row(list, 3, 2).findViewById(R.id.knowmore).performClick();
        // The message fills in after the click. The row is fetched again on each poll, since the
        // adapter may bind a new view.
        Waits.until(() -> "Conheça o clube".equals(Session.text(Session.row(list, 3, 2), R.id.message)));
        assertTrue(Session.row(list, 3, 2).findViewById(R.id.message).isShown());

        // "Entendi" deletes it on the server and from the list.
        Session.row(list, 3, 0).findViewById(R.id.understand).performClick();
        // Waits until the server side holds 2 notifications. The list then has 2 rows, with the
        // work order on top.
        Waits.until(() -> session.store.notificationsOf(session.userId).size() == 2);
        assertEquals("Você recebeu um pedido", Session.text(Session.row(list, 2, 0), R.id.message));
    }

    @Test
    public void noNotificationsShowsTheEmptyView() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // With nothing to show, the empty view becomes visible and the refresh container is
        // hidden.
        Waits.until(() -> activity.findViewById(R.id.empty_notification).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.refresh).getVisibility());
    }

    @Test
    public void theBadgeCountsUnreadNotifications() {
        session.store.notify(session.userId, "work_order", "A", "a", 1L);
        // Keeps the second notification's id so it can be fetched by id, which marks it read.
        long read = session.store.notify(session.userId, "work_order", "B", "b", 2L).get("notification_id").getAsLong();
        NotificationsViewModel model = new NotificationsViewModel(RuntimeEnvironment.getApplication());
        // Both responses stay observed for the whole test, so they are active while polled through
        // getValue.
        model.getNotificationsFindIdResponse().observeForever(r -> { });
        model.getNotificationsCountResponse().observeForever(r -> { });
        model.getNotificationsFindId(session.userId, read);
        // The read must finish on the server before counting, otherwise the count could still be
        // 2.
        Waits.until(() -> model.getNotificationsFindIdResponse().getValue().status == Resource.Status.SUCCESS);

        model.getNotificationsCount(session.userId, "");
        Waits.until(() -> model.getNotificationsCountResponse().getValue().status == Resource.Status.SUCCESS);
        NotificationCountResponse count = model.getNotificationsCountResponse().getValue().data;
        // Two seeded notifications, one fetched by id, leaves 1 unread.
        assertEquals(1, count.getCount().intValue());
    }
}
