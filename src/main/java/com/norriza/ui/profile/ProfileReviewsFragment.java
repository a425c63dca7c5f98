/*
 * Shows the reviews a user has received as a paged vertical list, loading one page at a time
 * through the activity-scoped ProfileViewModel. onViewCreated reads the arguments, builds the
 * list, attaches the observer and requests page 1. Each successful response appends its reviews,
 * or replaces the list when it is page 1, and records the next page number and whether more pages
 * exist. A scroll listener asks for the next page once the end of the list comes into view. The
 * isLoading flag is set by each request and cleared by its response, and it stops scrolling from
 * firing another request while one is pending.
 */
package com.norriza.ui.profile;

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
import com.norriza.data.network.model.response.UserReviewsResponse;
import com.norriza.ui.adapter.ProfileReviewAdapter;
import com.norriza.ui.adapter.profilereview.ProfileReviewItem1;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.profile.viewmodel.ProfileViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragmento de revisiones del profesional
 */
public class ProfileReviewsFragment extends CraftyFragment {

    /**
     * Whose reviews are requested; read from the user_id argument, 0 when absent.
     */
    private long userId;
    /**
     * Sent as occupation_id only when greater than 0, so the default 0 leaves that parameter out
     * of the request.
     */
    private long occupationId;
    /**
     * Sent as the profile parameter; defaults to "worker" when the argument is missing.
     */
    private String userProfile;
    /**
     * Page to request next: starts at 1 and becomes the returned page plus one after each success.
     */
    private int pageSearch;
    /**
     * Taken from the last successful response; while false, the scroll listener loads nothing
     * more.
     */
    private boolean nextPage;
    /**
     * True from a request until its response, whether success or error; it also starts true, so
     * scrolling before the first response cannot trigger a load.
     */
    private boolean isLoading;

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing list shared with mAdapter; changes to it only show after notifyDataSetChanged.
     */
    private List<ProfileReviewAdapter.Item> mItems;
    private ProfileReviewAdapter mAdapter;

    /**
     * Obtained with the activity as scope, so this instance is shared with other users of
     * ProfileViewModel in the same activity.
     */
    private ProfileViewModel mModel;

    /**
     * Shown for a successful response with no reviews and hidden again at the start of every
     * request.
     */
    private LinearLayout noReviewsView;

    public ProfileReviewsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_reviews, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the arguments and views must exist before the observer can fill them, and
        // refresh needs mModel, so configModel has to run before it.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
        refresh();
    }

    @Override
    public void onDestroyView() {
        mModel.getReviewsResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        // The fragment needs arguments, because the bundle is used without a null check.
        userId = bundle.getLong("user_id", 0);
        occupationId = bundle.getLong("occupation_id", 0);
        userProfile = bundle.getString("user_profile", "worker");
    }

    private void initLayout(View view) {
        recyclerView = view.findViewById(R.id.view_reviews);
        noReviewsView = view.findViewById(R.id.no_reviews);
    }

    private void configViews(View view) {
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        mItems = new ArrayList<>();
        mAdapter = new ProfileReviewAdapter(mItems);
        recyclerView.setAdapter(mAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        // Paginador
        pageSearch = 1;
        nextPage = false;
        isLoading = true;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more when no request is pending and one of the last two items is visible:
                // with 20 items, a last visible position of 18 gives 20 < 21 and fires, while 17
                // gives 20 < 20 and does not.
                if (!ProfileReviewsFragment.this.isLoading && linearLayoutManager.getItemCount() < linearLayoutManager.findLastVisibleItemPosition() + 3) {
                    if (ProfileReviewsFragment.this.nextPage) {
                        ProfileReviewsFragment.this.refresh();
                    }
                }
            }
        });
    }

    private void configModel() {
        mModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);

        mModel.getReviewsResponse().observe(getViewLifecycleOwner(), userReviewsResponseResource -> {
            switch (userReviewsResponseResource.status) {
                case SUCCESS:
                    if (userReviewsResponseResource.data.getReviews().size() > 0) {
                        List<ProfileReviewAdapter.Item> items = buildItems(userReviewsResponseResource.data);
                        // Page 1 means a fresh load, so older items are dropped before appending;
                        // later pages go after the existing ones.
                        if (userReviewsResponseResource.data.getPage() == 1) {
                            mItems.clear();
                        }
                        addItems(items);
                    }
                    else {
                        // Shown for any successful page with no reviews; items already in the list
                        // stay in place.
                        noReviewsView.setVisibility(View.VISIBLE);
                    }
                    nextPage = userReviewsResponseResource.data.getNextPage();
                    // The next request asks for the page after the one just returned, for example
                    // page 1 gives pageSearch 2.
                    pageSearch = userReviewsResponseResource.data.getPage() + 1;
                    isLoading = false;
                    showContent();
                    break;
                case ERROR:
                    onModelError(userReviewsResponseResource.code,
                            userReviewsResponseResource.message);
                    // An error leaves nextPage and pageSearch unchanged, so a later scroll
                    // requests the same page again if more pages were expected.
                    isLoading = false;
                    break;
            }

        });
    }

    // Métodos privados

    private void refresh() {
        // Marked as loading before the call, so the scroll listener cannot issue a second request
        // for the same page.
        isLoading = true;
        noReviewsView.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put("page", Integer.toString(pageSearch));
        params.put("order", "desc");
        params.put("profile", userProfile);
        params.put("type", "received");
        if (occupationId > 0) {
            params.put("occupation_id", Long.toString(occupationId));
        }
        mModel.reviews(userId, params);
    }

    /**
     * Wraps each review in a ProfileReviewItem1, keeping the order of the response.
     */
    private List<ProfileReviewAdapter.Item> buildItems(final UserReviewsResponse userReviewsResponse) {
        List<ProfileReviewAdapter.Item> top = new ArrayList<>();
        for (UserReviewsResponse.Review review: userReviewsResponse.getReviews()) {
            top.add(new ProfileReviewItem1(review));
        }

        return top;
    }

    private void addItems(List<ProfileReviewAdapter.Item> top) {
        mItems.addAll(top);
        mAdapter.notifyDataSetChanged();
    }
}
