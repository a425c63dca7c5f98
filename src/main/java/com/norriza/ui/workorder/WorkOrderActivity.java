package com.norriza.ui.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.request.WorkOrderAcceptRequest;
import com.norriza.data.network.model.request.WorkOrderBroadcastCancelRequest;
import com.norriza.data.network.model.request.WorkOrderBroadcastRejectRequest;
import com.norriza.data.network.model.request.WorkOrderCancelNegotiateRequest;
import com.norriza.data.network.model.request.WorkOrderCancelProposalRequest;
import com.norriza.data.network.model.request.WorkOrderCancelRequest;
import com.norriza.data.network.model.request.WorkOrderClarifyCancelRequest;
import com.norriza.data.network.model.request.WorkOrderClarifyRequest;
import com.norriza.data.network.model.request.WorkOrderCompleteRequest;
import com.norriza.data.network.model.request.WorkOrderRealCancelRequest;
import com.norriza.data.network.model.request.WorkOrderRejectNegotiateRequest;
import com.norriza.data.network.model.request.WorkOrderRejectProposalRequest;
import com.norriza.data.network.model.request.WorkOrderRejectRequest;
import com.norriza.data.network.model.request.WorkOrderReplyRequest;
import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.WorkOrderResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.data.repository.resource.Resource;
import com.norriza.ui.adapter.DynamicFormAdapter;
import com.norriza.ui.adapter.dynamicform.Input3;
import com.norriza.ui.adapter.dynamicform.MultiOption3;
import com.norriza.ui.adapter.dynamicform.OneOption3;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.workorder.viewmodel.WorkOrderViewModel;
import com.norriza.utils.ArrayHelper;
import com.norriza.utils.DateHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Shows one work order ("work_order_id") and offers the steps its status allows to the user's
 * side: the worker proposes, asks for clarification or rejects a request; the customer replies,
 * accepts, negotiates or rejects a proposal; either side cancels, completes, chats and reviews.
 */
public class WorkOrderActivity extends CraftyActivity implements View.OnClickListener {

    private WorkOrderViewModel mModel;
    private Toolbar toolbar;
    private TextView occupationText;
    private TextView userLabel;
    private TextView userName;
    private TextView statusText;
    private TextView startText;
    private TextView priceText;
    private TextView addressText;
    private TextView messageText;
    private EditText actionText;
    private RecyclerView mRecyclerView;
    private DynamicFormAdapter mAdapter;
    private List<DynamicFormAdapter.Item> mItems;
    private View proposeBtn, negotiateBtn, clarifyBtn, replyBtn, acceptBtn, rejectBtn, cancelBtn, completeBtn, chatBtn, reviewBtn;

