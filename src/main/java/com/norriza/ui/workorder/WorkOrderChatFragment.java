/*
 * Runs the message list of a work-order chat. It loads pages of messages through
 * WorkOrderViewModel into a reversed RecyclerView, sends new messages, and starts a chat when none
 * exists yet. The paging state (pageSearch, nextPage, isLoading, firstLoad) is shared by the
 * scroll listener, the model observers and the timer, and every full reload resets it to page 1. A
 * reload with refreshing set collects the first page into mItemsReload and swaps it into mItems
 * only when that page arrives, so the visible list is not emptied while the reload is waiting.
 * Reloads come from a timer that runs between onResume and onPause, and from reloadMessages, which
 * the host activity calls.
 */
package com.norriza.ui.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.request.WorkOrderChatStartRequest;
import com.norriza.data.network.model.request.WorkOrderSendMessageRequest;
import com.norriza.data.network.model.response.WorkOrderChatMessagesResponse;
import com.norriza.data.network.model.response.WorkOrderChatStartResponse;
import com.norriza.ui.adapter.WorkOrderChatAdapter;
import com.norriza.ui.adapter.workorder.WorkOrderChatItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.workorder.viewmodel.WorkOrderViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WorkOrderChatFragment extends CraftyFragment implements View.OnClickListener {

    /**
     * Stays 0 until a chat exists. It is set from the arguments and replaced by the chat id in a
     * start-chat reply.
     */
    long chatId;
    long workOrderId;
    /**
     * nextPage says the server has more pages, and isLoading blocks further page requests while
     * one is in flight. firstLoad marks a load from page 1 that shows the loading state and
     * scrolls to position 0. refreshing sends incoming rows to mItemsReload instead of mItems.
     */
    private boolean nextPage;
    private boolean isLoading;
    private boolean firstLoad = true;
    private boolean refreshing = false;
    /**
     * The next page number to request. Each reply's page is also checked against it, so replies
     * for another page are ignored.
     */
    private int pageSearch;
    private List<WorkOrderChatAdapter.Message> mItems;
    /**
     * A buffer that is filled during a refresh and copied into mItems by refreshDone.
     */
    private List<WorkOrderChatAdapter.Message> mItemsReload;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private WorkOrderChatAdapter mAdapter;
    private EditText editMessage;
    private ImageView sendMessage;

    private WorkOrderViewModel mModel;
    private Timer refreshTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_order_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments must be read before configModel, which shows the content at once when
        // chatId is 0. They must also be read before refresh, which fetches only when chatId is
        // above 0.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
        refresh();
    }

    @Override
    public void onDestroyView() {
        mModel.getWorkOrderChatStartResponse().removeObservers(this);
        mModel.getWorkOrderChatMessagesResponse().removeObservers(this);
        mModel.getWorkOrderChatSendMessageResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload the conversation from the first page every 30 seconds
        refreshTimer = new Timer();
        // Runs at once and then every 30000 ms on a background thread, so the work is posted to
        // the UI thread. Ticks do nothing while firstLoad is still true from a load in progress;
        // later ticks reset to page 1 with refreshing set.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mItemsReload != null && !firstLoad) {
                            pageSearch = 1;
                            nextPage = false;
                            isLoading = true;
                            firstLoad = true;
                            refreshing = true;
                            mItemsReload.clear();
                            refresh();
                        }
                    }
                });
            }
        }, 0, 30000L);
    }

    @Override
    public void onPause() {
        // Stops the timer so no reloads run while the fragment is paused. onResume creates a new
        // timer.
        refreshTimer.cancel();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.send_message:
                // Empty input sends nothing. For non-empty input the field is cleared before the
                // request is made.
                if(editMessage.getText().toString().length() == 0) {
                    return;
                }
                // With no chat yet but a known work order, the text goes into a start-chat
                // request, whose reply supplies the new chat id. Otherwise the text is posted to
                // the existing chat.
                if(chatId == 0 && workOrderId > 0) {
                    WorkOrderChatStartRequest request = new WorkOrderChatStartRequest();
                    request.setWorkOrderId(workOrderId);
                    request.setMessage(editMessage.getText().toString());

                    editMessage.setText("");
                    mModel.chatStart(request);
                }
                else {
                    WorkOrderSendMessageRequest request = new WorkOrderSendMessageRequest();
                    request.setMessage(editMessage.getText().toString());

                    editMessage.setText("");
                    mModel.sendMessage(chatId, request);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        chatId = bundle.getLong("work_order_chat_id", 0L);
        workOrderId = bundle.getLong("work_order_id", 0L);
    }

    private void initLayout(View view) {
        recyclerView = view.findViewById(R.id.recycler_chat);

        editMessage = view.findViewById(R.id.edit_message);
        sendMessage = view.findViewById(R.id.send_message);
    }

    private void configViews(View view) {
        linearLayoutManager = new LinearLayoutManager(getContext());
        // A reverse layout puts position 0 at the bottom, so scrolling up reaches the higher
        // positions, near which the next page is requested.
        linearLayoutManager.setReverseLayout(true);

        recyclerView.setLayoutManager(linearLayoutManager);
        mItems = new ArrayList<>();
        mItemsReload = new ArrayList<>();
        mAdapter = new WorkOrderChatAdapter(mItems);

        recyclerView.setAdapter(mAdapter);

        // isLoading starts as true so the scroll listener cannot request a page before the first
        // reply arrives.
        firstLoad = true;
        pageSearch = 1;
        nextPage = false;
        isLoading = true;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Requests the next page when fewer than three positions remain past the last
                // visible row. Example: with 20 items and the last visible position at 18, 20 <
                // 21, so page pageSearch is fetched if nextPage is set and no load is running.
                if(!isLoading
                        && linearLayoutManager.getItemCount() < (linearLayoutManager.findLastVisibleItemPosition() + 3)
                        && nextPage) {
                    refresh();
                }
            }
        });

        sendMessage.setOnClickListener(this);
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(WorkOrderViewModel.class);

        // A start-chat reply adds its messages and then stores the chat and work order ids. Later
        // message requests use these ids, and so do the activity's block and silence actions.
        mModel.getWorkOrderChatStartResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    if(firstLoad) {
                        showLoading();
                    }
                    break;
                case SUCCESS:
                    if(resource.data != null) {
                        removeLoading();
                        if(((WorkOrderChatStartResponse) resource.data).getMessages() != null
                                && ((WorkOrderChatStartResponse) resource.data).getMessages().size() > 0) {
                            // A null entry appended after the messages marks that another page
                            // exists. removeLoading drops it when the next reply arrives.
                            List<WorkOrderChatAdapter.Message> activities = buildItems((WorkOrderChatStartResponse) resource.data);
                            if (nextPage) {
                                activities.add(null);
                            }
                            addItems(activities);
                        } else if (mItems.isEmpty()) {
                            // An empty reply with no rows shown hides the list. refresh makes it
                            // visible again.
                            recyclerView.setVisibility(View.GONE);
                        }
                        isLoading = false;

                        chatId = ((WorkOrderChatStartResponse) resource.data).getChatId();
                        workOrderId = ((WorkOrderChatStartResponse) resource.data).getWorkOrderId();
                        showContent();

                        if (firstLoad) {
                            firstLoad = false;
                            linearLayoutManager.scrollToPosition(0);
                        }
                        if (refreshing) {
                            refreshDone();
                            refreshing = false;
                        }
                    }
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        mModel.getWorkOrderChatMessagesResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    if(firstLoad) {
                        showLoading();
                    }
                    break;
                case SUCCESS:
                    // Responses for a page other than the one requested are ignored
                    if(resource.data != null && pageSearch == ((WorkOrderChatMessagesResponse) resource.data).getPage().intValue()) {
                        removeLoading();
                        nextPage = ((WorkOrderChatMessagesResponse) resource.data).getNextPage();
                        pageSearch = ((WorkOrderChatMessagesResponse) resource.data).getPage().intValue() + 1;
                        if (((WorkOrderChatMessagesResponse) resource.data).getMessages() != null
                                && ((WorkOrderChatMessagesResponse) resource.data).getMessages().size() > 0) {
                            List<WorkOrderChatAdapter.Message> activities = buildItems((WorkOrderChatMessagesResponse) resource.data);
                            if (nextPage) {
                                activities.add(null);
                            }
                            addItems(activities);
                        } else if (((WorkOrderChatMessagesResponse) resource.data).getPage().intValue() == 1) {
                            recyclerView.setVisibility(View.GONE);
                        }
                        isLoading = false;
                        showContent();
                        if (firstLoad) {
                            firstLoad = false;
                            linearLayoutManager.scrollToPosition(0);
                        }
                        if (refreshing) {
                            refreshDone();
                            refreshing = false;
                        }
                    }
                    break;
                case ERROR:
                    // Clearing these flags lets the scroll listener and the timer issue new
                    // requests after a failure.
                    isLoading = false;
                    firstLoad = false;
                    refreshing = false;
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        mModel.getWorkOrderChatSendMessageResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    // LOADING during a first load does nothing. Otherwise it falls through into
                    // the SUCCESS branch, which acts only when data is present.
                    if(firstLoad) {
                        break;
                    }
                case SUCCESS:
                    // After a message is sent, the list is cleared and reloaded from page 1
                    // without the refreshing buffer. Unlike a timer refresh, this leaves the list
                    // empty until the first page returns.
                    if(resource.data != null) {
                        pageSearch = 1;
                        nextPage = false;
                        isLoading = true;
                        firstLoad = true;
                        mItems.clear();
                        mAdapter.notifyDataSetChanged();
                        refresh();
                    }
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // Without a chat there is nothing to load, so the content is shown at once.
        if(chatId == 0) {
            showContent();
        }

        editMessage.requestFocus();
    }

    private void refresh() {
        // The list is made visible again in case an empty page hid it. With no chat, only the flag
        // is set and no request is made.
        isLoading = true;
        recyclerView.setVisibility(View.VISIBLE);
        if(chatId > 0L) {
            mModel.chatMessages(chatId, pageSearch);
        }
    }

    /**
     * Wraps each message of a reply in a WorkOrderChatItem bound to this fragment. The overload
     * below does the same for a start-chat reply.
     */
    private List<WorkOrderChatAdapter.Message> buildItems(WorkOrderChatMessagesResponse response) {
        List<WorkOrderChatAdapter.Message> activities = new ArrayList<>();
        for (WorkOrderChatMessagesResponse.Messages messages : response.getMessages()) {
            activities.add(new WorkOrderChatItem(messages, this));
        }
        return activities;
    }

    private List<WorkOrderChatAdapter.Message> buildItems(WorkOrderChatStartResponse response) {
        List<WorkOrderChatAdapter.Message> activities = new ArrayList<>();
        for (WorkOrderChatStartResponse.Messages messages : response.getMessages()) {
            activities.add(new WorkOrderChatItem(messages, this));
        }
        return activities;
    }

    /**
     * During a refresh the rows go to the buffer and the adapter is only notified. Otherwise they
     * are appended to the visible mItems.
     */
    private void addItems(List<WorkOrderChatAdapter.Message> items) {
        if(refreshing) {
            mItemsReload.addAll(items);
        }
        else {
            mItems.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
    }

    // Drops the null placeholder rows that mark a further page
    private void removeLoading() {
        // After each removal idx steps back and max is recomputed, so the row that shifts into the
        // freed slot is checked too. Example: [a, null, null] has position 1 removed twice,
        // leaving [a]. Only mItems is scanned.
        for(int idx = 0, max = mItems.size(); idx < max; idx++) {
            if(mItems.get(idx) == null) {
                mItems.remove(idx);
                mAdapter.notifyItemRemoved(idx);
                idx--;
                max = mItems.size();
            }
        }
    }

    /**
     * Replaces the visible rows with the reloaded page in one step.
     */
    private void refreshDone() {
        mItems.clear();
        mItems.addAll(mItemsReload);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Performs the same reset as a timer tick, but without the firstLoad check. The activity's
     * broadcast receiver calls it.
     */
    public void reloadMessages() {
        pageSearch = 1;
        nextPage = false;
        isLoading = true;
        firstLoad = true;
        refreshing = true;
        mItemsReload.clear();
        refresh();
    }

    /**
     * The activity reads getChatId before a block or silence request, where 0 means there is no
     * chat yet, and reads getWorkOrderId when back is pressed.
     */
    public long getChatId() {
        return chatId;
    }

    public long getWorkOrderId() {
        return workOrderId;
    }
}
