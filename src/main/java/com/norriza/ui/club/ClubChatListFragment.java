/*
 * Lists the user's club chats page by page and opens ClubChatActivity for the tapped chat. The
 * page flow matches the chat screen: pageSearch is the only page whose reply is accepted, a null
 * entry marks the loading footer, and scrolling near the end asks for the next page. An empty
 * result with nothing listed swaps the list for the no-chat view. Coming back from the opened chat
 * clears the list and reloads it from page 1.
 */
package com.norriza.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubChatsListResponse;
import com.norriza.ui.adapter.ClubChatListAdapter;
import com.norriza.ui.adapter.club.ClubChatListItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.club.viewmodel.ClubViewModel;
import com.norriza.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ClubChatListFragment extends CraftyFragment implements View.OnClickListener {

    private ClubViewModel mModel;
    private RecyclerView recyclerView;
    private LinearLayout noChatView;
    /**
     * Backing list of the adapter. A null entry stands for the loading footer.
     */
    private List<ClubChatListAdapter.Chat> mItems;
    private ClubChatListAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set while a request is outstanding, so scrolling does not send a second request.
     */
    private boolean isLoading;
    private boolean nextPage;
    /**
     * While true, LOADING shows the progress indicator. The first accepted page clears it for
     * good.
     */
    private boolean firstLoad = true;
    /**
     * Next page to request, and the only page number whose reply is accepted.
     */
    private int pageSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_chat_list, container, false);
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
    public void onClick(View v) {
        if(v.getId() == R.id.item_chat) {

            // The clicked row's tag must hold an Integer index into mItems, or the cast throws.
            int idx = (int) v.getTag();
            ClubChatListItem item = (ClubChatListItem) mItems.get(idx);
            LogUtils.logDebug("clicou %d", idx);

            Intent intent = new Intent(getActivity(), ClubChatActivity.class);
            intent.putExtra("club_chat_id", item.getChat().getId());
            intent.putExtra("club_company_name", item.getChat().getCompanyName());

            // The picture extra is added only when the chat has a picture.
            if(item.getChat().getCompanyPicture() != null) {
                intent.putExtra("club_company_picture",
                        item.getChat().getCompanyPicture().getThumbnail());
            }

            intent.putExtra("club_chat_blocked", item.getChat().getBlocked());
            intent.putExtra("club_chat_silenced", item.getChat().getSilent());

            // Whatever the request code or result, onActivityResult reloads the list.
            startActivityForResult(intent, 54);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Resets paging so the page 1 reply is accepted and rebuilds the list. firstLoad stays
        // false, so no progress indicator appears.
        pageSearch = 1;
        nextPage = false;
        isLoading = true;

        mItems.clear();
        mAdapter.notifyDataSetChanged();

        refresh();
    }

    private void initArguments() {

    }

    private void initLayout(View root) {
        recyclerView = root.findViewById(R.id.recycler_chat);
        noChatView = root.findViewById(R.id.no_chat);
    }

    private void configViews(View root) {

        // Default vertical layout; the divider below takes its orientation.
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        mItems = new ArrayList<>();
        mAdapter = new ClubChatListAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        firstLoad = true;

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        pageSearch = 1;
        nextPage = false;
        // Blocks the scroll listener until the first page answers.
        isLoading = true;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads the next page once the last visible row is within two of the end. For
                // example, with 10 chats and row 8 visible, 10 < 11 triggers it.
                if (!isLoading && linearLayoutManager.getItemCount() < linearLayoutManager.findLastVisibleItemPosition() + 3 && nextPage) {
                    refresh();
                }
            }
        });
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(ClubViewModel.class);

        mModel.getClubChatsListResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    if(firstLoad) showLoading();
                    break;
                case SUCCESS:

                    // Drops replies for any page but pageSearch, such as a late page 2 after a
                    // reset to 1.
                    if(resource.data != null && pageSearch == resource.data.getPage()) {

                        // Clears the old footer before the new page and its footer are added.
                        removeLoading();
                        nextPage = resource.data.getNextPage();
                        pageSearch = resource.data.getPage() + 1;
                        firstLoad = false;

                        if(resource.data.getChats() != null && resource.data.getChats().size() > 0) {
                            List<ClubChatListAdapter.Chat> chats = buildItems(resource.data);
                            // A null entry marks the loading footer for the next page
                            if (nextPage) chats.add(null);
                            addItems(chats);
                        } else if (mItems.isEmpty()) {
                            // An empty page with nothing listed shows the no-chat view. refresh()
                            // restores both views.
                            recyclerView.setVisibility(View.GONE);
                            noChatView.setVisibility(View.VISIBLE);
                        }

                        isLoading = false;
                        showContent();
                    }

                    break;
                case ERROR:
                    // Drops the footer and clears isLoading. nextPage and pageSearch stay as they
                    // were, so the next scroll asks for the same page again.
                    removeLoading();
                    isLoading = false;
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
    }

    private void refresh() {
        isLoading = true;
        recyclerView.setVisibility(View.VISIBLE);
        // Undoes the empty-state swap before each request.
        noChatView.setVisibility(View.GONE);

        mModel.chatsList(pageSearch);
    }

    private List<ClubChatListAdapter.Chat> buildItems(ClubChatsListResponse data) {
        List<ClubChatListAdapter.Chat> chats = new ArrayList<>();
        for (ClubChatsListResponse.Chats item : data.getChats())
            chats.add(new ClubChatListItem(item, this));

        return chats;
    }

    private void addItems(List<ClubChatListAdapter.Chat> item) {
        // The adapter shares mItems, so adding here and notifying is enough to show the page.
        mItems.addAll(item);
        mAdapter.notifyDataSetChanged();
    }

    private void removeLoading() {

        // Removes every null footer. After each removal the size is read again and the index steps
        // back, so adjacent nulls are all removed.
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
}