    private long workOrderId;
    private WorkOrderResponse workOrder;
    private boolean alerted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order);
        initIntent();
        initLayout();
        configViews();
        configModel();
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A broadcast proposal or a chat may hand back another order, which is shown from then on.
        if (data != null && data.getLongExtra("work_order_data_id", 0) > 0) {
            workOrderId = data.getLongExtra("work_order_data_id", 0);
        }
        setResult(RESULT_OK);
        refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        String status = workOrder.getStatus();
        switch (view.getId()) {
            case R.id.propose_btn: {
                Intent intent = new Intent(this, WorkOrderAddressActivity.class);
                intent.putExtra("work_order_id", workOrderId);
                if (workOrder.getAddress() != null) {
                    intent.putExtra("work_order_address", workOrder.getAddress().getFullAddress());
                    intent.putExtra("work_order_address_id", workOrder.getAddress().getId());
                }
                startActivityForResult(intent, 42);
                break;
            }
            case R.id.negotiate_btn: {
                Intent intent = new Intent(this, WorkOrderProposalActivity.class);
                intent.putExtra("work_order_id", workOrderId);
                startActivityForResult(intent, 42);
                break;
            }
            case R.id.clarify_btn:
                if (isValidText()) {
                    WorkOrderClarifyRequest request = new WorkOrderClarifyRequest();
                    request.setMessage(actionText.getText().toString());
                    mModel.clarify(workOrderId, request);
                }
                break;
            case R.id.reply_btn:
                if (isValidText()) {
                    WorkOrderReplyRequest request = new WorkOrderReplyRequest();
                    request.setMessage(actionText.getText().toString());
                    mModel.reply(workOrderId, request);
                }
                break;
            case R.id.accept_btn:
                mModel.accept(workOrderId, new WorkOrderAcceptRequest());
                break;
            case R.id.complete_btn:
                mModel.complete(workOrderId, new WorkOrderCompleteRequest());
                break;
            case R.id.reject_btn:
                // Each offer has its own refusal: the broadcast, the request and the negotiation by
                // the worker, the proposal by the customer.
                if (status.equals("broadcast")) {
                    mModel.broadcastReject(workOrderId, new WorkOrderBroadcastRejectRequest());
                } else if (status.equals("proposal")) {
                    mModel.rejectProposal(workOrderId, new WorkOrderRejectProposalRequest());
                } else if (status.equals("negotiation")) {
                    mModel.rejectNegotiate(workOrderId, new WorkOrderRejectNegotiateRequest());
                } else {
                    mModel.reject(workOrderId, new WorkOrderRejectRequest());
                }
                break;
            case R.id.cancel_btn:
                // A side withdraws its own last step (the worker's proposal or question, the
                // customer's negotiation); otherwise the customer cancels the request, or either
                // side an accepted order.
                if (status.equals("broadcast")) {
                    mModel.broadcastCancel(workOrderId, new WorkOrderBroadcastCancelRequest());
                } else if (status.equals("accepted")) {
                    mModel.realCancel(workOrderId, new WorkOrderRealCancelRequest());
                } else if (status.equals("negotiation")) {
                    mModel.cancelNegotiate(workOrderId, new WorkOrderCancelNegotiateRequest());
                } else if (!isCustomer() && status.equals("proposal")) {
                    mModel.cancelProposal(workOrderId, new WorkOrderCancelProposalRequest());
                } else if (!isCustomer() && status.equals("clarifying")) {
                    mModel.clarifyCancel(workOrderId, new WorkOrderClarifyCancelRequest());
                } else {
                    mModel.cancel(workOrderId, new WorkOrderCancelRequest());
                }
                break;
            case R.id.chat_btn: {
                WorkOrderResponse.User user = isCustomer() ? workOrder.getWorker() : workOrder.getCustomer();
                Intent intent = new Intent(this, WorkOrderChatActivity.class);
                intent.putExtra("work_order_chat_id", workOrder.getChat() != null && workOrder.getChat().getId() != null ? workOrder.getChat().getId() : 0L);
                intent.putExtra("work_order_id", workOrderId);
                intent.putExtra("customer_id", workOrder.getCustomer().getId());
                intent.putExtra("worker_id", workOrder.getWorker().getId());
                intent.putExtra("work_order_user_name", user.getName());
                if (user.getProfilePicture() != null) {
                    intent.putExtra("work_order_user_picture", user.getProfilePicture().getThumbnail());
                }
                startActivityForResult(intent, 64);
                break;
            }
            case R.id.review_btn: {
                Intent intent = new Intent(this, WorkOrderReviewActivity.class);
                intent.putExtra("work_order_id", workOrderId);
                startActivityForResult(intent, 47);
                break;
            }
        }
    }

    private void initIntent() {
        workOrderId = getIntent().getLongExtra("work_order_id", 0);
    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        occupationText = findViewById(R.id.occupation_text);
        userLabel = findViewById(R.id.user_label);
        userName = findViewById(R.id.user_name);
        statusText = findViewById(R.id.status_text);
        startText = findViewById(R.id.start_text);
        priceText = findViewById(R.id.price_text);
        addressText = findViewById(R.id.address_text);
        messageText = findViewById(R.id.message_text);
        actionText = findViewById(R.id.action_text);
        mRecyclerView = findViewById(R.id.work_order_recycler);
        proposeBtn = findViewById(R.id.propose_btn);
        negotiateBtn = findViewById(R.id.negotiate_btn);
        clarifyBtn = findViewById(R.id.clarify_btn);
        replyBtn = findViewById(R.id.reply_btn);
        acceptBtn = findViewById(R.id.accept_btn);
        rejectBtn = findViewById(R.id.reject_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        completeBtn = findViewById(R.id.complete_btn);
        chatBtn = findViewById(R.id.chat_btn);
        reviewBtn = findViewById(R.id.review_btn);
    }

    private void configViews() {
        toolbar.setTitle(R.string.sworkorder_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mItems = new ArrayList<>();
        mAdapter = new DynamicFormAdapter(mItems);
        mRecyclerView.setAdapter(mAdapter);
        for (View button : new View[]{proposeBtn, negotiateBtn, clarifyBtn, replyBtn, acceptBtn, rejectBtn, cancelBtn, completeBtn, chatBtn, reviewBtn}) {
            button.setOnClickListener(this);
        }
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(WorkOrderViewModel.class);
        mModel.getWorkOrderResponse().observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    workOrder = resource.data;
                    setContent();
                    showContent();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // Every step answers an empty body: the order is loaded again to show its new status.
        Observer<Resource<EmptyResponse>> actionObserver = resource -> {
            switch (resource.status) {
                case LOADING:
                    showProgressDialog(getString(R.string.sworkorder_title), getString(R.string.loading));
                    break;
                case SUCCESS:
                    dismissProgressDialog();
                    showToast(getString(R.string.sworkorder_done));
                    actionText.setText("");
                    setResult(RESULT_OK);
                    refresh();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        };
        mModel.getWorkOrderBroadcastCancelResponse().observe(this, actionObserver);
        mModel.getWorkOrderCancelResponse().observe(this, actionObserver);
        mModel.getWorkOrderRealCancelResponse().observe(this, actionObserver);
        mModel.getWorkOrderBroadcastRejectResponse().observe(this, actionObserver);
        mModel.getWorkOrderRejectResponse().observe(this, actionObserver);
        mModel.getWorkOrderClarifyResponse().observe(this, actionObserver);
        mModel.getWorkOrderClarifyCancelResponse().observe(this, actionObserver);
        mModel.getWorkOrderReplyResponse().observe(this, actionObserver);
        mModel.getWorkOrderCancelProposalResponse().observe(this, actionObserver);
        mModel.getWorkOrderRejectProposalResponse().observe(this, actionObserver);
        mModel.getWorkOrderCancelNegotiateResponse().observe(this, actionObserver);
        mModel.getWorkOrderRejectNegotiateResponse().observe(this, actionObserver);
        mModel.getWorkOrderAcceptResponse().observe(this, actionObserver);
        mModel.getWorkOrderCompleteResponse().observe(this, actionObserver);
    }

    private void refresh() {
        mModel.getWorkOrder(workOrderId);
    }

    private boolean isCustomer() {
        return PreferencesHelper.getUserId() == workOrder.getCustomer().getId();
    }

    private boolean isValidText() {
        if (actionText.getText().length() == 0) {
            actionText.setError(getString(R.string.sworkorder_text_invalid));
            actionText.requestFocus();
            return false;
        }
        return true;
    }

    private void setContent() {
        String status = workOrder.getStatus();
        boolean customer = isCustomer();
        boolean negotiation = status.equals("negotiation");
        // A broadcast has no worker until one of them proposes.
        WorkOrderResponse.User user = customer ? workOrder.getWorker() : workOrder.getCustomer();

        occupationText.setText(workOrder.getOccupation().getName());
        userLabel.setText(customer ? R.string.sworkorder_worker : R.string.sworkorder_customer);
        userName.setText(user != null ? user.getName() : "");
        statusText.setText(ArrayHelper.getCorresponding(this, R.array.work_order_status_raw, R.array.work_order_status, status));
        String start = negotiation ? workOrder.getNegotiateStart() : workOrder.getStart();
        startText.setText(start != null ? DateHelper.formatDateTime(DateHelper.fromApiDateTime(start)) : "");
        BigDecimal price = negotiation ? workOrder.getNegotiatePrice() : workOrder.getPrice();
        priceText.setText(price != null ? String.format(Locale.getDefault(), "R$ %.2f", price) : "");
        addressText.setText(workOrder.getAddress() != null ? workOrder.getAddress().getFullAddress() : "");
        // The worker's question (last_data) shows alone while it waits; once the customer has
        // answered (data), the question shows above the answer.
        WorkOrderResponse.Data question = workOrder.getLastData();
        WorkOrderResponse.Data data = workOrder.getData();
        String text = data != null && data.getText() != null ? data.getText() : "";
        messageText.setText(question == null ? text : status.equals("clarifying") ? question.getText() : question.getText() + "\n" + text);

        mItems.clear();
        if (workOrder.getForm() != null) {
            for (WorkOrderResponse.Form form : workOrder.getForm()) {
                List<String> answers = form.getAnswer() instanceof List ? (List<String>) form.getAnswer()
                        : form.getAnswer() != null ? Collections.singletonList(form.getAnswer().toString()) : null;
                switch (form.getType()) {
                    case "one-option":
                    case "one_option":
                        mItems.add(new OneOption3(this, form.getId(), form.getQuestion(), answers));
                        break;
                    case "multioptions":
                        mItems.add(new MultiOption3(this, form.getId(), form.getQuestion(), answers));
                        break;
                    case "input":
                        mItems.add(new Input3(this, form.getId(), form.getQuestion(), answers));
                        break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();

        boolean broadcast = status.equals("broadcast");
        boolean requested = status.equals("requested");
        boolean clarifying = status.equals("clarifying");
        boolean proposal = status.equals("proposal");
        boolean accepted = status.equals("accepted");
        show(proposeBtn, !customer && (broadcast || requested));
        show(clarifyBtn, !customer && requested);
        show(replyBtn, customer && clarifying);
        show(actionText, (!customer && requested) || (customer && clarifying));
        show(negotiateBtn, customer && proposal);
        show(acceptBtn, (customer && proposal) || (!customer && negotiation));
        show(rejectBtn, (!customer && (broadcast || requested || clarifying || negotiation)) || (customer && proposal));
        show(cancelBtn, customer ? (broadcast || requested || clarifying || proposal || negotiation || accepted) : (clarifying || proposal || accepted));
        show(completeBtn, accepted);
        show(chatBtn, workOrder.getWorker() != null && !broadcast);
        show(reviewBtn, status.equals("completed"));

        // A new order reaching the worker raises the alert once per screen.
        if (!customer && (broadcast || requested) && !alerted) {
            alerted = true;
            startActivity(new Intent(this, WorkOrderAlertActivity.class));
        }
    }

    private void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
