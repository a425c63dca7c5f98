/*
 * Shows the reviews of type "received" for the user in the fragment arguments as a paged list.
 * Tapping a row opens WorkOrderReviewActivity with the work order and rating ids. onViewCreated
 * binds the views, the adapter and a scroll listener, observes the ProfileViewModel reviews
 * LiveData, and then requests page 1. Each successful response is appended to mItems and sets
 * pageSearch to the server's page plus one, while isLoading and nextPage control scroll paging.
 * Any activity result clears the list and reloads from page 1.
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
import com.norriza.ui.workorder.WorkOrderReviewActivity;
import com.norriza.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RatingReceivedFragment extends CraftyFragment implements View.OnClickListener {

    /**
     * Comes from the "user_id" argument and defaults to 0 when that key is not present.
     */
    long userId;

    private List<ProfileReviewAdapter.Item> mItems;

    private LinearLayoutManager linearLayoutManager;

    private ProfileReviewAdapter mAdapter;

    /**
     * nextPage reflects the latest response, pageSearch is the page the next refresh() requests,
     * and isLoading stops scroll paging while a request is pending.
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
    public void onClick(View v) {
        // Only views with id item_rating are handled, and each such view's tag must be an Integer
        // index into mItems.
        if (v.getId() == R.id.item_rating) {

            int itemPos = (int) v.getTag();

            LogUtils.logDebug("clicou para replica %d", itemPos);

            Intent i = new Intent(getActivity(), WorkOrderReviewActivity.class);
            // Both extras come from the same RatingItem. The cast is valid because buildItems puts
            // only RatingItem objects into mItems.
            i.putExtra("work_order_id", ((RatingItem) mItems.get(itemPos)).getReview().getWorkOrderId());
            i.putExtra("rating_id", ((RatingItem) mItems.get(itemPos)).getReview().getRatingId());
            // Request code 44 is sent, but onActivityResult ignores it and reloads on every
            // result.
            startActivityForResult(i, 44);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Paging goes back to page 1, with isLoading set so that scroll events wait for the
        // reload.
        pageSearch = 1;
        nextPage = false;
        isLoading = true;

        // Cleared before refresh(), since new pages are always appended to mItems.
        mItems.clear();
        mAdapter.notifyDataSetChanged();

        refresh();
    }

    private void initArguments() {
        // The bundle is used without a null check, so arguments must be supplied.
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

        // isLoading starts true so that scrolling cannot fetch anything until the first response
        // arrives.
        pageSearch = 1;
        nextPage = false;
        isLoading = true;

        // Paging
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // Example: with 30 items, a last visible position of 27 gives 30 < 30, which is
                // false; position 28 gives 30 < 31, so the next page loads once the last visible
                // row is within two of the end.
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

        // A response kept from an earlier view is skipped; refresh() reloads into the new list.
        final Object previous = mModel.getReviewsResponse().getValue();

        mModel.getReviewsResponse().observe(getViewLifecycleOwner(),resource -> {
            // Reference equality means only the object already stored is skipped; a fresh response
            // is handled even if its contents match.
            if (resource == previous) {
                return;
            }
            // Statuses other than SUCCESS and ERROR are not handled by this switch.
            switch (resource.status){
                case SUCCESS:
                    // An empty page shows the no-reviews view only when no rows are loaded yet;
                    // otherwise existing rows remain.
                    if (resource.data.getReviews().size() > 0) {
                        addItems(buildItems(resource.data));
                    } else if (mItems.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        noReviewsView.setVisibility(View.VISIBLE);
                    }

                    nextPage = resource.data.getNextPage();
                    // Example: a response for page 3 sets pageSearch to 4.
                    pageSearch = resource.data.getPage() + 1;
                    // Reset here and on ERROR, so scrolling can load a page again.
                    isLoading = false;

                    showContent();
                    break;
                // Items and paging values are left as they were, so scrolling can ask for the same
                // page again while nextPage is true.
                case ERROR:
                    isLoading = false;
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
    }

    private void refresh() {

        // Set before sending so that further scroll callbacks do not request the same page twice.
        isLoading = true;

        // Shows the list again in case a previous empty response hid it.
        recyclerView.setVisibility(View.VISIBLE);
        noReviewsView.setVisibility(View.GONE);


        Map<String, String> data = new HashMap<>();
        data.put("page", Integer.toString(pageSearch));
        data.put("order", "desc");
        data.put("type","received");

        // The reply reaches the observer registered in configModel.
        mModel.reviews(userId, data);
    }

    private List<ProfileReviewAdapter.Item> buildItems(UserReviewsResponse data){
        List<ProfileReviewAdapter.Item> items = new ArrayList<>();

        for (UserReviewsResponse.Review r : data.getReviews()) {
            // Each review is wrapped with this fragment and a fixed number.
            ProfileReviewAdapter.Item item = new RatingItem(r, this, 1);
            items.add(item);
        }

        return items;
    }

    private void addItems(List<ProfileReviewAdapter.Item> items){
        // New items are appended after earlier pages, and the adapter is told to rebind
        // everything.
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
    }
}
