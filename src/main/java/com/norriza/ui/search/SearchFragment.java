/*
 * Shows occupation groups in a pull-to-refresh list and turns it into an occupation search while
 * the filter box holds text. When the view is created it wires the views, registers observers on
 * SearchViewModel and starts two loads: the groups, which fill the group adapter, and the
 * occupations, which are flattened, sorted and kept as searchData. Each edit of the filter reruns
 * refreshSearchData, which matches query words against name words first and tags second. It then
 * swaps the single RecyclerView between the group and search adapters. Taps on either kind of row
 * come back to onClick, which opens the matching search screen.
 */
package com.norriza.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norriza.R;
import com.norriza.data.network.model.response.SearchOccupationsResponse;
import com.norriza.ui.adapter.SearchAdapter;
import com.norriza.ui.adapter.SearchOccupationAdapter;
import com.norriza.ui.adapter.search.SearchOccupationGroupItem;
import com.norriza.ui.adapter.search.SearchOccupationItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.main.MainActivity;
import com.norriza.ui.search.viewmodel.SearchViewModel;
import com.norriza.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchFragment extends CraftyFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    // Controls
    private SwipeRefreshLayout refresh;
    private RecyclerView occupationGroupRecycler;
    private LinearLayoutManager linearLayoutManager;
    private SearchAdapter mAdapter;
    /**
     * mItems holds every group built from the last response; mItemsToShow is the list object the
     * group adapter renders, so it is refilled in place, and replacing it needs a new adapter, as
     * onRefresh does.
     */
    private List<SearchAdapter.OccupationGroup> mItems;
    private List<SearchAdapter.OccupationGroup> mItemsToShow;

    private EditText editFilter;
    private SearchOccupationAdapter mAdapterSearch;
    /**
     * The list owned by mAdapterSearch, rebuilt on each filter change as name matches followed by
     * tag matches.
     */
    private List<SearchOccupationAdapter.Occupation> mItemsToShowSearch;
    /**
     * Scratch buckets for refreshSearchData, kept apart so that name hits can be listed before tag
     * hits.
     */
    private List<SearchOccupationAdapter.Occupation> mNameItemsSearch;
    private List<SearchOccupationAdapter.Occupation> mTagsItemsSearch;

    // Model
    private SearchViewModel mModel;

    /**
     * All occupations from every group, flattened and sorted by name; it stays null until the
     * occupations load succeeds, and while it is null the filter shows the group list.
     */
    private List<SearchOccupationsResponse.Occupation> searchData;

    /**
     * Compares lowercased names so case does not split the order: plain compareTo would put
     * "Plumber" before "electrician" because uppercase letters sort first, but here "electrician"
     * comes first.
     */
    public static Comparator<SearchOccupationsResponse.Occupation> occupationComparator = new Comparator<SearchOccupationsResponse.Occupation>() {
        public int compare(final SearchOccupationsResponse.Occupation c1, final SearchOccupationsResponse.Occupation c2) {
            return c1.getName().toLowerCase().compareTo(c2.getName().toLowerCase());
        }
    };

    public SearchFragment() {
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        mModel.getSearchOccupationGroupsResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu, including any the host added, so this fragment
        // leaves no option items.
        menu.clear();
    }

    @Override
    public void onClick(final View v) {
        // Both row types take this fragment as click listener and keep their adapter position in
        // the view tag; the view id tells which list that position indexes.
        switch (v.getId()) {
            case R.id.item_occupation_group:
                final int position = (int) v.getTag();
                final SearchOccupationGroupItem item = (SearchOccupationGroupItem) mItemsToShow.get(position);
                LogUtils.logDebug("clicou %d %d %s", position, item.getOccupationGroupId(), item.getName());
                Intent it = new Intent(getActivity(), SearchOccupationActivity.class);
                it.putExtra("search_occupation_group_id", item.getOccupationGroupId());
                startActivityForResult(it, 45);
                break;
            case R.id.item_occupation:
                final int positionOccupation = (int) v.getTag();
                // The position indexes mItemsToShowSearch, the search adapter's list, which is
                // attached only while the filter has text and searchData is loaded.
                final SearchOccupationItem occupation = (SearchOccupationItem) mItemsToShowSearch.get(positionOccupation);
                Intent itOccupation = new Intent(getActivity(), SearchWorkerActivity.class);
                itOccupation.putExtra("search_occupation_id", occupation.getOccupationId());
                itOccupation.putExtra("search_occupation_name", occupation.getName());
                startActivityForResult(itOccupation, 45);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar becomes the action bar only when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            final Toolbar toolbar = view.findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.ssearch_title);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
        // The order matters: views are found before configViews wires them, and configModel runs
        // last because its observers fill the lists and adapters that configViews creates.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    @Override
    public void onRefresh() {
        // Both lists are emptied before reloading, so the group list starts empty until the
        // reload arrives.
        mItems.clear();
        mItems = new ArrayList<>();
        mItemsToShow.clear();
        mItemsToShow = new ArrayList<>();
        mAdapter = null;
        // A fresh adapter is needed because the old one still holds the discarded list; attaching
        // it shows the group list whatever the filter box holds.
        mAdapter = new SearchAdapter(mItemsToShow);
        occupationGroupRecycler.setAdapter(mAdapter);
        // The swipe spinner stops at once; progress is shown instead by showLoading when the
        // reload emits LOADING.
        refresh.setRefreshing(false);
        // The observer from configModel reads the mItems and mItemsToShow fields when it runs, so
        // the reload fills the new lists.
        mModel.getSearchOccupationGroups();
    }

    // -----------------------------------------------------------------
    //
    // Métodos de inicialização
    //
    // -----------------------------------------------------------------

    private void initArguments() {
    }

    private void initLayout(final View view) {
        refresh = view.findViewById(R.id.refresh);
        occupationGroupRecycler = view.findViewById(R.id.occupationGroupRecycler);
        editFilter = view.findViewById(R.id.edit_filter);
    }

    private void configViews(final View view) {
        linearLayoutManager = new LinearLayoutManager(getContext());
        occupationGroupRecycler.setLayoutManager(linearLayoutManager);
        mItems = new ArrayList<>();
        mItemsToShow = new ArrayList<>();
        mAdapter = new SearchAdapter(mItemsToShow);
        occupationGroupRecycler.setAdapter(mAdapter);
        refresh.setOnRefreshListener(this);
        mItemsToShowSearch = new ArrayList<>();
        mNameItemsSearch = new ArrayList<>();
        mTagsItemsSearch = new ArrayList<>();
        // Created but not attached; refreshSearchData swaps it in when the query is non-empty and
        // searchData is loaded.
        mAdapterSearch = new SearchOccupationAdapter(mItemsToShowSearch);
        editFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                // nothing
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // nothing
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Runs after every edit, including clearing the box, which brings the group list
                // back.
                refreshSearchData();
            }
        });
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        // Observed with the view lifecycle, so callbacks stop when the view is destroyed and a new
        // registration is made each time onViewCreated runs.
        mModel.getSearchOccupationGroupsResponse().observe(getViewLifecycleOwner(), resource -> {
            if (resource == null) {
                return;
            }
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    if (resource.data != null) {
                        final int entries = resource.data.size();
                        LogUtils.logDebug("Entradas (%d)", entries);
                        // Both lists are cleared before refilling, so a repeated SUCCESS replaces
                        // the groups instead of appending to them.
                        mItems.clear();
                        mItemsToShow.clear();
                        for (int i = 0; i < entries; i++) {
                            // Each group row gets its id, name, description and Android image from
                            // the response, with this fragment as click listener.
                            mItems.add(new SearchOccupationGroupItem(resource.data.get(i).getId(), resource.data.get(i).getName(), resource.data.get(i).getDescription(), resource.data.get(i).getImage().getAndroid(), this));
                        }
                        // Filled in place because the adapter holds this very list;
                        // notifyDataSetChanged then redraws it.
                        mItemsToShow.addAll(mItems);
                        mAdapter.notifyDataSetChanged();
                        showContent();
                    }
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
        mModel.getSearchOccupationsResponse().observe(getViewLifecycleOwner(), resource -> {
            if (resource == null) {
                return;
            }
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    if (resource.data != null) {
                        // A new list on each SUCCESS, so a repeat replaces searchData instead of
                        // duplicating it; the response holds groups, and their occupations are
                        // flattened into this list.
                        searchData = new ArrayList<>();
                        for (int i = 0; i < resource.data.size(); i++) {
                            searchData.addAll(resource.data.get(i).getOccupations());
                        }
                        // Sorting once here gives both result buckets alphabetical order.
                        Collections.sort(searchData, occupationComparator);
                        // Reapplies the current filter, so a query typed before the occupations
                        // arrived is answered as soon as they do.
                        refreshSearchData();
                    }
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
        // Both loads start only after both observers are registered.
        mModel.getSearchOccupationGroups();
        mModel.occupations();
    }

    private void refreshSearchData() {
        mItemsToShowSearch.clear();
        mNameItemsSearch.clear();
        mTagsItemsSearch.clear();
        final String search = editFilter.getText().toString();
        if (search.length() > 0 && searchData != null) {
            // The query is lowercased, trimmed and split on runs of whitespace, so "  Car Rep "
            // becomes ["car", "rep"].
            final String[] containsSplitted = search.toLowerCase().trim().split("\\s+");
            for (int i = 0; i < searchData.size(); i++) {
                // Procura no name
                final String value = searchList(containsSplitted, Arrays.asList(searchData.get(i).getName().split("\\s+")));
                // The name is split into words, so "elec" matches "Auto Electrician"; a name match
                // adds an item with an empty third field and skips the tag check, so each
                // occupation appears at most once.
                if (value != null) {
                    mNameItemsSearch.add(new SearchOccupationItem(Long.valueOf(searchData.get(i).getId()), searchData.get(i).getName(), "", searchData.get(i).getIcon(), this));
                } else {
                    // Procura na lista de terms
                    final String terms = searchList(containsSplitted, searchData.get(i).getTags());
                    // Only occupations with no name match reach the tag check, and the matched tag
                    // is passed as the item's third field.
                    if (terms != null) {
                        mTagsItemsSearch.add(new SearchOccupationItem(Long.valueOf(searchData.get(i).getId()), searchData.get(i).getName(), terms, searchData.get(i).getIcon(), this));
                    }
                }
            }
            // Name matches come before tag matches, and each group keeps the alphabetical order of
            // searchData.
            mItemsToShowSearch.addAll(mNameItemsSearch);
            mItemsToShowSearch.addAll(mTagsItemsSearch);
            // The search adapter replaces the group adapter on every refresh that has a query,
            // even when nothing matched.
            occupationGroupRecycler.setAdapter(mAdapterSearch);
            mAdapterSearch.notifyDataSetChanged();
        } else {
            occupationGroupRecycler.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    // The first word is always searched; later words only when longer than two characters
    private String searchList(final String[] containsSplitted, final List<String> list) {
        // Returns the first term in list order, in its original case, that starts with an eligible
        // query word; words are tried in order, so a match for an earlier word wins, and null
        // means nothing matched. For example, "ca re" gives ["ca", "re"]: "ca" is tested as the
        // first word and "re" is skipped for having only two characters.
        boolean isFirst = true;
        for (final String value : containsSplitted) {
            if (isFirst || value.length() > 2) {
                for (final String term : list) {
                    // Only the term needs lowercasing because the caller already lowercased the
                    // query; this is a prefix test, so "car" matches "Carpenter" but not "Scar".
                    if (term.toLowerCase().startsWith(value)) {
                        return term;
                    }
                }
            }
            // Cleared after the first word whether or not it matched, so every later word must
            // pass the length test.
            isFirst = false;
        }
        return null;
    }
}
