/*
 * Shows the reviews of type "submitted" for the user named in the fragment arguments as a paged
 * list with dividers. onViewCreated reads the user id, binds the views, builds the adapter and
 * scroll listener, subscribes to the ProfileViewModel reviews LiveData, and then asks for page 1.
 * Each successful response is appended to mItems and moves pageSearch to the server's page plus
 * one. isLoading and nextPage decide whether scrolling may request another page. Any activity
 * result clears the list and starts again from page 1.
 */
package com.norriza.ui.rating;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.UserReviewsResponse;
import com.norriza.ui.adapter.ProfileReviewAdapter;
import com.norriza.ui.adapter.rating.RatingItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.profile.viewmodel.ProfileViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RatingFulfilledFragment extends CraftyFragment implements View.OnClickListener {

    /**
     * Read from the "user_id" argument; it is 0 when that key is absent.
     */
    long userId;

    private List<ProfileReviewAdapter.Item> mItems;

    private LinearLayoutManager linearLayoutManager;

    private ProfileReviewAdapter mAdapter;

    /**
     * nextPage comes from the latest response and gates scroll paging, pageSearch is the page the
     * next refresh() requests, and isLoading is true while a request is outstanding.
     */
    private boolean nextPage;
    private int pageSearch;
    private boolean isLoading;

    private RecyclerView recyclerView;

    private LinearLayout noReviewsView;

    private ProfileViewModel mModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rating_fulfilled, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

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

        // Runs for every request and result code. Paging is reset, and isLoading is set, so
        // scrolling cannot ask for page 2 before the new page 1 arrives.
        pageSearch = 1;
        nextPage = false;
        isLoading = true;

        // The list is cleared first; otherwise the reloaded page 1 would be appended after the old
        // items.
        mItems.clear();
        mAdapter.notifyDataSetChanged();

        refresh();
    }

    @Override
    public void onClick(View v) {

    }

    private void initArguments() {
        // Arguments must be set, because the bundle is dereferenced without a null check.
        Bundle bundle = getArguments();
        userId = bundle.getLong("user_id",0);
    }

    private void initLayout(View view) {
        recyclerView = view.findViewById(R.id.recycler_rating_received);
        noReviewsView = view.findViewById(R.id.no_reviews);
    }

    private void configViews(View view) {

        linearLayoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(linearLayoutManager);

        mItems = new ArrayList<>();

        mAdapter = new ProfileReviewAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);

        recyclerView.addItemDecoration(dividerItemDecoration);

        // isLoading starts true so that no scroll event can request a page before the first
        // response arrives.
        pageSearch = 1;
        nextPage = false;
        isLoading = true;

        // Paging
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // Example: with 20 items and the last visible row at position 17, the test is 20 <
                // 20, which is false. At position 18 it is 20 < 21, so the next page is requested
                // once the last visible row is within two of the end.
                if (!isLoading &&
                        (linearLayoutManager.getItemCount() < linearLayoutManager.findLastVisibleItemPosition() + 3) &&
                        nextPage) {

                    refresh();
                }
            }
        });
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

        // A response kept from an earlier view is skipped; refresh() reloads from page 1.
        final Object previous = mModel.getReviewsResponse().getValue();

        mModel.getReviewsResponse().observe(getViewLifecycleOwner(),resource -> {
            // The comparison is by reference, so only the exact object held before observing is
            // skipped; a new response with equal contents is still handled.
            if (resource == previous) {
                return;
            }
            // Any status other than SUCCESS or ERROR is ignored by this switch.
            switch (resource.status){
                case SUCCESS:
                    // An empty page shows the no-reviews view only when nothing has been loaded
                    // yet; after earlier pages the list stays as it is.
                    if (resource.data.getReviews().size() > 0) {
                        addItems(buildItems(resource.data));
                    } else if (mItems.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        noReviewsView.setVisibility(View.VISIBLE);
                    }

                    nextPage = resource.data.getNextPage();
                    // Example: a response for page 2 sets pageSearch to 3 for the next scroll
                    // request.
                    pageSearch = resource.data.getPage() + 1;
                    // Cleared here and on ERROR, so scrolling can request a page again.
                    isLoading = false;

                    showContent();
                    break;
                // On ERROR, mItems, pageSearch and nextPage stay unchanged, so a later scroll asks
                // for the same page again if nextPage is still true.
                case ERROR:
                    isLoading = false;
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
    }

    private void refresh() {

        // Set before the request so the scroll listener cannot send a second one for the same
        // page.
        isLoading = true;

        // The list is shown again in case an earlier empty response hid it.
        recyclerView.setVisibility(View.VISIBLE);
        noReviewsView.setVisibility(View.GONE);

        Map<String, String> data = new HashMap<>();
        data.put("page", Integer.toString(pageSearch));
        data.put("order", "desc");
        data.put("type","submitted");

        // The result comes back through the reviews LiveData observed in configModel, not as a
        // return value.
        mModel.reviews(userId, data);
    }

    private List<ProfileReviewAdapter.Item> buildItems(UserReviewsResponse data){
        List<ProfileReviewAdapter.Item> items = new ArrayList<>();

        for (UserReviewsResponse.Review r : data.getReviews()) {
            // Each review is wrapped together with this fragment and a fixed number.
            ProfileReviewAdapter.Item item = new RatingItem(r, this, 2);
            items.add(item);
        }

        return items;
    }

    private void addItems(List<ProfileReviewAdapter.Item> items){
        // Items are appended rather than replaced, which lets pages build up; notifyDataSetChanged
        // then redraws the whole list.
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
    }
}
