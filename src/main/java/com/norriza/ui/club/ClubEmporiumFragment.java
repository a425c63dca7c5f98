package com.norriza.ui.club;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norriza.R;
import com.norriza.data.network.model.request.ClubSearchRequest;
import com.norriza.data.network.model.response.ClubChatUnreadResponse;
import com.norriza.data.network.model.response.ClubSearchResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.ClubEmporiumAdapter;
import com.norriza.ui.adapter.club.ClubEmporiumItem;
import com.norriza.ui.adapter.club.ClubEmporiumRecommendItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.club.viewmodel.ClubViewModel;
import com.norriza.ui.main.ClubFragment;
import com.norriza.utils.LogUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists club companies near the location passed in the arguments, filtered by the argument
 * filters, and loads them page by page as the list scrolls. Pull to refresh starts again from page
 * 1. Tapping a company opens ClubEmporiumActivity, and tapping its badge opens ClubBadgePopup.
 */
public class ClubEmporiumFragment extends CraftyFragment implements
    View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private FloatingActionButton chat;

    //ui
    private ClubViewModel mModel;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout refreshLayout;
    private List<ClubEmporiumAdapter.Item> mItems;
    private ClubEmporiumAdapter mAdapter;
    private LinearLayout noEmporiumView;
    private RelativeLayout badgePopup;
    private ImageView badgeImage;
    private ImageView chatCounter;
    private TextView badgeTitle;
    private TextView badgeDescription;
    private TextView chatMessageCounter;
    private TextView understand;

    private String locationName;
    private double locationLatitude;
    private double locationLongitude;
    private String filterName;
    private String filterOrder;
    private long[] filterGroups;


    //paging
    private int pageSearch;
    private ClubSearchRequest clubSearchRequest;
    private boolean nextPage;
    private boolean isLoading;

    //clicks
    private boolean clicked = false;
    private boolean firstLoad = true;

    long emporiumId;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_club_emporium, container, false);
    }

    /**
     * When this page becomes visible, it asks the parent to show its buttons. This only happens
     * when the parent is a ClubFragment.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (getParentFragment() instanceof ClubFragment) {
                ((ClubFragment) getParentFragment()).buttonsVisibility(true);
            }
        }
    }

    /**
     * The order matters. Arguments are read before configViews because the search request is built
     * from the location and filters. Views are bound before configModel because the observers
     * write to them. refresh() runs last so the first search uses the finished request.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
        refresh();
    }

    @Override
    public void onDestroyView() {
        mModel.getSearchResponse().removeObservers(this);
        mModel.getChatUnreadResponse().removeObservers(this);
        super.onDestroyView();
    }

    /**
     * Item and badge views carry their adapter position as an Integer tag. That position indexes
     * mItems, so it must match the current list.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_emporium) {
            int position = (int) v.getTag();
            ClubEmporiumItem clickedItem = (ClubEmporiumItem) mItems.get(position);
            emporiumId = clickedItem.getEmporiumId();
            clicked = true;
            Intent intent = new Intent(getActivity(), ClubEmporiumActivity.class);
            intent.putExtra("club_company_id", emporiumId);
            startActivityForResult(intent, 51);
        } else if (id == R.id.badge_image) {
            int position = (int) v.getTag();
            ClubEmporiumItem clickedItem = (ClubEmporiumItem) mItems.get(position);
            ClubBadgePopup popup = new ClubBadgePopup();
            popup.setArguments(clickedItem.getBadgeImage(),
                clickedItem.getCompanie().getBadge().getTitle(),
                clickedItem.getCompanie().getBadge().getDescription());
            // From Lollipop on, the badge view is animated into the popup as a shared element. The
            // transition name, the shared element name and the dialog tag all use the same
            // "badge_dialog_" + id string, so they must stay identical.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setSharedElementReturnTransition(
                    TransitionInflater.from(getActivity())
                        .inflateTransition(R.transition.change_image_transform));
                setExitTransition(TransitionInflater.from(getActivity())
                    .inflateTransition(android.R.transition.explode));
                popup.setSharedElementEnterTransition(
                    TransitionInflater.from(getContext())
                        .inflateTransition(R.transition.change_image_transform));
                ViewCompat.setTransitionName(v,
                    "badge_dialog_" + clickedItem.getEmporiumId());
                popup.show(getFragmentManager().beginTransaction()
                        .addToBackStack("badge_transition")
                        .addSharedElement(v, "badge_dialog_" + clickedItem.getEmporiumId()),
                    "badge_dialog_" + clickedItem.getEmporiumId());
            } else {
                popup.show(getChildFragmentManager(),
                    "badge_dialog_" + clickedItem.getEmporiumId());
            }
        } else if (id == R.id.understand) {
            badgePopup.setVisibility(View.GONE);
        } else if (id == R.id.chat) {
            startActivityForResult(new Intent(getActivity(), ClubChatListActivity.class), 51);
        } else if (id == R.id.item_recommend) {
            // The recommend row only reacts in the mscontratamais app, which is also the only app
            // that adds it.
            if (PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {
                onRecommendClicked();
            }
        }
    }

    /**
     * Shares the recommendation text directly to the WhatsApp package. If the app is not
     * installed, startActivity throws, and the catch turns that into a toast.
     */
    private void onRecommendClicked() {
        getActivity().getPackageManager();
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.sclub_emporium_share_message));
        i.setType("text/plain");
        i.setPackage("com.whatsapp");
        try {
            startActivity(i);
        } catch (Exception e) {
            showToast(getString(R.string.sdash_share_error));
        }
    }

    /**
     * The request code is not checked. Returning from any started activity, such as company
     * details or the chat list, reloads the unread chat count when the user is logged in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PreferencesHelper.isLogged()) {
            mModel.unread();
        }
    }

    /**
     * Arguments must be present. A missing name, filter or order becomes "", and missing
     * coordinates become 0.0. filterGroups stays null when absent, which means no group filter.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        this.locationName = arguments.getString("location_name", "");
        this.locationLatitude = arguments.getDouble("location_latitude", 0.0);
        this.locationLongitude = arguments.getDouble("location_longitude", 0.0);
        this.filterName = arguments.getString("club_filter_name", "");
        this.filterOrder = arguments.getString("club_filter_order", "");
        this.filterGroups = arguments.getLongArray("club_filter_groups");
        LogUtils.logDebug("LocationsClubEmporiumFrag: %s %f %f", locationName, locationLatitude,
            locationLongitude);
        if (filterGroups != null) {
            LogUtils.logDebug("LocationsClubEmporiumFrag2: %d", filterGroups.length);
        }
    }

    private void initLayout(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.clubSearchRecycler);
        noEmporiumView = (LinearLayout) view.findViewById(R.id.empty_search);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        badgePopup = (RelativeLayout) view.findViewById(R.id.badge_popup);
        badgeImage = (ImageView) view.findViewById(R.id.badge_image);
        badgeTitle = (TextView) view.findViewById(R.id.badge_title);
        badgeDescription = (TextView) view.findViewById(R.id.badge_description);
        understand = (TextView) view.findViewById(R.id.understand);
        chat = (FloatingActionButton) view.findViewById(R.id.chat);
        chatCounter = (ImageView) view.findViewById(R.id.chat_counter);
        chatMessageCounter = (TextView) view.findViewById(R.id.chat_message_counter);
    }

    /**
     * Builds the first search request for page 1. The company name filter is applied only here.
     * onRefresh keeps whatever name the request already holds.
     */
    private void configViews(View view) {
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        mItems = new ArrayList<>();
        mAdapter = new ClubEmporiumAdapter(mItems);
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this);
        clicked = false;
        firstLoad = true;
        clubSearchRequest = new ClubSearchRequest();
        clubSearchRequest.setLatitude(locationLatitude);
        clubSearchRequest.setLongitude(locationLongitude);
        if (filterGroups != null) {
            List<Long> groups = new ArrayList<>();
            for (long group : filterGroups) {
                groups.add(group);
            }
            clubSearchRequest.setGroups(groups);
        }
        if (filterName != null && filterName.length() > 0) {
            clubSearchRequest.setCompany(filterName);
        }
        if (filterOrder != null && filterOrder.length() > 0) {
            clubSearchRequest.setOrder(filterOrder);
        }
        pageSearch = 1;
        clubSearchRequest.setPage(pageSearch);
        if (PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {
            clubSearchRequest.setApplication("mscontratamais");
        }
        nextPage = false;
        // Loads the next page when the last visible position is within 3 of the end. For example,
        // with 20 items and position 18 visible, 20 < 21 triggers a load. isLoading stops repeat
        // requests while one is pending, and nextPage stops loading after the last page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isLoading && linearLayoutManager.getItemCount()
                    < (linearLayoutManager.findLastVisibleItemPosition() + 3)) {
                    if (nextPage) {
                        refresh();
                    }
                }
            }
        });
        understand.setOnClickListener(this);
        chat.setOnClickListener(this);
        if (!PreferencesHelper.isLogged()) {
            chat.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list and adapter, so old positions held by views no longer apply. It resets the
     * request to page 1. The spinner is hidden at once because page 1 shows its own loading state.
     */
    @Override
    public void onRefresh() {
        mItems.clear();
        mItems = new ArrayList<>();
        mAdapter = null;
        mAdapter = new ClubEmporiumAdapter(mItems);
        recyclerView.setAdapter(mAdapter);
        clubSearchRequest.setLatitude(locationLatitude);
        clubSearchRequest.setLongitude(locationLongitude);
        if (filterGroups != null) {
            List<Long> groups = new ArrayList<>();
            for (long group : filterGroups) {
                groups.add(group);
            }
            clubSearchRequest.setGroups(groups);
        }
        if (filterOrder != null && filterOrder.length() > 0) {
            clubSearchRequest.setOrder(filterOrder);
        }
        pageSearch = 1;
        clubSearchRequest.setPage(pageSearch);
        if (PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {
            clubSearchRequest.setApplication("mscontratamais");
        }
        nextPage = false;
        refreshLayout.setRefreshing(false);
        mModel.search(clubSearchRequest);
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(ClubViewModel.class);
        // Only page 1 shows the full loading state. Later pages rely on the null footer row.
        mModel.getSearchResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    if (pageSearch == 1) {
                        showLoading();
                    }
                    break;

                // Until the first page has arrived, results for other pages are ignored.
                // pageSearch becomes the returned page + 1, so a page 2 response sets the next
                // request to page 3.
                case SUCCESS:
                    if (resource.data != null) {
                        if (firstLoad && resource.data.getPage() != 1) {
                            break;
                        }
                        removeLoading();
                        pageSearch = resource.data.getPage() + 1;
                        nextPage = resource.data.getNextPage();
                        if (resource.data.getCompanies().size() > 0) {
                            List<ClubEmporiumAdapter.Item> items = buildItems(resource.data);
                            // A page 1 result replaces the list instead of appending to it.
                            if (resource.data.getPage() == 1) {
                                mItems.clear();
                            }
                            // A null entry marks the loading footer while more pages exist, and
                            // removeLoading strips it on the next result. The recommend row goes
                            // only after the last page.
                            if (nextPage) {
                                items.add(null);
                            } else if (PreferencesHelper.getAppId()
                                .equals("com.norriza.mscontratamais")) {
                                items.add(new ClubEmporiumRecommendItem(this));
                            }
                            addItems(items);
                        } else {
                            // An empty page still advances the paging state below.
                            noEmporiumView.setVisibility(View.VISIBLE);
                        }
                        clubSearchRequest.setPage(pageSearch);
                        isLoading = false;
                        firstLoad = false;
                        showContent();
                    }
                    break;

                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // A null count leaves the badge as it is. A positive count is shown as digits in the
        // default locale, and zero hides the badge.
        mModel.getChatUnreadResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case SUCCESS:
                    if (resource.data != null) {
                        if (resource.data.getCount() != null) {
                            if (resource.data.getCount() > 0) {
                                chatCounter.setVisibility(View.VISIBLE);
                                chatMessageCounter.setVisibility(View.VISIBLE);
                                chatMessageCounter.setText(
                                    String.format(Locale.getDefault(), "%d",
                                        resource.data.getCount()));
                            } else {
                                chatCounter.setVisibility(View.GONE);
                                chatMessageCounter.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;

                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        if (PreferencesHelper.isLogged()) {
            mModel.unread();
        }
    }

    private void refresh() {
        isLoading = true;
        mModel.search(clubSearchRequest);
    }

    private List<ClubEmporiumAdapter.Item> buildItems(ClubSearchResponse clubEmporiumResponse) {
        List<ClubEmporiumAdapter.Item> items = new ArrayList<>();
        for (ClubSearchResponse.Companies companies : clubEmporiumResponse.getCompanies()) {
            items.add(new ClubEmporiumItem(companies, locationName, this));
        }
        return items;
    }

    private void addItems(List<ClubEmporiumAdapter.Item> items) {
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * After a removal, the index steps back and the bound is recomputed, so adjacent null rows are
     * not skipped. Each removal is notified separately.
     */
    private void removeLoading() {
        for (int i = 0, c = mItems.size(); i < c; i++) {
            if (mItems.get(i) == null) {
                mItems.remove(i);
                mAdapter.notifyItemRemoved(i);
                c = mItems.size();
                i--;
            }
        }
    }

    public void ShowList(){

    }

}
