/*
 * Drives WorkOrderActivity through an order's statuses from both sides. Tests stay logged in as
 * the customer or log in as worker 1. After each tap, act waits until the ApiServer store holds
 * the expected status and the screen shows the matching label. assertShown checks that exactly the
 * expected step buttons from ACTIONS are visible. propose fills in and submits the proposal
 * screen. Started screens are built by hand, and their results are handed back with receiveResult.
 * Other tests cover proposals to a broadcast order, a step the server refuses, and the new-order
 * alert screen.
 */
package com.norriza.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.workorder.WorkOrderActivity;
import com.norriza.ui.workorder.WorkOrderAddressActivity;
import com.norriza.ui.workorder.WorkOrderAlertActivity;
import com.norriza.ui.workorder.WorkOrderProposalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkOrderTest {
    /**
     * Every step button the screen can show. assertShown lists the visible ones in this order, so
     * expected ids must be passed in the same order.
     */
    private static final int[] ACTIONS = {R.id.propose_btn, R.id.negotiate_btn, R.id.clarify_btn, R.id.reply_btn,
            R.id.accept_btn, R.id.reject_btn, R.id.cancel_btn, R.id.complete_btn, R.id.chat_btn, R.id.review_btn};

    private Fixture fixture;

    @Before
    public void setUp() {
        fixture = new Fixture();
    }

    @Test
    public void theWorkerAsksProposesAndWithdraws() {
        // Replaces the stored user id and api key with the worker's. Orders created afterwards
        // still name the fixture customer.
        fixture.login(fixture.store.user(Fixture.WORKER));
        JsonObject order = fixture.workOrder("requested");
        WorkOrderActivity screen = open(order, "Solicitado");
        // Opening a requested order as the worker starts the alert screen first.
        assertEquals(WorkOrderAlertActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertShown(screen, R.id.propose_btn, R.id.clarify_btn, R.id.reject_btn, R.id.chat_btn);

        ((EditText) screen.findViewById(R.id.action_text)).setText("Quantos banheiros?");
        // Clarify sends the typed question. The order moves to "clarifying" and the screen shows
        // the question as its message.
        act(screen, R.id.clarify_btn, order, "clarifying", "Esclarecendo");
        assertEquals("Quantos banheiros?", Fixture.text(screen, R.id.message_text));
        assertShown(screen, R.id.reject_btn, R.id.cancel_btn, R.id.chat_btn);
        // Cancelling a clarification returns the order to "requested" and drops the question from
        // the message.
        act(screen, R.id.cancel_btn, order, "requested", "Solicitado");
        assertFalse(Fixture.text(screen, R.id.message_text).contains("Quantos banheiros?"));

        // Maria has no public address, so the proposal goes straight to the customer's.
        screen.findViewById(R.id.propose_btn).performClick();
        Intent toAddress = Fixture.started(screen, WorkOrderAddressActivity.class);
        WorkOrderAddressActivity address = Robolectric.buildActivity(WorkOrderAddressActivity.class, toAddress).setup().get();
        Intent toProposal = Fixture.started(address, WorkOrderProposalActivity.class);
        // The address step forwards the order's own address id to the proposal screen.
        assertEquals(fixture.addressId, toProposal.getLongExtra("work_order_address_id", 0));
        // The price is typed in cents, so "18000" is stored as 180. The date "10/05/2030 09:00" is
        // stored as "2030-05-10 09:00:00".
        WorkOrderProposalActivity proposal = propose(toProposal, "10/05/2030 09:00", "18000");
        assertEquals("proposal", fixture.status(order));
        assertEquals("2030-05-10 09:00:00", order.get("start").getAsString());
        assertEquals(180, order.get("price").getAsInt());

        shadowOf(address).receiveResult(toProposal, Activity.RESULT_OK, shadowOf(proposal).getResultIntent());
        assertTrue(address.isFinishing());
        // The address step finishes once it gets the proposal's result. Its own result then
        // reaches the order screen, which reloads.
        shadowOf(screen).receiveResult(toAddress, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        Waits.until(() -> "Proposta".equals(Fixture.text(screen, R.id.status_text)));
        // After proposing, the worker can only cancel the proposal or chat.
        assertShown(screen, R.id.cancel_btn, R.id.chat_btn);
        act(screen, R.id.cancel_btn, order, "requested", "Solicitado");
        // A rejected order leaves only chat.
        act(screen, R.id.reject_btn, order, "rejected", "Recusado");
        assertShown(screen, R.id.chat_btn);
    }

    @Test
    public void theCustomerNegotiatesThenAcceptsAndCompletes() {
        JsonObject order = fixture.workOrder("proposal");
        WorkOrderActivity screen = open(order, "Proposta");
        // For a proposal the customer gets every step except propose, clarify, reply, complete and
        // review.
        assertShown(screen, R.id.negotiate_btn, R.id.accept_btn, R.id.reject_btn, R.id.cancel_btn, R.id.chat_btn);

        screen.findViewById(R.id.negotiate_btn).performClick();
        // Negotiating opens the proposal screen directly, with no address step in between.
        Intent toProposal = shadowOf(screen).getNextStartedActivityForResult().intent;
        propose(toProposal, "11/05/2030 14:30", "12000");
        assertEquals("negotiation", fixture.status(order));
        // "12000" cents becomes 120 in negotiate_price, while the original price is left as it
        // was.
        assertEquals(120, order.get("negotiate_price").getAsInt());
        // No result data is needed here. RESULT_OK alone makes the screen reload.
        shadowOf(screen).receiveResult(toProposal, Activity.RESULT_OK, null);
        Waits.until(() -> "Negociação".equals(Fixture.text(screen, R.id.status_text)));
        assertTrue(Fixture.text(screen, R.id.price_text).contains("120"));
        assertShown(screen, R.id.cancel_btn, R.id.chat_btn);

        // Cancelling a negotiation returns the order to "proposal".
        act(screen, R.id.cancel_btn, order, "proposal", "Proposta");
        act(screen, R.id.accept_btn, order, "accepted", "Aceito");
        assertShown(screen, R.id.cancel_btn, R.id.complete_btn, R.id.chat_btn);
        // A completed order offers only chat and review.
        act(screen, R.id.complete_btn, order, "completed", "Concluído");
        assertShown(screen, R.id.chat_btn, R.id.review_btn);
    }

    @Test
    public void theCustomerAnswersAQuestionThenCancels() {
        JsonObject order = fixture.workOrder("clarifying");
        // Added before opening, so the screen reads this question as the worker's last message.
        order.add("last_data", com.google.gson.JsonParser.parseString("{\"text\":\"Tem escada?\"}"));
        WorkOrderActivity screen = open(order, "Esclarecendo");
        assertEquals("Profissional", Fixture.text(screen, R.id.user_label));
        assertEquals("Tem escada?", Fixture.text(screen, R.id.message_text));
        assertShown(screen, R.id.reply_btn, R.id.cancel_btn, R.id.chat_btn);

        // A reply needs words.
        screen.findViewById(R.id.reply_btn).performClick();
        // With an empty text field, reply sets an error and sends nothing.
        assertEquals("Escreva uma mensagem", ((EditText) screen.findViewById(R.id.action_text)).getError().toString());
        ((EditText) screen.findViewById(R.id.action_text)).setText("Não, é térreo");
        // The reply sets the order back to "requested" and stores the typed text as the order's
        // data.
        act(screen, R.id.reply_btn, order, "requested", "Solicitado");
        assertEquals("Não, é térreo", order.getAsJsonObject("data").get("text").getAsString());
        // The message shows the question and the reply joined by a newline.
        assertEquals("Tem escada?\nNão, é térreo", Fixture.text(screen, R.id.message_text));
        act(screen, R.id.cancel_btn, order, "canceled", "Cancelado");
        assertShown(screen, R.id.chat_btn);
    }

    @Test
    public void theWorkerTurnsDownANegotiationAndAnOpenCall() {
        fixture.login(fixture.store.user(Fixture.WORKER));
        JsonObject order = fixture.workOrder("negotiation");
        order.addProperty("negotiate_price", 100);
        WorkOrderActivity screen = open(order, "Negociação");
        assertShown(screen, R.id.accept_btn, R.id.reject_btn, R.id.chat_btn);
        // The worker turning down a negotiation returns the order to the customer's last proposal.
        act(screen, R.id.reject_btn, order, "proposal", "Proposta");

        JsonObject broadcast = fixture.workOrder("broadcast");
        // Without a worker_id the order is an open call, and the worker can only propose or
        // reject.
        broadcast.remove("worker_id");
        WorkOrderActivity call = open(broadcast, "Transmitido");
        assertShown(call, R.id.propose_btn, R.id.reject_btn);
        call.findViewById(R.id.reject_btn).performClick();
        // The screen's answer is awaited too, or it would land in the next test.
        Waits.until(() -> broadcast.has("rejected_by") && ShadowToast.showedToast(call.getString(R.string.sworkorder_done)));
        // Rejecting an open call records rejected_by and leaves the status as "broadcast" for
        // other workers.
        assertEquals("broadcast", fixture.status(broadcast));
    }

    @Test
    public void aProposalToAnOpenCallOpensTheWorkersOwnOrder() {
        fixture.login(fixture.store.user(Fixture.WORKER));
        JsonObject broadcast = fixture.workOrder("broadcast");
        broadcast.remove("worker_id");
        WorkOrderActivity screen = open(broadcast, "Transmitido");
        screen.findViewById(R.id.propose_btn).performClick();
        Intent toAddress = Fixture.started(screen, WorkOrderAddressActivity.class);
        WorkOrderAddressActivity address = Robolectric.buildActivity(WorkOrderAddressActivity.class, toAddress).setup().get();
        Intent toProposal = Fixture.started(address, WorkOrderProposalActivity.class);

        // Date and price are both required.
        WorkOrderProposalActivity proposal = Robolectric.buildActivity(WorkOrderProposalActivity.class, toProposal).setup().get();
        // The proposal screen shows its content only once it has loaded, so input waits for it.
        Waits.until(() -> proposal.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        shadowOf(proposal).clickMenuItem(R.id.action_done);
        // Done with no date sets an error on the date field and does not finish.
        assertEquals("Informe a data e a hora (dd/mm/aaaa hh:mm)", ((EditText) proposal.findViewById(R.id.start_text)).getError().toString());
        ((EditText) proposal.findViewById(R.id.start_text)).setText("12/05/2030 08:00");
        shadowOf(proposal).clickMenuItem(R.id.action_done);
        // With a date but no price, the complaint comes as a toast instead of a field error.
        assertEquals("Informe o valor", ShadowToast.getTextOfLatestToast());

        ((EditText) proposal.findViewById(R.id.price_text)).setText("20000");
        shadowOf(proposal).clickMenuItem(R.id.action_done);
        Waits.until(proposal::isFinishing);
        // Proposing on an open call creates a separate order, and its id comes back under
        // "work_order_data_id".
        long child = shadowOf(proposal).getResultIntent().getLongExtra("work_order_data_id", 0);
        assertEquals("proposal", fixture.store.workOrders.get(child).get("status").getAsString());

        // The order made for the worker is the one shown from then on.
        shadowOf(address).receiveResult(toProposal, Activity.RESULT_OK, shadowOf(proposal).getResultIntent());
        shadowOf(screen).receiveResult(toAddress, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        Waits.until(() -> "Proposta".equals(Fixture.text(screen, R.id.status_text)));
        // The screen now shows the worker's own order, while the broadcast keeps its status.
        assertEquals("broadcast", fixture.status(broadcast));
    }

    @Test
    public void aStepTheServerRefusesLeavesTheOrderAsItWas() {
        JsonObject order = fixture.workOrder("accepted");
        WorkOrderActivity screen = open(order, "Aceito");
        // The worker cancelled meanwhile; completing it now is refused.
        order.addProperty("status", "canceled");
        screen.findViewById(R.id.complete_btn).performClick();
        // The server refuses completion of a cancelled order, and the screen shows the refusal as
        // a toast.
        Waits.until(() -> ShadowToast.showedToast("Não é possível: o pedido está cancelado"));
        assertEquals("canceled", fixture.status(order));
        // The label stays "Aceito" because the screen reloads only after a step succeeds.
        assertEquals("Aceito", Fixture.text(screen, R.id.status_text));
    }

    @Test
    public void theNewOrderAlertPlaysItsSoundInWorkerAppsOnly() throws Exception {
        // The alert plays the raw resource by its number.
        byte[] head = new byte[4];
        // Reads the first four bytes of the raw resource with this id, which must spell "RIFF" in
        // ASCII.
        RuntimeEnvironment.getApplication().getResources().openRawResource(2131755009).read(head);
        assertEquals("RIFF", new String(head, "US-ASCII"));

        // With the app id "com.norriza" that the Fixture sets, the alert finishes during setup.
        assertTrue(Robolectric.buildActivity(WorkOrderAlertActivity.class).setup().get().isFinishing());
        // Under the worker app id the alert stays open until it is acknowledged.
        PreferencesHelper.setAppId("com.norriza.worker");
        WorkOrderAlertActivity alert = Robolectric.buildActivity(WorkOrderAlertActivity.class).setup().get();
        assertTrue(!alert.isFinishing());
        alert.findViewById(R.id.understand_btn).performClick();
        assertTrue(alert.isFinishing());
        // Acknowledging returns RESULT_OK to whichever screen started the alert.
        assertEquals(Activity.RESULT_OK, shadowOf(alert).getResultCode());
    }

    private static WorkOrderActivity open(JsonObject order, String status) {
        WorkOrderActivity screen = Fixture.open(order);
        // Fixture.open waits only for a non-empty status, so the exact label is checked here.
        assertEquals(status, Fixture.text(screen, R.id.status_text));
        return screen;
    }

    /** Taps the step, waits for the server to hold its status and the screen to show it. */
    private void act(WorkOrderActivity screen, int button, JsonObject order, String status, String shown) {
        screen.findViewById(button).performClick();
        // Both must hold. The store changes when the request is served, and the label changes only
        // after the screen handles the reply.
        Waits.until(() -> status.equals(fixture.status(order)) && shown.equals(Fixture.text(screen, R.id.status_text)));
    }

    private static WorkOrderProposalActivity propose(Intent intent, String start, String cents) {
        WorkOrderProposalActivity proposal = Robolectric.buildActivity(WorkOrderProposalActivity.class, intent).setup().get();
        Waits.until(() -> proposal.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        ((EditText) proposal.findViewById(R.id.start_text)).setText(start);
        ((EditText) proposal.findViewById(R.id.price_text)).setText(cents);
        // Done validates both fields. The helper expects valid input and waits for the screen to
        // finish after the server call.
        shadowOf(proposal).clickMenuItem(R.id.action_done);
        Waits.until(proposal::isFinishing);
        // A proposal the server accepted ends with RESULT_OK, and callers read its result intent
        // afterwards.
        assertEquals(Activity.RESULT_OK, shadowOf(proposal).getResultCode());
        return proposal;
    }

    /** Exactly these steps are offered. */
    private static void assertShown(Activity screen, int... ids) {
        StringBuilder expected = new StringBuilder();
        for (int id : ids) {
            // Entry names instead of numeric ids make a failing comparison readable.
            expected.append(screen.getResources().getResourceEntryName(id)).append(' ');
        }
        StringBuilder shown = new StringBuilder();
        for (int id : ACTIONS) {
            // Only VISIBLE counts. Both GONE and INVISIBLE buttons are treated as hidden.
            if (screen.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.append(screen.getResources().getResourceEntryName(id)).append(' ');
            }
        }
        // Comparing the two strings checks the set and the order at once, so any extra or missing
        // button fails.
        assertEquals(expected.toString(), shown.toString());
    }
}
