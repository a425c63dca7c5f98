/*
 * Shows the user's balance and a paged list of reward transactions, and loads more pages as the
 * list is scrolled near its end. refresh asks CftyViewModel for the page in pageSearch. The
 * observer then appends the returned rewards, updates the balance, and stores nextPage and the
 * next page number. isLoading is shared by refresh, the observer and the scroll listener, and it
 * blocks a second request while one is in flight. A swipe-to-refresh discards the list and adapter
 * and starts again from page 1 in descending order.
 */
package com.norriza.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norriza.R;
import com.norriza.data.network.model.response.UserCftyBalanceResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.CftyExtractAdapter;
import com.norriza.ui.adapter.cfty.CftyExtractItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.main.viewmodel.CftyViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CftyExtractFragment extends CraftyFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private CftyViewModel mModel;
    private TextView cftyValue;
    private TextView howTo;
    private RecyclerView recyclerView;
    private FrameLayout cftyExtractList;
    private SwipeRefreshLayout refresh;
    private LinearLayout noCftyTransactionView;
    private int pageSearch;
    private boolean nextPage;
    private String order;
    private boolean isLoading;
    private CftyExtractAdapter mAdapter;
    private List<CftyExtractAdapter.Extract> mItems;
    private LinearLayoutManager linearLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that the system calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        mModel.getCftyBalanceResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after the super call leaves no option items while this fragment is shown,
        // including items the host added.
        menu.clear();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.how_to) {
            startActivityForResult(new Intent(getContext(), CftyHowToActivity.class), 14);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cfty_extract, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: views must be found before configViews uses them, and mModel must
        // exist before refresh calls it. The first page is requested as soon as the view is ready.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
        refresh();
    }

    private void initArguments() {

    }

    private void initLayout(View view) {
        refresh = view.findViewById(R.id.refresh);
        cftyValue = view.findViewById(R.id.cfty_value);
        howTo = view.findViewById(R.id.how_to);
        howTo.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.cfty_extract_recycler);
        cftyExtractList = view.findViewById(R.id.cfty_extract_list);
        noCftyTransactionView = view.findViewById(R.id.empty_search);
    }

    private void configViews(View view) {
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        mItems = new ArrayList<>();
        mAdapter = new CftyExtractAdapter(mItems);
        recyclerView.setAdapter(mAdapter);
        refresh.setOnRefreshListener(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Start state is page 1, no known next page and newest first. isLoading starts true so
        // that scrolling cannot start a load before the first response arrives.
        pageSearch = 1;
        nextPage = false;
        order = "desc";
        isLoading = true;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page when the end of the list is near
                if (!isLoading) {
                    // Fires when the last visible position is within two of the end. With 20
                    // items, a last visible position of 18 gives 20 < 21 and loads, while 17 gives
                    // 20 < 20 and does not.
                    if (linearLayoutManager.getItemCount() < (linearLayoutManager.findLastVisibleItemPosition()) + 3) {
                        if (nextPage) {
                            // refresh uses pageSearch, which the last successful response has
                            // already advanced, so this fetches the following page.
                            refresh();
                        }
                    }
                }
            }
        });
    }


    private void configModel() {
        mModel = ViewModelProviders.of(this).get(CftyViewModel.class);
        mModel.getCftyBalanceResponse().observe(getViewLifecycleOwner(), response -> {
            if (response == null) return;

            switch (response.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    if (response.data == null) return;
                    if (response.data.getBalance() != null) {
                        // Formatted to two decimals in the device locale: for example, 12.5 shows
                        // as 12.50, or as 12,50 where a comma is the decimal separator.
                        cftyValue.setText(String.format(Locale.getDefault(), "%.2f", response.data.getBalance()));
                    }
                    if (response.data.getRewards() != null && response.data.getRewards().size() > 0) {
                        addItems(buildItems(response.data));
                    } else if (mItems.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        noCftyTransactionView.setVisibility(View.VISIBLE);
                    }
                    nextPage = response.data.isNextPage();
                    // The next request uses the page after the one returned, so a response for
                    // page 2 sets pageSearch to 3.
                    pageSearch = response.data.getPage() + 1;
                    isLoading = false;

                    showContent();
                    break;
                case ERROR:
                    // isLoading is not reset on this path, so after an error, scrolling requests
                    // no more pages until a swipe refresh.
                    onModelError(response.code, response.message);
                    break;
            }

        });
    }

    private void refresh() {
        // Set before the request so that scroll events during the call cannot start a duplicate
        // load. The empty view is hidden in case a previous response showed it.
        isLoading = true;
        recyclerView.setVisibility(View.VISIBLE);
        noCftyTransactionView.setVisibility(View.GONE);
        mModel.cftyBalance(PreferencesHelper.getUserId(), pageSearch, order);
    }

    private List<CftyExtractAdapter.Extract> buildItems(UserCftyBalanceResponse data) {
        List<CftyExtractAdapter.Extract> extractItems = new ArrayList<>();
        for (UserCftyBalanceResponse.Rewards rewards : data.getRewards()) {
            extractItems.add(new CftyExtractItem(rewards, CftyExtractFragment.this));
        }
        return extractItems;
    }

    private void addItems(List<CftyExtractAdapter.Extract> extractItems) {
        // Appends rather than replaces, because each response carries only one page.
        mItems.addAll(extractItems);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        mItems.clear();
        // A fresh list and adapter replace the old ones, so no rows from earlier pages stay bound
        // to the RecyclerView.
        mItems = new ArrayList<>();
        mAdapter = null;
        mAdapter = new CftyExtractAdapter(mItems);
        recyclerView.setAdapter(mAdapter);
        // The swipe indicator is hidden at once, and during the reload the observer shows progress
        // through showLoading.
        refresh.setRefreshing(false);
        pageSearch = 1;
        nextPage = false;
        order = "desc";
        isLoading = true;
        refresh();
    }
}
