/*
 * Drives the hiring flow screen by screen: address step, date and form step, confirmation, then
 * the work order screen. Each screen is built from the intent its predecessor recorded, and
 * results are handed back with receiveResult, because Robolectric records started activities
 * without running them. Checks cover both what each screen shows and what the ApiServer store
 * holds afterwards. The cases are a hire of worker 1, a fast search that broadcasts with no worker
 * id, an occupation with nobody nearby, and a missing date followed by a request the server
 * refuses.
 */
package com.norriza.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norriza.R;
import com.norriza.Waits;
import com.norriza.ui.schedule.ScheduleAddressActivity;
import com.norriza.ui.schedule.ScheduleConfirmActivity;
import com.norriza.ui.schedule.ScheduleDateActivity;
import com.norriza.ui.search.TutorialFastSearchActivity;
import com.norriza.ui.view.SelectableEditText;
import com.norriza.ui.workorder.WorkOrderActivity;
import com.norriza.data.prefs.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HireTest {
    /**
     * Rebuilt before every test, so each test starts from a reset store, cleared preferences and a
     * logged-in customer.
     */
    private Fixture fixture;

    @Before
    public void setUp() {
        // The Fixture also sets the first-fast-search preference to true. The broadcast test turns
        // it off itself.
        fixture = new Fixture();
    }

    @Test
    public void hiresTheWorkerWithTheFormADateAndAnAddress() {
        // Passing the worker id puts "user_id" in the intent, so the address list carries the
        // worker's addresses as well as the customer's.
        ScheduleAddressActivity addresses = Robolectric.buildActivity(ScheduleAddressActivity.class, hire(Fixture.WORKER)).setup().get();
        // The worker's addresses, then the customer's, each under its header; the service is at the worker's.
        View workersAddress = Fixture.row(Fixture.find(addresses, R.id.schedule_location_recycler), 4, 1);
        // Row 1 is the entry just below the first header. Its text is street and number, then
        // district, then city and state.
        assertEquals("Avenida Paulista, 1000 - Bela Vista, São Paulo - SP", Fixture.text(workersAddress, R.id.name));
        workersAddress.performClick();
        // This waits, and skips past anything started earlier, because the click may start the
        // date step only after a server call.
        Intent intent = Fixture.started(addresses, ScheduleDateActivity.class);

        // The date screen is built from the address step's intent, so it sees exactly the extras
        // that step passed on.
        ScheduleDateActivity date = Robolectric.buildActivity(ScheduleDateActivity.class, intent).setup().get();
        RecyclerView form = Fixture.find(date, R.id.schedule_date_recycler);
        // The three form rows follow the occupation's three questions. Entry 1 of the one-option
        // menu is the option "2".
        pick((SelectableEditText) options(Fixture.row(form, 3, 0)).getChildAt(0), 1);
        // The first option view of the multi-option row is "Janelas", which the confirmation shows
        // later.
        options(Fixture.row(form, 3, 1)).getChildAt(0).performClick();
        ((EditText) options(Fixture.row(form, 3, 2)).getChildAt(0)).setText("Tem um cachorro");
        // Entry 1 of the next-days menu shows as "Em até 3 dias" and is stored as next_days 3.
        pick(date.findViewById(R.id.next_days_text), 1);
        ((ViewGroup) date.findViewById(R.id.week_days)).getChildAt(0).performClick();
        ((ViewGroup) date.findViewById(R.id.days_period)).getChildAt(0).performClick();
        ((EditText) date.findViewById(R.id.more_info_text)).setText("Limpeza pesada");
        // Done checks the form and starts the confirmation screen with everything chosen so far.
        shadowOf(date).clickMenuItem(R.id.action_done);
        Intent toConfirm = Fixture.started(date, ScheduleConfirmActivity.class);

        ScheduleConfirmActivity confirm = Robolectric.buildActivity(ScheduleConfirmActivity.class, toConfirm).setup().get();
        assertEquals("Diarista", Fixture.text(confirm, R.id.occupation_text));
        assertEquals("Em até 3 dias", Fixture.text(confirm, R.id.next_days_text));
        assertEquals("Manhã", Fixture.text(confirm, R.id.days_period_text));
        assertEquals("Limpeza pesada", Fixture.text(confirm, R.id.more_info_text));
        assertEquals("Avenida Paulista, 1000 - Bela Vista, São Paulo - SP", Fixture.text(confirm, R.id.address_text));
        // The confirmation lists one row per question. Row 1 shows the multi-option answer.
        assertEquals("Janelas", Fixture.text(Fixture.row(Fixture.find(confirm, R.id.schedule_confirm_recycler), 3, 1), R.id.options));
        // Done on the confirmation sends the request. The checks below read what the server
        // stored.
        shadowOf(confirm).clickMenuItem(R.id.action_done);

        // The request reaches the server and the new order opens.
        Intent opened = Fixture.started(confirm, WorkOrderActivity.class);
        // If the extra were missing, the default 0 would find no order and the next line would
        // fail on null.
        JsonObject order = fixture.store.workOrders.get(opened.getLongExtra("work_order_id", 0));
        assertEquals("requested", order.get("status").getAsString());
        assertEquals(Fixture.WORKER, order.get("worker_id").getAsLong());
        // The stored address is compared against a literal id, not against the fixture's customer
        // address.
        assertEquals(101, order.get("address_id").getAsLong());
        assertEquals(3, order.get("next_days").getAsInt());
        // The first week-day chip tapped earlier is stored as "monday".
        assertEquals("monday", order.getAsJsonArray("week_days").get(0).getAsString());
        // Answers are stored in question order, so index 2 holds the typed free-text answer.
        assertEquals("Tem um cachorro", order.getAsJsonArray("form").get(2).getAsJsonObject().get("answer").getAsString());
        // The confirmation finishes itself once the server accepts the request.
        assertTrue(confirm.isFinishing());

        // The sent request closes the date step, which closes the address step.
        shadowOf(date).receiveResult(toConfirm, Activity.RESULT_OK, null);
        // The date step finishes on RESULT_OK from the confirmation, and the address step does the
        // same on RESULT_OK from the date step.
        assertTrue(date.isFinishing());
        shadowOf(addresses).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(addresses.isFinishing());

        WorkOrderActivity workOrder = Robolectric.buildActivity(WorkOrderActivity.class, opened).setup().get();
        // "Solicitado" is the label shown for the stored status "requested". The order loads
        // asynchronously, hence the wait.
        Waits.until(() -> "Solicitado".equals(Fixture.text(workOrder, R.id.status_text)));
    }

    @Test
    public void aFastSearchBroadcastsToTheWorkersAround() {
        // With this flag false, the address screen starts the fast-search tutorial first, as the
        // next assertion shows.
        PreferencesHelper.setFirstFastSearch(false);
        // With no worker id, no "user_id" is sent and the flow becomes a fast search.
        ScheduleAddressActivity addresses = Robolectric.buildActivity(ScheduleAddressActivity.class, hire(0)).setup().get();
        assertEquals(TutorialFastSearchActivity.class.getName(), shadowOf(addresses).getNextStartedActivity().getComponent().getClassName());
        // Without a worker there are only two rows, the customer header and the customer's one
        // address.
        Fixture.row(Fixture.find(addresses, R.id.schedule_location_recycler), 2, 1).performClick();
        // The tutorial is still listed: the date step starts only once the search has answered.
        Intent intent = Fixture.started(addresses, ScheduleDateActivity.class);

        ScheduleDateActivity date = Robolectric.buildActivity(ScheduleDateActivity.class, intent).setup().get();
        // This only waits for the three questions to load. None are answered, and the date step
        // still proceeds.
        Fixture.row(Fixture.find(date, R.id.schedule_date_recycler), 3, 0);
        pick(date.findViewById(R.id.next_days_text), 0);
        shadowOf(date).clickMenuItem(R.id.action_done);

        ScheduleConfirmActivity confirm = Robolectric.buildActivity(ScheduleConfirmActivity.class,
                Fixture.started(date, ScheduleConfirmActivity.class)).setup().get();
        shadowOf(confirm).clickMenuItem(R.id.action_done);
        // The latest alert dialog is the broadcast confirmation. Its message counts the one worker
        // found nearby.
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().startsWith("Sua solicitação será enviada a 1 profissionais"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        JsonObject order = fixture.store.workOrders.get(Fixture.started(confirm, WorkOrderActivity.class).getLongExtra("work_order_id", 0));
        // A fast search is stored as a broadcast with no worker assigned.
        assertEquals("broadcast", order.get("status").getAsString());
        assertNull(order.get("worker_id"));
    }

    @Test
    public void noWorkerAroundStopsTheFastSearch() {
        // Putting "occupation_id" again replaces the Diarista id that hire() set, so the search
        // runs for occupation 21.
        ScheduleAddressActivity addresses = Robolectric.buildActivity(ScheduleAddressActivity.class,
                hire(0).putExtra("occupation_id", 21L)).setup().get();
        Fixture.row(Fixture.find(addresses, R.id.schedule_location_recycler), 2, 1).performClick();
        // The "Procurando profissionais…" progress dialog is an alert dialog too: wait past it.
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The search answered with no workers, so its alert replaces the progress dialog.
        assertEquals("Nenhum profissional encontrado na área de busca escolhida!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Because nobody was found, the date step is never started.
        assertNull(shadowOf(addresses).getNextStartedActivityForResult());
    }

    @Test
    public void theDateIsRequiredAndARefusedRequestKeepsTheConfirmationOpen() {
        // Worker 2 is an electrician, so the server refuses him a Diarista request.
        ScheduleAddressActivity addresses = Robolectric.buildActivity(ScheduleAddressActivity.class, hire(2)).setup().get();
        // Row 3 is the customer's address below the second header, not the worker's own.
        Fixture.row(Fixture.find(addresses, R.id.schedule_location_recycler), 4, 3).performClick();
        ScheduleDateActivity date = Robolectric.buildActivity(ScheduleDateActivity.class,
                Fixture.started(addresses, ScheduleDateActivity.class)).setup().get();
        Fixture.row(Fixture.find(date, R.id.schedule_date_recycler), 3, 0);
        shadowOf(date).clickMenuItem(R.id.action_done);
        // With no next-days choice, Done puts an error on the field and starts nothing.
        assertEquals("Escolha para quando é o serviço", ((TextView) date.findViewById(R.id.next_days_text)).getError().toString());
        assertNull(shadowOf(date).getNextStartedActivityForResult());

        // Entry 2 gets the request past the date check. The refusal then comes from the server,
        // not the form.
        pick(date.findViewById(R.id.next_days_text), 2);
        shadowOf(date).clickMenuItem(R.id.action_done);
        ScheduleConfirmActivity confirm = Robolectric.buildActivity(ScheduleConfirmActivity.class,
                Fixture.started(date, ScheduleConfirmActivity.class)).setup().get();
        shadowOf(confirm).clickMenuItem(R.id.action_done);
        // The refusal arrives as a toast after the call, so the test waits for that text.
        Waits.until(() -> "Profissional inválido".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the confirmation stays open, so the customer can change the request and send
        // it again.
        assertTrue(!confirm.isFinishing());
    }

    private Intent hire(long workerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleAddressActivity.class)
                .putExtra("occupation_id", Fixture.DIARISTA).putExtra("occupation_name", "Diarista");
        // Any id of 0 or below leaves out "user_id". The tests use 0 for fast search.
        return workerId > 0 ? intent.putExtra("user_id", workerId) : intent;
    }

    /** Opens the selectable field's menu and taps its entry i. */
    private static void pick(SelectableEditText field, int i) {
        // The click opens an AlertDialog list, and performItemClick taps position i with id i. The
        // cast fails if the latest dialog is some other type.
        field.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
    }

    private static ViewGroup options(View row) {
        // Holds one view per option in a form row, or the text field for an input question.
        return row.findViewById(R.id.options);
    }
}
