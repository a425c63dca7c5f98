/*
 * Shows the occupations of one occupation group, loaded through SelectOccupationViewModel for the
 * group id passed in the arguments, and lets the user narrow them with a text filter. The observer
 * keeps the latest response in searchData. refreshSearchData rebuilds the displayed list from that
 * response's first group whenever data arrives, the filter text changes or the user swipes to
 * refresh. Tapping a row opens SearchWorkerActivity with the chosen occupation's id and name.
 */
package com.norriza.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norriza.R;
import com.norriza.data.network.model.response.SearchOccupationsResponse;
import com.norriza.ui.adapter.SearchOccupationAdapter;
import com.norriza.ui.adapter.search.SearchOccupationItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.profile.viewmodel.SelectOccupationViewModel;
import com.norriza.utils.LogUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchOccupationFragment
        extends CraftyFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SelectOccupationViewModel mModel;

    private RecyclerView occupationRecycler;
    /**
     * Occupations matching the current filter, rebuilt by refreshSearchData and then copied into
     * mItemsToShow.
     */
    private List<SearchOccupationAdapter.Occupation> mItems;
    /**
     * Backing list of mAdapter, and the list onClick indexes by row position.
     */
    private List<SearchOccupationAdapter.Occupation> mItemsToShow;
    private SearchOccupationAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;

    private SwipeRefreshLayout refresh;
    /**
     * Group id read from the arguments, 0 when the key is absent, and passed to occupations() in
     * configModel.
     */
    private Long occupationGroupId;

    private AppCompatImageView occupationGroupImage;
    private AppCompatTextView occupationGroupName;
    private RelativeLayout occupationGroup;

    private EditText editFilter;

    /**
     * Last successful response, of which only the first element is read. While it is null, each
     * rebuild yields an empty list.
     */
    private List<SearchOccupationsResponse> searchData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public void onDestroyView() {
        this.mModel.getSearchOccupationsResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_occupation: {
                // The tag position indexes mItemsToShow, the adapter's own list, so it points at
                // the right item even while a filter is active.
                int position = (int) view.getTag();
                SearchOccupationItem item = (SearchOccupationItem) mItemsToShow.get(position);
                LogUtils.logDebug("clicou %d %s", position, item.getName());

                Intent intent = new Intent(getActivity(), SearchWorkerActivity.class);
                intent.putExtra("search_occupation_id", item.getOccupationId());
                intent.putExtra("search_occupation_name", item.getName());
                startActivityForResult(intent, 45);
                break;
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_occupation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout is bound before configViews attaches the adapter and filter listener, and
        // configModel comes last because its observer renders into them.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    private void initArguments() {
        this.occupationGroupId = getArguments().getLong("search_occupation_group_id", 0);
    }

    private void initLayout(View view) {
        this.refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        this.occupationRecycler = (RecyclerView) view.findViewById(R.id.occupationRecycler);
        this.occupationGroupImage = (AppCompatImageView) view.findViewById(R.id.occupationGroupImage);
        this.occupationGroupName = (AppCompatTextView) view.findViewById(R.id.occupationGroupName);
        this.occupationGroup = (RelativeLayout) view.findViewById(R.id.occupationGroup);
        this.editFilter = (EditText) view.findViewById(R.id.edit_filter);
    }

    private void configViews(View view) {
        this.linearLayoutManager = new LinearLayoutManager(getContext());
        this.occupationRecycler.setLayoutManager(linearLayoutManager);
        this.mItems = new ArrayList<>();
        this.mItemsToShow = new ArrayList<>();
        this.mAdapter = new SearchOccupationAdapter(this.mItemsToShow);
        this.occupationRecycler.setAdapter(mAdapter);

        this.refresh.setOnRefreshListener(this);

        this.editFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit filters the kept searchData again locally, without a new request.
                refreshSearchData();
            }
        });
    }

    private void configModel() {
        this.mModel = ViewModelProviders.of(this).get(SelectOccupationViewModel.class);

        this.mModel.getSearchOccupationsResponse()
                .observe(getViewLifecycleOwner(), resource -> {
                    if (resource != null) {
                        switch (resource.status) {
                            case LOADING:
                                showLoading();
                                break;
                            case SUCCESS:
                                if (resource.data != null) {
                                    List<SearchOccupationsResponse> response = (List<SearchOccupationsResponse>) resource.data;
                                    // The first group's size is logged only when the response has
                                    // at least one group.
                                    if (!response.isEmpty()) {
                                        LogUtils.logDebug("Entradas Occupation(%d)", response.get(0).getOccupations().size());
                                    }
                                    searchData = response;
                                    refreshSearchData();
                                    showContent();
                                }
                                break;

                            case ERROR:
                                onModelError(resource.code, resource.message);
                                break;
                        }
                    }
                });
        // The fetch starts once per view creation, and the observer above renders its result.
        this.mModel.occupations(occupationGroupId);
    }

    private void refreshSearchData() {
        mItems.clear();
        mItemsToShow.clear();
        // Matching is a case-insensitive substring test on the name. A filter of "PAINT" keeps a
        // name "House painter". An empty filter keeps every name, since every string contains "".
        String filter = this.editFilter.getText().toString();
        if (searchData != null && searchData.size() > 0) {
            // The group image and name header come from the first group only. When a value is
            // missing, that view is left unchanged.
            if (this.occupationGroupImage != null && searchData.get(0).getGroupOccupationImage() != null && searchData.get(0).getGroupOccupationImage().getAndroid() != null) {
                Picasso.get().load(searchData.get(0).getGroupOccupationImage().getAndroid()).fit().into(this.occupationGroupImage);
            }
            if (this.occupationGroupImage != null && searchData.get(0).getGroupOccupationName() != null) {
                this.occupationGroupName.setText(searchData.get(0).getGroupOccupationName());
            }
            List<SearchOccupationsResponse.Occupation> sData = searchData.get(0).getOccupations();
            for (int i = 0; i < sData.size(); i++) {
                if (sData.get(i).getName().toLowerCase().contains(filter.toLowerCase())) {
                    mItems.add(new SearchOccupationItem(sData.get(i).getId(), sData.get(i).getName(), null, sData.get(i).getIcon(), this));
                }
            }
        }

        // The group header is hidden while any filter text is present.
        if (filter.length() > 0) {
            this.occupationGroup.setVisibility(View.GONE);
        } else {
            this.occupationGroup.setVisibility(View.VISIBLE);
        }

        // mItemsToShow is filled from mItems after both lists were cleared at the start, so it
        // mirrors exactly the current matches.
        mItemsToShow.addAll(mItems);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Empties the list and binds a fresh adapter without refetching; the list is then rebuilt
        // from the kept searchData.
        mItems.clear();
        // New lists are assigned, so a new adapter over the new mItemsToShow must be set on the
        // RecyclerView. The old adapter still points at the old list.
        mItems = new ArrayList<>();
        mItemsToShow.clear();
        mItemsToShow = new ArrayList<>();
        mAdapter = null;
        mAdapter = new SearchOccupationAdapter(this.mItemsToShow);
        this.occupationRecycler.setAdapter(mAdapter);
        refreshSearchData();
        // The rebuild is synchronous, so the refresh indicator is stopped immediately.
        refresh.setRefreshing(false);
    }
}
