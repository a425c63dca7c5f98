/*
 * Lets the user pick an occupation from a grouped list and returns it to the caller as the
 * activity result. configModel attaches an observer and then asks SelectOccupationViewModel for
 * the occupation groups. On success the groups are kept in searchData and rendered through
 * refreshSearchData, which the filter field's TextWatcher also calls after every edit. The list
 * shows each group header followed by the occupations whose names contain the filter text,
 * ignoring case, and leaves out groups with no match. Tapping an occupation puts its id, name and
 * registration into the result intent, sets RESULT_OK and finishes.
 */
package com.norriza.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SearchOccupationsResponse;
import com.norriza.ui.adapter.OccupationAdapter;
import com.norriza.ui.adapter.occupation.OccupationHeader1;
import com.norriza.ui.adapter.occupation.OccupationItem1;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.profile.viewmodel.SelectOccupationViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity que selecciona oficio
 */
public class SelectOccupationActivity extends CraftyActivity {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing list for mOccupationAdapter, rebuilt in place by refreshSearchData.
     */
    private List<OccupationAdapter.Item> mOccupationItems;
    private OccupationAdapter mOccupationAdapter;

    private Toolbar toolbar;
    private EditText editFilter;

    /**
     * Last successful response, kept so each edit can filter it again locally without a new
     * request; null until the first success.
     */
    private List<SearchOccupationsResponse> searchData;

    private SelectOccupationViewModel mModel;

    public SelectOccupationActivity() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_occupation);
        initLayout();
        configViews();
        configModel();
    }

    @Override
    protected void onDestroy() {
        mModel.getSearchOccupationsResponse().removeObservers(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow enabled in configViews goes back without setting a result, so the
            // caller receives RESULT_CANCELED.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
        }

        return super.onOptionsItemSelected(item);
    }

    // Métodos privados

    private void initLayout() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = findViewById(R.id.occupation_recycler);
        editFilter = findViewById(R.id.edit_filter);
    }

    private void configViews() {
        // Barra superior
        setSupportActionBar(toolbar);
        setTitle(R.string.soccupation_select_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        editFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit filters the cached searchData again; until data has arrived, the list
                // stays empty.
                refreshSearchData();
            }
        });

        setupRecycler();
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(SelectOccupationViewModel.class);

        // LOADING shows the loading state, SUCCESS caches the groups and renders them with the
        // current filter, and ERROR passes the code and message to onModelError.
        mModel.getSearchOccupationsResponse().observe(this, listResource -> {
            switch (listResource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    searchData = listResource.data;
                    // Applies whatever the user has already typed, so text entered during loading
                    // still filters the first result.
                    refreshSearchData();
                    showContent();
                    break;
                case ERROR:
                    onModelError(listResource.code,
                            listResource.message);
                    break;
            }
        });

        // Runs after the observer is attached, so the outcome of this load reaches the switch
        // above.
        mModel.occupations();
    }

    private void setupRecycler() {
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mOccupationItems = new ArrayList<>();
        mOccupationAdapter = new OccupationAdapter(mOccupationItems);
        mRecyclerView.setAdapter(mOccupationAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Builds the full grouped list with no filter: one header per group, then one clickable item
     * per occupation, whose result carries only the id and the name.
     */
    private List<OccupationAdapter.Item> buildItems(final List<SearchOccupationsResponse> searchOccupationsResponseList) {
        List<OccupationAdapter.Item> top = new ArrayList<>();

        for (SearchOccupationsResponse searchOccupationsResponse: searchOccupationsResponseList) {
            top.add(new OccupationHeader1(searchOccupationsResponse.getGroupOccupationId(),
                    searchOccupationsResponse.getGroupOccupationName()));
            for (SearchOccupationsResponse.Occupation occupations: searchOccupationsResponse.getOccupations()) {
                OccupationAdapter.Item item = new OccupationItem1(occupations.getId(),
                        occupations.getName(),
                        occupations.getProfessionalRegistration());
                item.setListener(new OccupationAdapter.Item.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        // The cast holds because item was created as an OccupationItem1 just
                        // above.
                        OccupationItem1 occupationItem1 = (OccupationItem1) item;
                        Intent data = new Intent();
                        data.putExtra("occupation_id", occupationItem1.getOccupationId());
                        data.putExtra("occupation_name", occupationItem1.getOccupationName());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
                top.add(item);
            }
        }

        return top;
    }

    /**
     * Appends to the adapter's backing list and redraws the whole list.
     */
    private void addItems(List<OccupationAdapter.Item> top) {
        mOccupationItems.addAll(top);
        mOccupationAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the visible list from searchData using the current filter text; it is called after
     * each successful load and after each edit.
     */
    private void refreshSearchData() {
        boolean addHeader = false;
        List<OccupationAdapter.Item> items = new ArrayList<>();
        String textToSearch = editFilter.getText().toString();
        // The list is cleared before the null check; with no data yet it was already empty,
        // because only this method fills it.
        mOccupationItems.clear();

        if (searchData != null) {
            for (SearchOccupationsResponse searchOccupationsResponse : searchData) {
                // Reset for each group, so whether a header stays depends only on that group's own
                // occupations.
                addHeader = false;
                OccupationHeader1 occupationHeader1 = new OccupationHeader1(searchOccupationsResponse.getGroupOccupationId(),
                        searchOccupationsResponse.getGroupOccupationName());
                // The header is added before it is known whether any occupation matches, which
                // keeps it ahead of its items, and it is removed afterwards if none did.
                items.add(occupationHeader1);
                for (SearchOccupationsResponse.Occupation occupations : searchOccupationsResponse.getOccupations()) {
                    // Case-insensitive substring match: the filter "ele" matches "Electricista".
                    // An empty filter matches every name, so every group with at least one
                    // occupation is shown.
                    if (occupations.getName().toLowerCase().contains(textToSearch.toLowerCase())) {
                        addHeader = true;
                        OccupationAdapter.Item item = new OccupationItem1(occupations.getId(),
                                occupations.getName(),
                                occupations.getProfessionalRegistration());
                        item.setListener(new OccupationAdapter.Item.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view) {
                                OccupationItem1 occupationItem1 = (OccupationItem1) item;
                                Intent data = new Intent();
                                data.putExtra("occupation_id", occupationItem1.getOccupationId());
                                data.putExtra("occupation_name", occupationItem1.getOccupationName());
                                // Besides the id and name, this result carries the professional
                                // registration under occupation_reg.
                                data.putExtra("occupation_reg", occupationItem1.getProfessionalRegistration());
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        });
                        items.add(item);
                    }
                }
                // Quitar la cabecera de los grupos sin coincidencias
                if (!addHeader) {
                    items.remove(occupationHeader1);
                }
            }

            // The adapter is notified once, after the whole filtered list is in place.
            mOccupationItems.addAll(items);
            mOccupationAdapter.notifyDataSetChanged();
        }
    }
}
