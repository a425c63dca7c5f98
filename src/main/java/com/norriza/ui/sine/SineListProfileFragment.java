/*
 * Shows a paged, pull-to-refresh list of worker profiles for one occupation, searched around a
 * stored location with a state filter. initArguments builds a single SearchSineRequest from the
 * fragment arguments and the stored coordinates, and configModel observes the view model's
 * response and then sends the first search, or opens the location picker when both coordinates are
 * zero. The fields page, nextPage and isLoading are shared by the scroll listener, the observer,
 * onRefresh and onActivityResult. Each request sets isLoading, and a SUCCESS appends rows only
 * while it is set. The filter and location screens return through request codes 71 and 52, which
 * reset paging and send the search again.
 */
package com.norriza.ui.sine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norriza.R;
import com.norriza.data.network.model.request.SearchSineRequest;
import com.norriza.data.network.model.response.SearchSineResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.SineAdapter;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.search.SearchLocationActivity;
import com.norriza.ui.sine.viewmodel.SineViewModel;
import com.norriza.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SineListProfileFragment extends CraftyFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kept across recreation under the key "filter"; resetFilters replaces its states each time it
     * runs.
     */
    SearchSineRequest.SearchSineFilter filter;
    Double locationLatitude;
    Double locationLongitude;
    private AppCompatImageView changeLocation;
    private LinearLayout emptySearch;
    private RecyclerView recyclerView;
    private AppCompatImageView changeFilter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Passed to every row built by buildList, and cleared on refresh so rows built afterwards get
     * an empty name.
     */
    private String locationName = "";
    /**
     * One-based page index: the scroll listener increments it before requesting, and ERROR steps
     * it back when it is above 1.
     */
    private Long page;
    /**
     * Server's flag that more pages exist; the scroll listener requests nothing further while it
     * is false.
     */
    private boolean nextPage;
    /**
     * True while a request is outstanding; it stops duplicate page requests and makes the observer
     * drop SUCCESS values that arrive when nothing was requested.
     */
    private boolean isLoading;
    private String occupationName;
    private Long occupationId;
    private SineViewModel mModel;
    private List<SineAdapter.Item> mItems;
    private SineAdapter mAdapter;
    private SearchSineRequest searchSineRequest;
    private SearchSineResponse searchSineResponse;

    @Override
    public void onDestroyView() {
        mModel.getSearchSineResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_sine_search_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restored before initArguments so that resetFilters keeps the saved filter instead of
        // creating a new one.
        if (savedInstanceState != null) {
            filter = (SearchSineRequest.SearchSineFilter) savedInstanceState.getSerializable("filter");
        }

        initArguments();

        initLayout(view);
        configViews(view);
        configModel();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("filter", filter);
    }

    private void initArguments() {
        Bundle bundle = getArguments();

        // getArguments() must not be null here; a missing id key reads as 0.
        occupationId = bundle.getLong("sine_occupation_id");
        occupationName = bundle.getString("sine_occupation_name");

        // The stored values are floats widened to double; a pair of zeros means no location has
        // been chosen, which configModel checks.
        locationLatitude = (double) PreferencesHelper.getLatitude();
        locationLongitude = (double) PreferencesHelper.getLongitude();

        page = 1L;

        searchSineRequest = new SearchSineRequest();
        searchSineRequest.setLatitude(locationLatitude);
        searchSineRequest.setLongitude(locationLongitude);
        searchSineRequest.setOccupationId(occupationId);
        searchSineRequest.setPage(page);

        // Must run before setFilters so the request carries a non-null filter with the resource
        // states applied.
        resetFilters();
        searchSineRequest.setFilters(filter);
    }

    private void configViews(View view) {

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(occupationName);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // requireNonNull throws if the host activity still has no support action bar after
        // setSupportActionBar.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar())
            .setDisplayHomeAsUpEnabled(true);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        mItems = new ArrayList<>();
        mAdapter = new SineAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Fires when fewer than three positions lie past the last visible one. With 20
                // items, last visible 17 gives 20 < 20, false; last visible 18 gives 20 < 21,
                // true, so the next page is requested. The count includes the trailing null
                // placeholder.
                if (!isLoading && (linearLayoutManager.getItemCount() < (linearLayoutManager.findLastVisibleItemPosition() + 3))) {

                    if (nextPage) {
                        // Pre-increment so that the request carries the new page number.
                        searchSineRequest.setPage(++page);

                        mModel.getSearchSine(searchSineRequest);

                        isLoading = true;
                    }
                }
            }
        });
    }

    private void initLayout(View view) {
        changeLocation = view.findViewById(R.id.change_location);
        changeLocation.setOnClickListener(this);
        changeFilter = view.findViewById(R.id.change_filter);
        changeFilter.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.sine_view);
        refreshLayout = view.findViewById(R.id.refresh);
        emptySearch = view.findViewById(R.id.empty_search);
    }

    private void configModel() {

        mModel = ViewModelProviders.of(this).get(SineViewModel.class);

        mModel.getSearchSineResponse().observe(getViewLifecycleOwner(), resource -> {

            if (resource == null) return;

            switch (resource.status) {
                case LOADING:
                    // The full loading view appears only for the first page; later pages load
                    // behind the placeholder row.
                    if (page == 1L) {
                        showLoading();
                    }
                    break;
                case SUCCESS:
                    if (resource.data != null && isLoading) {
                        searchSineResponse = resource.data;

                        // verificar se há outra página
                        nextPage = resource.data.getNextPage();

                        isLoading = false;

                        // The empty view appears only when page 1 has no workers; an empty later
                        // page leaves the existing list shown.
                        if (resource.data.getPage() == 1 && resource.data.getWorkers().size() == 0) {
                            refreshLayout.setVisibility(View.GONE);
                            emptySearch.setVisibility(View.VISIBLE);
                        } else {
                            refreshLayout.setVisibility(View.VISIBLE);
                            emptySearch.setVisibility(View.GONE);
                        }

                        buildList(searchSineResponse);

                        showContent();
                    }
                    break;
                case ERROR:
                    isLoading = false;
                    // Rolling back means the next scroll retries the same page instead of skipping
                    // it.
                    if (page > 1L) {
                        page--;
                    }
                    onModelError(resource.code, resource.message);
                    break;
                default:
                    break;
            }
        });

        // Until a location is chosen no search is sent; onActivityResult with code 52 sends the
        // first one.
        if (locationLatitude == 0 && locationLongitude == 0) { // sem localização definida
            // abrir tela de busca por localização
            Intent intent = new Intent(getActivity(), SearchLocationActivity.class);
            startActivityForResult(intent, 52);
        } else {
            mModel.getSearchSine(searchSineRequest);

            isLoading = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or data-less results leave the list and request untouched; accepted ones clear
        // the list and restart from page 1.
        if ((requestCode == 71 || requestCode == 52) && resultCode == Activity.RESULT_OK && data != null) {
            page = 1L;
            nextPage = false;
            mItems.clear();
            mAdapter.notifyDataSetChanged();

            if (requestCode == 71) {
                // The returned filter's states are then overwritten by resetFilters whenever the
                // resource array is non-empty.
                filter = (SearchSineRequest.SearchSineFilter) data.getSerializableExtra("sine_search_filter");

                resetFilters();
                searchSineRequest.setFilters(filter);
            }

            if (requestCode == 52) {
                // A missing extra yields 0; the same coordinates are also saved to preferences as
                // floats for later launches.
                searchSineRequest.setLatitude(data.getDoubleExtra("location_latitude", 0));
                searchSineRequest.setLongitude(data.getDoubleExtra("location_longitude", 0));
                locationName = data.getStringExtra("location_name");

                PreferencesHelper.setLatitude((float) data.getDoubleExtra("location_latitude", 0));
                PreferencesHelper.setLongitude((float) data.getDoubleExtra("location_longitude", 0));
            }

            searchSineRequest.setPage(page);

            mModel.getSearchSine(searchSineRequest);

            isLoading = true;
        }
    }

    private void buildList(SearchSineResponse searchSineResponse) {
        // A trailing null is the more-pages placeholder from the previous call; it is removed
        // before new rows are appended.
        if (mItems.size() > 0 && mItems.get(mItems.size() - 1) == null) {
            mItems.remove(mItems.size() - 1);
            mAdapter.notifyItemRemoved(mItems.size());
        }

        for (SearchSineResponse.Worker worker : searchSineResponse.getWorkers()) {
            // Each row opens SineProfileFragment in R.id.content with the worker and occupation
            // ids, on the back stack.
            SineAdapter.Item<SineProfileItem.ViewHolder> item = new SineProfileItem(worker, locationName, this);
            item.setListener(new SineAdapter.Item.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();

                    SineProfileFragment fragment = new SineProfileFragment();

                    Bundle bundle = new Bundle();
                    bundle.putLong("sine_profile_id", worker.getId());
                    bundle.putLong("sine_occupation_id", occupationId);

                    fragment.setArguments(bundle);

                    transaction.replace(R.id.content, fragment);
                    transaction.addToBackStack(null);

                    commitFragmentTransaction(transaction);
                }
            });

            mItems.add(item);
        }

        // A null entry marks that more pages exist; the next buildList call strips it.
        if (searchSineResponse.getNextPage()) {
            mItems.add(null);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_filter:
                Intent intentFilter = new Intent(getActivity(), SineFilterActivity.class);
                // The current filter goes to the picker as its starting value; the result returns
                // with code 71.
                intentFilter.putExtra("sine_search_filter", filter);
                startActivityForResult(intentFilter, 71);
                break;
            case R.id.change_location:
                Intent intentLocation = new Intent(getActivity(), SearchLocationActivity.class);
                startActivityForResult(intentLocation, 52);
                break;
        }
    }

    /**
     * Creates the filter when it is absent and sets its states to the full R.array.sine_states
     * list when that array is non-empty; other filter fields are kept.
     */
    private void resetFilters() {
        if (filter == null) {
            filter = new SearchSineRequest.SearchSineFilter();
        }

        String[] states = getResources().getStringArray(R.array.sine_states);
        if (states.length > 0) {
            filter.setStates(Arrays.asList(states));
        }
    }

    @Override
    public void onRefresh() {
        // The request keeps its filters and coordinates; only the paging and the rows reset.
        page = 1L;
        nextPage = false;

        searchSineRequest.setPage(page);

        locationName = "";

        // manter os filtros
        mItems.clear();
        mAdapter.notifyDataSetChanged();

        // The swipe spinner is hidden at once; a page-1 request shows progress through the LOADING
        // branch instead.
        refreshLayout.setRefreshing(false);

        mModel.getSearchSine(searchSineRequest);

        isLoading = true;

    }

    /**
     * commit() throws IllegalStateException once the state has been saved; the error is logged and
     * the navigation is dropped.
     */
    private void commitFragmentTransaction(FragmentTransaction fragmentTransaction) {
        try {
            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            LogUtils.logError(e, e.getMessage());
        }

    }

}
