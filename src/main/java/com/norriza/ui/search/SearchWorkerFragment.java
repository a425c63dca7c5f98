/*
 * Shows a paged list of workers for one occupation near a location, fed by a view model that
 * answers search requests. The arguments build one request object that is reused for every call;
 * only its page and worker-name fields change afterwards. Each successful page is appended by the
 * observer to the shared item list, so the scroll listener, pull-to-refresh and the name filter
 * all work by editing the request and calling the model again. The page counter, the next-page
 * flag and the isLoading guard are shared by these paths and stop the scroll listener from
 * requesting a page while one is pending.
 */
package com.norriza.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norriza.R;
import com.norriza.data.network.model.request.SearchWorkersRequest;
import com.norriza.data.network.model.response.SearchWorkersResponse;
import com.norriza.ui.adapter.SearchWorkerAdapter;
import com.norriza.ui.adapter.search.SearchWorkerItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.profile.ProfileActivity;
import com.norriza.ui.profile.ProfileBadgePopup;
import com.norriza.ui.schedule.ScheduleAddressActivity;
import com.norriza.ui.search.viewmodel.SearchViewModel;
import com.norriza.utils.LogUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SearchWorkerFragment extends CraftyFragment implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Scoped to this fragment in configModel; its search response LiveData carries LOADING,
     * SUCCESS and ERROR states.
     */
    private SearchViewModel mModel;

    /**
     * Built once in initArguments and changed in place for paging and filtering, so the location
     * and occupation carry over to every later request.
     */
    private SearchWorkersRequest searchWorkersRequest;

    private LinearLayoutManager linearLayoutManager;
    private SearchWorkerAdapter mAdapter;
    /**
     * Backs the adapter; a null entry at the end marks that another page exists and is stripped
     * when that page arrives. It is replaced, not just cleared, on refresh and on filter changes.
     */
    private List<SearchWorkerAdapter.Worker> mItems;

    private LinearLayout emptySearch;
    private SwipeRefreshLayout refresh;
    private RecyclerView workerRecycler;
    private CardView fastSearch;
    private FloatingActionButton  fastSearchButton;

    private Long occupationId;
    private String occupationName;
    private String locationName;

    private double latitude;
    private double longitude;
    /**
     * One-based page number of the last request; incremented before each scroll-triggered request.
     */
    private Integer page;
    /**
     * Copied from each successful response and stays null until the first SUCCESS.
     */
    private Boolean nextpage;
    /**
     * Set after each request and cleared only in the SUCCESS branch, which blocks scroll-triggered
     * requests in between.
     */
    private boolean isLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        mModel.getSearchWorkersResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fast_search:
            case R.id.fast_search_button: {
                Intent intent = new Intent(getContext(), ScheduleAddressActivity.class);
                // Both fast-search views open the address screen with the searched occupation,
                // started for a result under request code 23.
                intent.putExtra("occupation_id", occupationId);
                intent.putExtra("occupation_name", occupationName);

                startActivityForResult(intent, 23);
            }
            break;

            case R.id.item_worker: {
                // The clicked view's tag must hold the row's list position as an Integer, which is
                // unboxed here to index mItems.
                int position = (int) view.getTag();
                SearchWorkerItem item = (SearchWorkerItem) mItems.get(position);

                LogUtils.logDebug("clicou %d %s", position, item.getName());

                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                intent.putExtra("user_id", item.getWorkerid());
                intent.putExtra("occupation_id", occupationId);

                startActivity(intent);
            }
            break;

            case R.id.badge_image: {
                int position = (int) view.getTag();
                SearchWorkerItem item = (SearchWorkerItem) mItems.get(position);

                SearchWorkersResponse.Workers.Badge badge = item.getBadge();

                // A worker without a badge is ignored, so tapping the badge then does nothing.
                if (badge != null) {
                    ProfileBadgePopup profileBadgePopup = new ProfileBadgePopup();
                    profileBadgePopup.setArguments(badge.getImage(), badge.getTitle(), badge.getDescription());
                    profileBadgePopup.show(getChildFragmentManager(), "badge_dialog");
                }
            }
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_worker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the arguments must build the request before configModel sends it, and the
        // views must be found before configViews wires listeners to them.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    private void initArguments() {
        Bundle args = getArguments();

        // A missing numeric argument defaults to 0; a missing occupation name yields null and a
        // missing location name an empty string.
        occupationId = args.getLong("search_occupation_id", 0);
        occupationName = args.getString("search_occupation_name");
        page = 1;
        isLoading = false;
        searchWorkersRequest = new SearchWorkersRequest();

        latitude = args.getDouble("search_latitude", 0);
        longitude = args.getDouble("search_longitude", 0);

        locationName = args.getString("search_location_name", "");

        // Zero on either axis counts as no location for the log message only; the request still
        // gets both values.
        if (longitude != 0 && latitude != 0) {
            LogUtils.logDebug("Latitude: %f Longitude: %f", latitude, longitude);
        } else {
            LogUtils.logDebug("Nao Pegou!!!!");
        }

        searchWorkersRequest.setLatitude(latitude);
        searchWorkersRequest.setLongitude(longitude);
        searchWorkersRequest.setOccupationId(occupationId);
        searchWorkersRequest.setPage(page);
    }

    private void initLayout(View view) {
        refresh = view.findViewById(R.id.refresh);
        workerRecycler = view.findViewById(R.id.workerRecycler);
        emptySearch = view.findViewById(R.id.empty_search);
        fastSearch = view.findViewById(R.id.fast_search);
        fastSearchButton = view.findViewById(R.id.fast_search_button);
    }

    private void configViews(View view) {
        linearLayoutManager = new LinearLayoutManager(getContext());

        workerRecycler.setLayoutManager(linearLayoutManager);

        mItems = new ArrayList<>();
        mAdapter = new SearchWorkerAdapter(mItems);

        workerRecycler.setAdapter(mAdapter);
        refresh.setOnRefreshListener(this);

        fastSearch.setOnClickListener(this);
        fastSearchButton.setOnClickListener(this);

        workerRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isLoading) {
                    // Fires when the last visible position is within two of the end: with 20
                    // items, position 18 gives 20 < 21 and loads, while position 17 gives 20 < 20
                    // and does not.
                    if ((linearLayoutManager.getItemCount() < (linearLayoutManager.findLastVisibleItemPosition() + 3))) {
                        if (nextpage) {
                            LogUtils.logDebug("Loading more!!");
                            // The shared request is advanced in place, so the name filter and
                            // location from earlier calls carry over.
                            searchWorkersRequest.setPage(++page);
                            mModel.getSearchWorkers(searchWorkersRequest);

                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A fresh list and adapter replace the old ones, so rows from the earlier search cannot
        // mix with the reloaded first page.
        mItems.clear();
        mItems = new ArrayList<>();
        mAdapter = null;
        mAdapter = new SearchWorkerAdapter(mItems);

        workerRecycler.setAdapter(mAdapter);

        // The swipe spinner is hidden at once; for page 1 the observer's LOADING branch shows the
        // screen's own loading state instead.
        refresh.setRefreshing(false);

        page = 1;
        searchWorkersRequest.setPage(page);
        // A refresh also drops any name filter set through changeNameFilter.
        searchWorkersRequest.setWorker("");
        mModel.getSearchWorkers(searchWorkersRequest);

        isLoading = true;
    }

    private void configModel() {
        // ViewModelProviders.of(this) ties the model to the fragment, so it outlives a recreated
        // view, while the observer below is bound to the view lifecycle.
        mModel = ViewModelProviders.of(this).get(SearchViewModel.class);

        mModel.getSearchWorkersResponse().observe(getViewLifecycleOwner(), resource -> {
            if (resource == null) return;
            switch (resource.status) {
                case LOADING:
                    // Later pages keep the list on screen; only the first page shows the loading
                    // state.
                    if (page == 1) {
                        showLoading();
                    }
                    break;

                case SUCCESS: {
                    if (resource.data != null) {
                        nextpage = resource.data.getNextPage();

                        LogUtils.logDebug("Entradas Workers(%d)", resource.data.getEntries());

                        // Only an empty first page shows the empty view; an empty later page keeps
                        // the existing list visible.
                        if (resource.data.getPage() == 1 && resource.data.getEntries() == 0) {
                            refresh.setVisibility(View.GONE);
                            emptySearch.setVisibility(View.VISIBLE);
                        } else {
                            refresh.setVisibility(View.VISIBLE);
                            emptySearch.setVisibility(View.GONE);
                        }

                        // Removes the null footer added after the previous page; after each
                        // removal the index steps back and the size is reread, so the element
                        // shifted into that slot is checked too.
                        if (resource.data.getPage() > 1 && mItems.size() > 0) {
                            int size = mItems.size();

                            for (int i = 0; i < size; i++) {
                                if (mItems.get(i) == null) {
                                    mItems.remove(i);
                                    mAdapter.notifyItemRemoved(i);
                                    size = mItems.size();
                                    i--;
                                }
                            }
                        }

                        for (SearchWorkersResponse.Workers worker : resource.data.getWorkers()) {
                            BigDecimal dailyPrice = null;
                            BigDecimal halfDailyPrice = null;

                            // Both prices stay null when the extra fields are absent or the price
                            // itself is missing.
                            if (worker.getExtraFields() != null) {
                                if (worker.getExtraFields().getDailyPrice() != null) {
                                    dailyPrice = worker.getExtraFields().getDailyPrice();
                                } else {
                                    dailyPrice = null;
                                }

                                if (worker.getExtraFields().getHalfDailyPrice() != null) {
                                    halfDailyPrice = worker.getExtraFields().getHalfDailyPrice();
                                } else {
                                    halfDailyPrice = null;
                                }
                            }

                            // Each row also receives this fragment, the View.OnClickListener whose
                            // onClick handles item and badge taps by position tag.
                            mItems.add(new SearchWorkerItem(worker.getId(), worker.getName(), worker.getBio(),
                                    worker.getBadge(), worker.getDistance(), worker.getRatings_count(),
                                    worker.getRatings_avg(), worker.getPrice_avg(), worker.getWorkers().getFull(),
                                    occupationName, locationName, dailyPrice, halfDailyPrice, this));
                        }

                        // A trailing null is the next-page marker that the next page's SUCCESS
                        // removes.
                        if (resource.data.getNextPage()) mItems.add(null);

                        // A full refresh is used because rows may have been removed and appended
                        // in the same pass.
                        mAdapter.notifyDataSetChanged();

                        isLoading = false;
                        showContent();
                    }
                }
                break;

                case ERROR: {
                    // Errors go to the base class handler; isLoading is left set, so scrolling
                    // requests nothing more until a later request succeeds.
                    onModelError(resource.code, resource.message);
                }
                break;
            }
        });

        // The first page is requested only after the observer is attached; isLoading then stops
        // the scroll listener from sending a second request before it arrives.
        mModel.getSearchWorkers(searchWorkersRequest);

        isLoading = true;
    }

    /**
     * Restarts the search at page 1 with a worker-name filter; a null or empty name clears the
     * filter by sending an empty string, and the other request fields keep their values.
     */
    public void changeNameFilter(String nameFilter) {
        mItems.clear();
        mItems = new ArrayList<>();
        mAdapter = null;
        mAdapter = new SearchWorkerAdapter(mItems);

        workerRecycler.setAdapter(mAdapter);

        refresh.setRefreshing(false);

        page = 1;
        searchWorkersRequest.setPage(page);

        if (nameFilter != null && nameFilter.length() > 0) {
            searchWorkersRequest.setWorker(nameFilter);
        } else {
            searchWorkersRequest.setWorker("");
        }

        mModel.getSearchWorkers(searchWorkersRequest);

        isLoading = true;
    }
}
