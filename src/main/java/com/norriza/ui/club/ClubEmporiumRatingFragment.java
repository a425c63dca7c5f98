/*
 * Shows a paged list of reviews for the company whose id comes from the "club_company_id"
 * argument, loaded through the view model's emporium rating response. onViewCreated sets up the
 * views, subscribes, then calls refresh for page 1. Each successful reply appends reviews, stores
 * the next-page flag and moves pageSearch forward, and the scroll listener asks for more near the
 * end of the list. Returning from another activity empties the list and starts again at page 1.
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
import com.norriza.data.network.model.response.ClubEmporiumRatingResponse;
import com.norriza.ui.adapter.ClubEmporiumRatingAdapter;
import com.norriza.ui.adapter.club.ClubEmporiumRatingItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.club.viewmodel.ClubViewModel;

import java.util.ArrayList;
import java.util.List;

public class ClubEmporiumRatingFragment extends CraftyFragment implements View.OnClickListener {

    private List<ClubEmporiumRatingAdapter.Review> mItems;
    private ClubEmporiumRatingAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ClubViewModel mModel;

    private RecyclerView recyclerView;
    private LinearLayout noRatingsView;

    private int pageSearch;
    private String order;
    /**
     * Read from "club_company_id"; it is 0 when the argument is missing.
     */
    long emporiumId;

    private boolean nextPage;
    private boolean isLoading;
    /**
     * True until the first successful reply, so only the first request shows the full loader.
     */
    private boolean firstLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_emporium_rating, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
        // refresh needs mModel and the observer, so it comes after configModel.
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onDestroyView() {
        mModel.getEmporiumRatingResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Resets paging to page 1 in "desc" order and empties the list in place, which is the list
        // the adapter holds, before asking again.
        pageSearch = 1;
        nextPage = false;
        isLoading = true;
        order = "desc";

        mItems.clear();
        mAdapter.notifyDataSetChanged();
        refresh();
    }

    private void initArguments(){
        emporiumId = getArguments().getLong("club_company_id", 0);
    }

    private void initLayout(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.rating_recycler);
        noRatingsView = (LinearLayout)v.findViewById(R.id.no_rating);
    }

    private void configViews(View view){
        this.linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        mItems = new ArrayList<>();
        mAdapter = new ClubEmporiumRatingAdapter(mItems);
        recyclerView.setAdapter(mAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        firstLoad = true;
        pageSearch = 1;
        nextPage = false;
        order = "desc";
        // isLoading starts true so scroll events before the first reply send no request.
        isLoading = true;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same three-item threshold as the products list: with 20 items, the next page is
                // requested once the last visible position reaches 18.
                if (!isLoading && linearLayoutManager.getItemCount() < (linearLayoutManager.findLastVisibleItemPosition() + 3)) {
                    if(nextPage){
                        refresh();
                    }
                }
            }
        });
    }

    private void configModel(){
        mModel = ViewModelProviders.of(this).get(ClubViewModel.class);
        mModel.getEmporiumRatingResponse().observe(getViewLifecycleOwner(), resource -> {
            List<ClubEmporiumRatingAdapter.Review> emporiumProducts;
            switch (resource.status){
                case LOADING:
                    if(firstLoad) {
                        showLoading();
                    }
                    break;
                case SUCCESS:
                    firstLoad = false;
                    if(resource.data == null) {
                        isLoading = false;
                        return;
                    }
                    // A non-empty reply appends its reviews. An empty reply after earlier rows
                    // leaves those rows on screen.
                    if(resource.data.getReviews() != null && resource.data.getReviews().size() > 0) {
                        emporiumProducts = buildItems(resource.data);
                        addItems(emporiumProducts);
                    }else if(mItems.isEmpty()){
                        // An empty reply with nothing listed swaps the list for the no-ratings view.
                        recyclerView.setVisibility(View.GONE);
                        noRatingsView.setVisibility(View.VISIBLE);
                    }
                    // For example, page 1 with another page available sets pageSearch to 2 and
                    // lets scrolling load it.
                    nextPage = resource.data.getNextPage();
                    pageSearch = resource.data.getPage() + 1;
                    isLoading = false;
                    showContent();
                    break;
                case ERROR:
                    isLoading = false;
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
    }

    private void refresh(){
        // isLoading is marked first so the scroll listener does not repeat the request. The list
        // is shown and the no-ratings view hidden until the reply decides otherwise.
        isLoading = true;
        recyclerView.setVisibility(View.VISIBLE);
        noRatingsView.setVisibility(View.GONE);
        mModel.emporiumRating(emporiumId, pageSearch, order);
    }

    private List<ClubEmporiumRatingAdapter.Review> buildItems(ClubEmporiumRatingResponse data) {
        List<ClubEmporiumRatingAdapter.Review> output = new ArrayList<>();
        for (ClubEmporiumRatingResponse.Reviews d : data.getReviews()) {
            // Each review is wrapped with this fragment as its click listener.
            output.add(new ClubEmporiumRatingItem(d, this));
        }
        return output;
    }

    private void addItems(List<ClubEmporiumRatingAdapter.Review> newItems) {
        mItems.addAll(newItems);
        mAdapter.notifyDataSetChanged();
    }
}
