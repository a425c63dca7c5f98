/*
 * Runs two work-order flows between a customer and a worker, each on a Fixture built fresh before
 * every test. The chat test opens the order's chat, sends two messages, blocks and silences it,
 * recreates the screen, then logs in as the worker to see the messages as received and the menu
 * offering unblock and unsilence. The review test checks the required stars, price and reply, that
 * rating the same order twice closes the screen, and that the worker's reply lands in the stored
 * rating. Assertions read both the screens and the objects in fixture.store; send is the shared
 * step for a chat message.
 */
package com.norriza.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.ui.view.SelectableEditText;
import com.norriza.ui.workorder.WorkOrderActivity;
import com.norriza.ui.workorder.WorkOrderChatActivity;
import com.norriza.ui.workorder.WorkOrderReviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatReviewTest {
    private Fixture fixture;

    /**
     * A new Fixture for each test, so stores and logins do not carry over.
     */
    @Before
    public void setUp() {
        fixture = new Fixture();
    }

    @Test
    public void theCustomerChatsWithTheWorkerThenBlocksAndSilencesTheChat() {
        JsonObject order = fixture.workOrder("accepted");
        WorkOrderActivity screen = Fixture.open(order);
        screen.findViewById(R.id.chat_btn).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The chat id is 0 because no chat exists for this order yet.
        assertEquals(0L, intent.getLongExtra("work_order_chat_id", -1));

        ActivityController<WorkOrderChatActivity> controller = Robolectric.buildActivity(WorkOrderChatActivity.class, intent).setup();
        WorkOrderChatActivity chat = controller.get();
        assertEquals("Maria Souza", ((TextView) chat.findViewById(R.id.chat_name)).getText().toString());
        // A warning dialog opens with the chat and is accepted before anything is sent.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The first message starts the chat; the next ones go to it.
        send(chat, "Bom dia! Posso ir às 9h?");
        RecyclerView messages = Fixture.find(chat, R.id.recycler_chat);
        assertEquals("Bom dia! Posso ir às 9h?", Fixture.text(Fixture.row(messages, 1, 0), R.id.chat_message_sent));
        // The first message created the only chat in the store, linked to this order by
        // work_order_id.
        JsonObject stored = fixture.store.chats.values().iterator().next();
        assertEquals(order.get("id").getAsLong(), stored.get("work_order_id").getAsLong());
        send(chat, "Traga o aspirador");
        assertEquals("Traga o aspirador", Fixture.text(Fixture.row(messages, 2, 0), R.id.chat_message_sent));
        // The second message went to the same stored chat, not a new one.
        assertEquals(2, stored.getAsJsonArray("messages").size());

        shadowOf(chat).clickMenuItem(R.id.action_block);
        // Block and silence reach the store asynchronously, so the test waits on the stored flags.
        Waits.until(() -> stored.has("blocked") && stored.get("blocked").getAsBoolean());
        shadowOf(chat).clickMenuItem(R.id.action_silence);
        Waits.until(() -> stored.has("silent") && stored.get("silent").getAsBoolean());
        Waits.until(() -> ShadowToast.showedToast("Conversa silenciada."));
        // Recreated, the screen gets the last block and silence answers again, and must not crash.
        controller.recreate();
        // Paused so the customer's screen stops before the worker's login and screen below.
        controller.pause();

        // The worker sees them as received, and the chat as blocked and silenced.
        fixture.login(fixture.store.user(Fixture.WORKER));
        Intent worker = new Intent(RuntimeEnvironment.getApplication(), WorkOrderChatActivity.class)
                .putExtra("work_order_chat_id", stored.get("id").getAsLong());
        ActivityController<WorkOrderChatActivity> workerController = Robolectric.buildActivity(WorkOrderChatActivity.class, worker).setup();
        WorkOrderChatActivity workerChat = workerController.get();
        View last = Fixture.row(Fixture.find(workerChat, R.id.recycler_chat), 2, 0);
        // The worker sees the customer's last message in the received layout and the customer's
        // name at the top.
        assertEquals("Traga o aspirador", Fixture.text(last, R.id.chat_message_received));
        assertEquals("Ana Costa", ((TextView) workerChat.findViewById(R.id.chat_name)).getText().toString());
        // With the chat blocked and silenced, the worker's menu offers the reverse actions.
        assertNotNull(shadowOf(workerChat).getOptionsMenu().findItem(R.id.action_unblock));
        assertNotNull(shadowOf(workerChat).getOptionsMenu().findItem(R.id.action_unsilence));
        workerController.pause();
    }

    @Test
    public void theCustomerRatesTheWorkerWhoRepliesToTheReview() {
        JsonObject order = fixture.workOrder("completed");
        WorkOrderActivity screen = Fixture.open(order);
        screen.findViewById(R.id.review_btn).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;

        WorkOrderReviewActivity review = Robolectric.buildActivity(WorkOrderReviewActivity.class, intent).setup().get();
        Waits.until(() -> "Maria Souza".equals(Fixture.text(review, R.id.user_name)));
        // The price section is shown on the customer's review of the worker.
        assertEquals(View.VISIBLE, review.findViewById(R.id.price_layout).getVisibility());

        // Stars and, from the customer, the price are required.
        shadowOf(review).clickMenuItem(R.id.action_done);
        assertEquals("Dê uma nota de 1 a 5 estrelas", ShadowToast.getTextOfLatestToast());
        ((AppCompatRatingBar) review.findViewById(R.id.rating)).setRating(4);
        shadowOf(review).clickMenuItem(R.id.action_done);
        assertEquals("Diga o que achou do preço", ShadowToast.getTextOfLatestToast());
        assertTrue(fixture.store.reviews.isEmpty());

        SelectableEditText price = review.findViewById(R.id.price_text);
        price.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((EditText) review.findViewById(R.id.comment_text)).setText("Caprichosa e pontual");
        shadowOf(review).clickMenuItem(R.id.action_done);
        // On success the screen finishes, and the stored rating holds the stars and the comment.
        Waits.until(review::isFinishing);
        JsonObject saved = fixture.store.reviews.get(0);
        assertEquals(4, saved.get("rating").getAsInt());
        assertEquals("Caprichosa e pontual", saved.get("review").getAsString());
        assertEquals("Avaliação enviada!", ShadowToast.getTextOfLatestToast());

        // Rating the same order again is refused on the screen.
        WorkOrderReviewActivity again = Robolectric.buildActivity(WorkOrderReviewActivity.class, intent).setup().get();
        // The same intent again: the screen finds the rating already made and finishes itself with
        // a toast.
        Waits.until(again::isFinishing);
        assertEquals("Esta avaliação já foi feita", ShadowToast.getTextOfLatestToast());

        // The worker answers it, as the received ratings open it.
        fixture.login(fixture.store.user(Fixture.WORKER));
        // The reply screen opens with both the order id and the rating id.
        Intent reply = new Intent(RuntimeEnvironment.getApplication(), WorkOrderReviewActivity.class)
                .putExtra("work_order_id", order.get("id").getAsLong())
                .putExtra("rating_id", saved.get("rating_id").getAsLong());
        WorkOrderReviewActivity answer = Robolectric.buildActivity(WorkOrderReviewActivity.class, reply).setup().get();
        Waits.until(() -> "Caprichosa e pontual".equals(Fixture.text(answer, R.id.comment_text)));
        // The customer's comment is read-only for the worker, and an empty reply is refused with
        // an error on its field.
        assertFalse(answer.findViewById(R.id.comment_text).isEnabled());
        shadowOf(answer).clickMenuItem(R.id.action_done);
        assertEquals("Campo obrigatório", ((EditText) answer.findViewById(R.id.reply_text)).getError().toString());
        ((EditText) answer.findViewById(R.id.reply_text)).setText("Obrigada, volte sempre!");
        shadowOf(answer).clickMenuItem(R.id.action_done);
        Waits.until(answer::isFinishing);
        // The reply is stored inside the rating object itself, under reply.content.
        assertEquals("Obrigada, volte sempre!", saved.getAsJsonObject("reply").get("content").getAsString());
    }

    private static void send(WorkOrderChatActivity chat, String message) {
        EditText edit = Fixture.find(chat, R.id.edit_message);
        edit.setText(message);
        // Each send clears the input field, which the assertion checks.
        chat.findViewById(R.id.send_message).performClick();
        assertEquals("", edit.getText().toString());
    }
}
