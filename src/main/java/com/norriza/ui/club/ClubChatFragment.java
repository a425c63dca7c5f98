/*
 * Shows one club chat as a paged message list and sends new messages to it. onViewCreated reads
 * the chat id, builds the views, subscribes to ClubViewModel and asks for page 1. Each page
 * arrives through the messages observer, which accepts it only if its page number equals
 * pageSearch and then advances pageSearch. While the fragment is resumed, a timer tick every 30
 * seconds, or a call to reloadMessages, fetches page 1 again into mItemsReload and swaps it into
 * mItems when the reply arrives, so the list does not go blank. A successful send clears the list
 * and reloads it from page 1.
 */
package com.norriza.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.request.ClubChatSendMessageRequest;
import com.norriza.data.network.model.response.ClubChatMessagesResponse;
import com.norriza.ui.adapter.ClubChatAdapter;
import com.norriza.ui.adapter.club.ClubChatItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.club.viewmodel.ClubViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ClubChatFragment extends CraftyFragment implements View.OnClickListener {

    /**
     * Chat whose messages are requested; it is 0 when the argument is missing.
     */
    long chatId;
    private ClubViewModel mModel;
    private RecyclerView recyclerView;
    /**
     * Backing list of the adapter. A null entry stands for the loading footer.
     */
    private List<ClubChatAdapter.Message> mItems;
    private ClubChatAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set while a request is outstanding, so the scroll listener does not send a second request.
     */
    private boolean isLoading;
    private boolean nextPage;
    /**
     * While true, LOADING shows the progress indicator and the next accepted page scrolls to
     * position 0; timer ticks are skipped.
     */
    private boolean firstLoad = true;
    /**
     * Next page to request, and the only page number whose reply is accepted.
     */
    private int pageSearch;
    private EditText editMessage;
    private ImageView sendMessage;
    /**
     * Staging list used while refreshing, so the old messages stay visible until the new page
     * replaces them.
     */
    private List<ClubChatAdapter.Message> mItemsReload;
    private Timer refreshTimer;
    /**
     * Sends addItems output to mItemsReload, and makes the next accepted page replace mItems.
     */
    private boolean refreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
        refresh();
    }

    @Override
    public void onDestroyView() {
        mModel.getClubChatsListResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new Timer is made on each resume because onPause cancels the old one, and a cancelled
        // java.util.Timer cannot schedule again.
        refreshTimer = new Timer();

        // Reload the conversation every 30 seconds while the fragment is resumed
        refreshTimer.schedule(new TimerTask() {@Override public void run() { getActivity().runOnUiThread(new Runnable() {@Override public void run() {

            // Skips ticks until the views exist and the first reply has arrived. Otherwise it
            // resets to page 1 and sets refreshing, so pages collect in mItemsReload while the
            // current list stays on screen.
            if(mItemsReload != null && !firstLoad) {
                pageSearch = 1;
                nextPage = false;
                isLoading = true;
                firstLoad = true;
                refreshing = true;
                mItemsReload.clear();

                refresh();
            }

        }});}}, 0, 30000);
    }

    @Override
    public void onPause() {
        // Stops the periodic reload while paused.
        refreshTimer.cancel();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.send_message) {

            // Blank input sends nothing. The field is cleared before the request goes out.
            if(editMessage.getText().toString().length() != 0) {
                ClubChatSendMessageRequest request = new ClubChatSendMessageRequest();
                request.setMessage(editMessage.getText().toString());

                editMessage.setText("");

                // The reply goes to the send observer, which reloads the list from page 1.
                mModel.chatSendMessage(chatId, request);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initArguments() {
        chatId = getArguments().getLong("club_chat_id", 0);
    }

    private void initLayout(View root) {
        recyclerView = root.findViewById(R.id.recycler_chat);
        editMessage = root.findViewById(R.id.edit_message);
        sendMessage = root.findViewById(R.id.send_message);
    }

    private void configViews(View root) {

        linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout draws position 0 at the bottom, so higher positions sit further up and
        // scrolling up reaches the end of the list.
        linearLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        mItems = new ArrayList<>();
        mItemsReload = new ArrayList<>();
        // The adapter shares mItems, so every change below is followed by a notify call.
        mAdapter = new ClubChatAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        firstLoad = true;
        pageSearch = 1;
        nextPage = false;
        // Blocks the scroll listener until the first page answers.
        isLoading = true;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Asks for the next page when the last visible position is within two of the end.
                // For example, with 20 items and position 18 visible, 20 < 21 loads; with position
                // 16 visible, 20 < 19 does not.
                if (!isLoading && linearLayoutManager.getItemCount() < linearLayoutManager.findLastVisibleItemPosition() + 3 && nextPage) {
                    refresh();
                }
            }
        });

        sendMessage.setOnClickListener(this);
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(ClubViewModel.class);

        mModel.getClubChatMessagesResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    if(firstLoad) showLoading();
                    break;
                case SUCCESS:

                    // Replies for any other page are dropped, for example a page 2 that arrives
                    // after a reload has reset pageSearch to 1.
                    if(resource.data != null && pageSearch == resource.data.getPage()) {

                        // Clears the previous footer before the new page and its footer are added.
                        removeLoading();
                        nextPage = resource.data.getNextPage();
                        pageSearch = resource.data.getPage() + 1;

                        if(resource.data.getMessages() != null && resource.data.getMessages().size() > 0) {
                            List<ClubChatAdapter.Message> messages = buildItems(resource.data);
                            // A null entry marks the loading footer for the next page
                            if (nextPage) messages.add(null);
                            addItems(messages);
                        } else if (resource.data.getPage() == 1) {
                            // An empty first page hides the list. The next refresh makes it visible
                            // again.
                            recyclerView.setVisibility(View.GONE);
                        }

                        isLoading = false;
                        showContent();

                        if(firstLoad) {
                            firstLoad = false;
                            // Moves to position 0, which the reverse layout draws at the bottom.
                            linearLayoutManager.scrollToPosition(0);
                        }

                        if(refreshing) {
                            // Copies the staged page into mItems only after it has arrived.
                            refreshDone();
                            refreshing = false;
                        }
                    }

                    break;
                case ERROR:
                    // Clearing firstLoad after an error lets timer ticks retry; clearing isLoading
                    // lets scrolling retry.
                    isLoading = false;
                    firstLoad = false;
                    refreshing = false;
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        mModel.getChatSendMessageResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    if(firstLoad) break;
                case SUCCESS:

                    if(resource.data != null) {
                        // The reload after a send does not set refreshing, so pages go straight
                        // into the emptied mItems and the loading indicator shows again.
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
    }

    private void refresh() {
        isLoading = true;
        // Shows the list again after an empty first page hid it.
        recyclerView.setVisibility(View.VISIBLE);
        mModel.chat(chatId, pageSearch);
    }

    private List<ClubChatAdapter.Message> buildItems(ClubChatMessagesResponse data) {
        List<ClubChatAdapter.Message> messages = new ArrayList<>();
        for (ClubChatMessagesResponse.Messages item : data.getMessages())
            messages.add(new ClubChatItem(item, this));

        return messages;
    }

    private void addItems(List<ClubChatAdapter.Message> item) {
        if(refreshing) mItemsReload.addAll(item);
        else mItems.addAll(item);
        mAdapter.notifyDataSetChanged();
    }

    private void removeLoading() {

        // Removes every null footer. After each removal the size is read again and the index steps
        // back, so a null that slides into the same slot is still checked: with [a, null, null],
        // index 1 is removed twice.
        int size = mItems.size();

        for(int i = 0; i < size; ++i) {
            if(mItems.get(i) == null) {
                mItems.remove(i);
                mAdapter.notifyItemRemoved(i);

                size = mItems.size();
                --i;
            }
        }
    }

    private void refreshDone() {
        // Replaces the visible list with the staged reload in one step.
        mItems.clear();
        mItems.addAll(mItemsReload);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same reset as a timer tick, but it runs even before the first page has arrived.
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
}
