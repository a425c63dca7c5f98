/*
 * Collects a start date-time and a price for one work order, then sends them as one of three
 * requests. The work order's status, once loaded, picks which request is sent. onCreate reads the
 * ids from the intent, binds the views and registers observers on three view models before it asks
 * for the work order. Success on that fetch stores the status that onDonePressed depends on, so
 * the done action does nothing until it arrives. Every send reports the same way: loading shows
 * progress, an error goes to onModelError, and success ends in sent, which sets the result and
 * closes the screen.
 */
package com.norriza.ui.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.request.WorkOrderBroadcastProposalRequest;
import com.norriza.data.network.model.request.WorkOrderNegotiateRequest;
import com.norriza.data.network.model.request.WorkOrderProposalRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.repository.resource.Resource;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.view.CurrencyEditText;
import com.norriza.ui.workorder.viewmodel.WorkOrderNegotiateViewModel;
import com.norriza.ui.workorder.viewmodel.WorkOrderProposalViewModel;
import com.norriza.ui.workorder.viewmodel.WorkOrderViewModel;
import com.norriza.utils.DateHelper;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Date and price for a work order ("work_order_id"): the worker's proposal at the address in
 * "work_order_address_id" (a broadcast gets a broadcast proposal), or the customer's negotiation
 * of a proposal. Closes with RESULT_OK once sent; a broadcast proposal hands back the order it
 * made as "work_order_data_id".
 */
public class WorkOrderProposalActivity extends CraftyActivity {

    private WorkOrderViewModel mModel;
    private WorkOrderProposalViewModel mProposalModel;
    private WorkOrderNegotiateViewModel mNegotiateModel;
    private Toolbar toolbar;
    private EditText startText;
    private CurrencyEditText priceText;

    private long workOrderId;
    private long addressId;
    /**
     * Null until the work order loads; "broadcast" and "proposal" pick their own requests, and any
     * other value, unknown ones included, falls to the plain proposal.
     */
    private String status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_proposal);
        initIntent();
        initLayout();
        configModel();
        // The fetch runs last because it needs workOrderId from initIntent, and its answer is what
        // fills status.
        mModel.getWorkOrder(workOrderId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.form_schedule_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_done:
                onDonePressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initIntent() {
        // A missing extra reads as 0, and that 0 is sent as is in the requests.
        workOrderId = getIntent().getLongExtra("work_order_id", 0);
        addressId = getIntent().getLongExtra("work_order_address_id", 0);
    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        startText = findViewById(R.id.start_text);
        priceText = findViewById(R.id.price_text);
        toolbar.setTitle(R.string.sworkorder_proposal_title);
        setSupportActionBar(toolbar);
        // The action bar exists because setSupportActionBar ran on the line before; the up arrow
        // arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(WorkOrderViewModel.class);
        mProposalModel = ViewModelProviders.of(this).get(WorkOrderProposalViewModel.class);
        mNegotiateModel = ViewModelProviders.of(this).get(WorkOrderNegotiateViewModel.class);

        // The status picks the call: a broadcast gets a broadcast proposal, a proposal a
        // negotiation, anything else a proposal.
        mModel.getWorkOrderResponse().observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    status = resource.data.getStatus();
                    showContent();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // The plain proposal and the negotiation share one observer because both answer with an
        // EmptyResponse and create no new order, so sent gets null and adds no extra.
        Observer<Resource<EmptyResponse>> sentObserver = resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    sent(null);
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        };
        mProposalModel.getWorkOrderProposalResponse().observe(this, sentObserver);
        mNegotiateModel.getWorkOrderNegotiateResponse().observe(this, sentObserver);
        mProposalModel.getWorkOrderBroadcastProposalResponse().observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    // A successful broadcast may hand back the id of the order it created; with no
                    // data the result carries no extra.
                    sent(resource.data != null ? resource.data.getWorkOrderId() : null);
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
    }

    private void onDonePressed() {
        // Returning while status is null ignores taps made before the work order has loaded or
        // after its fetch failed.
        if (status == null) {
            return;
        }
        Date start = DateHelper.parseDateTime(startText.getText().toString());
        BigDecimal price = priceText.getValue();
        // The date is checked before the price, so an empty date and an empty price show only the
        // date error.
        if (start == null) {
            startText.setError(getString(R.string.sworkorder_proposal_date_invalid));
            return;
        }
        // The price must be above zero: compareTo ignores scale, so 0.00 compares equal to ZERO,
        // gives 0 and is refused with a toast, while 0.01 gives 1 and passes.
        if (price.compareTo(BigDecimal.ZERO) <= 0) {
            showToast(getString(R.string.sworkorder_proposal_price_invalid));
            return;
        }

        if ("broadcast".equals(status)) {
            WorkOrderBroadcastProposalRequest request = new WorkOrderBroadcastProposalRequest();
            request.setAddressId(addressId);
            request.setStart(DateHelper.toApiDateTime(start));
            request.setPrice(price);
            mProposalModel.broadcastProposal(workOrderId, request);
        } else if ("proposal".equals(status)) {
            // A negotiation carries only start and price; addressId is not part of it.
            WorkOrderNegotiateRequest request = new WorkOrderNegotiateRequest();
            request.setStart(DateHelper.toApiDateTime(start));
            request.setPrice(price);
            mNegotiateModel.negotiate(workOrderId, request);
        } else {
            WorkOrderProposalRequest request = new WorkOrderProposalRequest();
            request.setAddressId(addressId);
            request.setStart(DateHelper.toApiDateTime(start));
            request.setPrice(price);
            mProposalModel.proposal(workOrderId, request);
        }
    }

    /**
     * newWorkOrderId is non-null only on the broadcast path, and only when the server returned
     * data.
     */
    private void sent(Long newWorkOrderId) {
        showToast(getString(R.string.sworkorder_proposal_sent));
        Intent intent = new Intent();
        if (newWorkOrderId != null) {
            intent.putExtra("work_order_data_id", newWorkOrderId);
        }
        // RESULT_OK is set on every successful send, with or without the extra, and before finish
        // so the caller receives it.
        setResult(RESULT_OK, intent);
        finish();
    }
}
