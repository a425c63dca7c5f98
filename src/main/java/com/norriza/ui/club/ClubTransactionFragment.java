/*
 * Shows the user's club transactions as a paged, newest-first list. refresh asks ClubViewModel for
 * page pageSearch with order "desc". The observer turns each returned transaction into a
 * ClubTransactionItem and appends it, adding a null row at the end while more pages exist. That
 * null row is stripped again by removeLoading when the next response or an error arrives. A scroll
 * listener calls refresh near the end of the list, while isLoading blocks duplicate requests.
 * Tapping an item opens ClubTransactionActivity; on return the list is cleared and reloaded from
 * page 1.
 */
package com.norriza.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubTransactionsResponse;
import com.norriza.data.repository.resource.Resource;
import com.norriza.ui.adapter.ClubTransactionAdapter;
import com.norriza.ui.adapter.club.ClubTransactionItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.club.viewmodel.ClubViewModel;
import com.norriza.ui.main.ClubFragment;
import com.norriza.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ClubTransactionFragment extends CraftyFragment implements View.OnClickListener {

    /**
     * True until the first successful response, so only the first LOADING shows the full-screen
     * loading state. Later pages are shown loading through the null row in the list.
     */
    private boolean firstLoad;

    private ClubViewModel mModel;

    private RecyclerView recyclerView;

    private LinearLayout noTransactionsView;

    private LinearLayoutManager linearLayoutManager;

    private ClubTransactionAdapter mAdapter;

    /**
     * Shared with the adapter, which holds the same list object, so every change here must be
     * followed by a notify call. A null entry marks the loading row.
     */
    private List<ClubTransactionAdapter.Transaction> mItems;

    /**
     * Taken from the last response and checked both by the scroll listener and when adding the
     * null loading row.
     */
    private boolean nextPage;

    /**
     * The page that refresh will request next, always one past the page the last response
     * reported.
     */
    private int pageSearch;

    /**
     * While true, the scroll listener requests nothing. A successful or failed response sets it
     * back to false.
     */
    private boolean isLoading;

    private String order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_transaction, container, false);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Each time this page is made menu-visible inside a ClubFragment, it asks the parent
            // to hide its buttons.
            if (getParentFragment() instanceof ClubFragment) {
                ((ClubFragment) getParentFragment()).buttonsVisibility(false);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        initLayout(view);
        configViews(view);
        // configModel must run before refresh, because refresh calls mModel and the observer has
        // to be registered before the request is made.
        configModel();
        refresh();
    }

    @Override
    public void onDestroyView() {
        mModel.getTransactionsResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.item_transaction:
                // The item's view tag holds its index in mItems as an Integer, and that index is
                // used to find the tapped transaction.
                int tag = (int) v.getTag();
                ClubTransactionItem transaction = (ClubTransactionItem) mItems.get(tag);
                LogUtils.logDebug("clicou %d", tag);
                Intent showDetail = new Intent(getActivity(), ClubTransactionActivity.class);
                // Passes the id under the same key that ClubTransactionDetailsFragment reads in
                // initArguments.
                showDetail.putExtra("club_transaction_id", transaction.getTransaction().getId());
                startActivityForResult(showDetail, 51);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The paging state is reset to the same values configViews sets. The list is emptied
        // before refresh so page 1 is not appended after the rows already shown. This runs for any
        // request code or result.
        pageSearch = 1;
        nextPage = false;
        isLoading = true;
        order = "desc";
        mItems.clear();
        mAdapter.notifyDataSetChanged();
        refresh();
    }

    private void initArguments() {
    }

    private void initLayout(View view) {
        recyclerView = view.findViewById(R.id.recycler_transactions);
        noTransactionsView = view.findViewById(R.id.no_transaction);
    }

    private void configViews(View view) {
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        mItems = new ArrayList<>();
        mAdapter = new ClubTransactionAdapter(mItems);
        recyclerView.setAdapter(mAdapter);
        // These starting values make the first refresh ask for page 1 newest-first. isLoading
        // starts true so scrolling requests nothing before that first response.
        firstLoad = true;
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration( recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        pageSearch = 1;
        nextPage = false;
        order = "desc";
        isLoading = true;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isLoading) {
                    int total = linearLayoutManager.getItemCount();
                    int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                    int sensibility = 3;
                    // Loads more when the last visible position is within 3 of the end. With 20
                    // items, position 17 gives 20 < 20 (no), while position 18 gives 20 < 21
                    // (yes). A request is sent only if the last response reported a next page.
                    if (total < lastVisible + sensibility) {
                        if (nextPage) {
                            refresh();
                        }
                    }
                }
            }
        });
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(ClubViewModel.class);
        mModel.getTransactionsResponse().observe(getViewLifecycleOwner(), new Observer<Resource<ClubTransactionsResponse>>() {
            @Override
            public void onChanged(Resource<ClubTransactionsResponse> clubTransactionsResponseResource) {
                switch (clubTransactionsResponseResource.status) {
                    case LOADING: if (firstLoad) { showLoading(); }; break;
                    case SUCCESS:
                        if (clubTransactionsResponseResource.data != null) {
                            firstLoad = false;
                            // Strips the previous null loading row before new rows are appended,
                            // so at most one loading row sits at the end of the list.
                            removeLoading();
                            nextPage = clubTransactionsResponseResource.data.getNextPage();
                            // For example, a response for page 2 sets pageSearch to 3.
                            pageSearch = clubTransactionsResponseResource.data.getPage() + 1;
                            if (clubTransactionsResponseResource.data.getTransactions() != null
                                    && clubTransactionsResponseResource.data.getTransactions().size() > 0) {
                                List<ClubTransactionAdapter.Transaction> newItems = buildItems(clubTransactionsResponseResource.data);
                                // The trailing null is the loading row shown while more pages
                                // remain; it is dropped by the next removeLoading.
                                if (nextPage) { newItems.add(null); }
                                addItems(newItems);
                            } else if (mItems.isEmpty()) {
                                // A response with no transactions, and nothing listed, hides the
                                // list and shows the empty view.
                                recyclerView.setVisibility(View.GONE);
                                noTransactionsView.setVisibility(View.VISIBLE);
                            }
                            // Cleared only once the response has been applied, so the scroll
                            // listener cannot ask for the same page twice.
                            isLoading = false;
                            showContent();
                        }
                        break;
                    case ERROR:
                        removeLoading();
                        // Clearing isLoading after an error lets a later scroll try again with the
                        // same pageSearch.
                        isLoading = false;
                        onModelError(clubTransactionsResponseResource.code, clubTransactionsResponseResource.message);
                        break;
                }
            }
        });
    }

    private void refresh() {
        isLoading = true;
        // Shows the list again in case an earlier empty response had replaced it with the empty
        // view.
        recyclerView.setVisibility(View.VISIBLE);
        noTransactionsView.setVisibility(View.GONE);
        mModel.transactions(pageSearch, order);
    }

    public void ShowList(){

    }


    private List<ClubTransactionAdapter.Transaction> buildItems(ClubTransactionsResponse clubTransactionsResponse) {
        List<ClubTransactionAdapter.Transaction> items = new ArrayList<>();
        for(ClubTransactionsResponse.Transactions transaction : clubTransactionsResponse.getTransactions()) {
            items.add(new ClubTransactionItem(transaction, this));
        }
        return items;
    }

    /**
     * notifyDataSetChanged redraws the whole list rather than only the rows added.
     */
    private void addItems(List<ClubTransactionAdapter.Transaction > transactions) {
        mItems.addAll(transactions);
        mAdapter.notifyDataSetChanged();
    }

    private void removeLoading() {
        // Walks the whole list and removes every null loading row, telling the adapter about each
        // removal.
        for (int i = 0; i < mItems.size(); i++) {
            //Search for loaders
            if (mItems.get(i) == null) {
                mItems.remove(i);
                mAdapter.notifyItemRemoved(i);
                // Stepping back one is needed because remove shifts the next element into index i,
                // and without it that element would be skipped.
                i--;
            }
        }
    }
}
