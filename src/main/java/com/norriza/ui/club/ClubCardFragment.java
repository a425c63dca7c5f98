/*
 * Shows the user's club loyalty cards as a paged list and opens a card's detail screen or a how-to
 * screen when tapped. onViewCreated binds the views, builds the adapter and scroll listener,
 * subscribes to the view model's cards response, and then requests the first page. Each successful
 * response appends that page's cards, plus a null loading row when more pages exist. The next
 * response strips that row. The scroll listener and the observer share isLoading, nextPage and
 * pageSearch to drive paging.
 */
package com.norriza.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubCardResponse;
import com.norriza.ui.adapter.ClubCardAdapter;
import com.norriza.ui.adapter.club.ClubCardItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.club.viewmodel.ClubViewModel;
import com.norriza.ui.main.ClubFragment;
import com.norriza.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ClubCardFragment extends CraftyFragment implements View.OnClickListener {

    /**
     * Backing list that the adapter renders. A null entry is the loading row that is added when
     * another page follows; removeLoading takes it out.
     */
    private List<ClubCardAdapter.Card> mItems;

    private ClubCardAdapter mAdapter;
    private TextView howTo;
    private LinearLayout noCardView;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;

    private ClubViewModel mModel;

    /**
     * Set from each response's next-page flag. The scroll listener requests more only while it is
     * true.
     */
    private boolean nextPage;
    /**
     * True from a request until its SUCCESS or ERROR arrives, so scrolling cannot fire a second
     * request for the same page.
     */
    private boolean isLoading;
    /**
     * Page number that refresh sends. After the response for page 1 it becomes 2.
     */
    private int pageSearch;
    /**
     * A LOADING status shows the loading indicator only while this is true. Later pages show the
     * null row in the list instead.
     */
    private boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_card, container, false);
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // When this page becomes visible inside a ClubFragment parent, it calls the parent's
        // buttonsVisibility with false.
        if (visible && this.getParentFragment() instanceof ClubFragment) {
            ((ClubFragment) getParentFragment()).buttonsVisibility(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // configViews needs the views that initLayout finds, and refresh needs mModel from
        // configModel, so this order must hold.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();

        refresh();
    }

    @Override
    public void onDestroyView() {
        // The cards observer uses the view lifecycle owner, so LiveData drops it when the view is
        // destroyed. Only observers registered with the fragment as owner are removed here.
        mModel.getTransactionsResponse().removeObservers(this);
        mModel.getTransactionsDetailsResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.how_to:
                // The how-to screen and the card detail both start with request code 51.
                // onActivityResult does nothing beyond the default.
                startActivityForResult(new Intent(getContext(), ClubCardHowToActivity.class), 51);
                break;
            case R.id.item_card:
                // The tapped row's tag must hold its Integer index into mItems. The entry at that
                // index is cast to ClubCardItem.
                int pos = (int) v.getTag();
                ClubCardItem item = (ClubCardItem) mItems.get(pos);
                LogUtils.logDebug("clicou %d", pos);
                // A card without an id opens nothing.
                if (item.getCard().getId() != null) {
                    Intent intent = new Intent(getActivity(), ClubCardActivity.class);
                    intent.putExtra("club_company_id", item.getCard().getId());
                    startActivityForResult(intent, 51);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void ShowList() {
    }

    private void initArguments() {
    }

    private void initLayout(View v) {
        recyclerView = v.findViewById(R.id.recycler_cards);
        noCardView = v.findViewById(R.id.no_cards);
        howTo = v.findViewById(R.id.how_to);
    }

    private void configViews(View v) {
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        mItems = new ArrayList<>();
        // The adapter is built on mItems, so addItems and removeLoading change that list in place
        // and then notify the adapter.
        mAdapter = new ClubCardAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        howTo.setOnClickListener(this);
        firstLoad = true;
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        pageSearch = 1;
        nextPage = false;
        isLoading = true;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page when close to the end of the list
                if (!isLoading && linearLayoutManager.getItemCount() < linearLayoutManager.findLastVisibleItemPosition() + 3) {
                    if (nextPage) {
                        refresh();
                    }
                }
            }
        });
    }


    private void configModel() {
        mModel = ViewModelProviders.of(this).get(ClubViewModel.class);
        mModel.getCardsResponse().observe(getViewLifecycleOwner(), response -> {
            switch (response.status) {
                case LOADING:
                    if (firstLoad)
                        showLoading();
                    break;
                case SUCCESS:
                    if (response.data == null)
                        return;
                    firstLoad = false;
                    removeLoading();
                    nextPage = ((ClubCardResponse) response.data).getNextPage();
                    // The next request asks for the page after the one the server reports, not
                    // pageSearch + 1.
                    pageSearch = ((ClubCardResponse) response.data).getPage() + 1;
                    // A null or empty card list with nothing listed hides the list and shows the
                    // empty view.
                    if (((ClubCardResponse)response.data).getLoyaltyCards() != null && ((ClubCardResponse)response.data).getLoyaltyCards().size() > 0) {
                        List<ClubCardAdapter.Card> items = buildItems((ClubCardResponse) response.data);
                        // This null, appended after the new cards, is the loading row shown while
                        // the next page loads.
                        if (nextPage)
                            items.add(null);
                        addItems(items);
                    } else if (mItems.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        noCardView.setVisibility(View.VISIBLE);
                    }
                    // Cleared on SUCCESS and on ERROR, so scrolling can request another page.
                    isLoading = false;
                    showContent();
                    break;
                case ERROR:
                    // Drops the loading row so that a failed page leaves only real cards. nextPage
                    // is unchanged and isLoading is cleared, so scrolling can request the same
                    // page again.
                    removeLoading();
                    isLoading = false;
                    onModelError(response.code, response.message);
                    break;
            }
        });

    }

    private void refresh() {
        // Showing the list before each request means a later page with no cards keeps the list
        // visible. The empty view comes back only if mItems is still empty.
        isLoading = true;
        recyclerView.setVisibility(View.VISIBLE);
        noCardView.setVisibility(View.GONE);
        mModel.cards(pageSearch);
    }


    private List<ClubCardAdapter.Card> buildItems(ClubCardResponse cards) {
        List<ClubCardAdapter.Card> items = new ArrayList<>();

        for (ClubCardResponse.LoyaltyCards card : cards.getLoyaltyCards()) {
            items.add(new ClubCardItem(card, ClubCardFragment.this));
        }
        return items;
    }

    private void addItems(List<ClubCardAdapter.Card> items) {
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
    }

    // Removes the null placeholders that stand for the loading row
    private void removeLoading() {
        // Stepping i back after a removal rechecks the index that the next entry slid into, and
        // size is reread because the list shrank. For example, [A, null, null] removes index 1
        // twice.
        int size = mItems.size();
        for (int i = 0; i < size; i++) {
            if (mItems.get(i) == null) {
                mItems.remove(i);
                mAdapter.notifyItemRemoved(i);
                i--;
                size = mItems.size();
            }
        }
    }
}
