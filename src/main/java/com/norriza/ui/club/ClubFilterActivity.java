/*
 * Lets the user choose a name, an order and groups as club filters, then returns them to the
 * caller as the activity result. The previous choices arrive as intent extras. The view model's
 * filter response supplies the order options and the group list, and the observer applies the
 * previous choices to them. Done packs the current name, order and checked group ids under the
 * same keys it read. Clean returns empty values under those keys, and both finish with RESULT_OK.
 */
package com.norriza.ui.club;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubFilterResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.ClubFilterGroupAdapter;
import com.norriza.ui.adapter.club.ClubFilterGroupItem;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.club.viewmodel.ClubViewModel;
import com.norriza.ui.view.SelectableEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClubFilterActivity extends CraftyActivity implements View.OnClickListener {
    private LinearLayoutManager linearLayoutManager;
    /**
     * After each successful load this holds one ClubFilterGroupItem that wraps every group.
     */
    private List<ClubFilterGroupAdapter.Group> mItems;
    /**
     * One flag per group, in reply order; a flag is true when that group's id was among the
     * previously selected ids.
     */
    private List<Boolean> mItemsMarked;
    private ClubFilterGroupAdapter mAdapter;
    private ClubViewModel mModel;

    private String namePreviousSelected, orderPreviousSelected;
    private long[] groupPreviousSelected;
    private Toolbar toolbar;

    private EditText nameFilter;
    private SelectableEditText orderFilter;
    private RecyclerView groupRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_filter);

        // Extras are read first so the previous choices are known when the data arrives.
        // configModel runs last because it starts the request.
        initIntent();
        initLayout();
        configViews();
        configModel();
    }

    @Override
    protected void onDestroy() {
        mModel.getSearchEmporiumFilterResponse().removeObservers(this);
        mItems.clear();
        mItemsMarked.clear();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.form_club_filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                onDonePressed();
                break;
            case R.id.clean_filter:
                onCleanPressed();
                break;
            // The Up arrow acts as back and consumes the event. Done and clean go on to super
            // after finishing.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initIntent(){
        // Any extra may be absent and give null; each later use checks for that.
        namePreviousSelected = getIntent().getStringExtra("club_filter_name");
        orderPreviousSelected = getIntent().getStringExtra("club_filter_order");
        groupPreviousSelected = getIntent().getLongArrayExtra("club_filter_groups");
    }

    private void initLayout() {
        nameFilter = (EditText)findViewById(R.id.name_filter);
        orderFilter = findViewById(R.id.order_filter);
        groupRecycler = findViewById(R.id.groupsRecycler);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.sclub_filter_title);
        setSupportActionBar(toolbar);
    }

    private void configViews(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        linearLayoutManager = new LinearLayoutManager(this);
        groupRecycler.setLayoutManager(linearLayoutManager);
        mItems = new ArrayList<>();
        mItemsMarked = new ArrayList<>();
        mAdapter = new ClubFilterGroupAdapter(mItems);
        groupRecycler.setAdapter(mAdapter);
    }

    private void configModel(){
        mModel = ViewModelProviders.of(this).get(ClubViewModel.class);
        mModel.getSearchEmporiumFilterResponse().observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    if (resource.data == null) return;
                    // The name is restored only when it is non-empty.
                    if (nameFilter != null && namePreviousSelected != null && namePreviousSelected.length() > 0) {
                        nameFilter.setText(namePreviousSelected);
                    }

                    if(orderFilter != null && resource.data.getOrder() != null) {
                        String defaultOrder = null;
                        List<String> values = new ArrayList<>();
                        List<String> keys = new ArrayList<>();
                        // For this one app id, only the "distance" and "online" orders are
                        // offered, in reply order, and "distance" is the default. Otherwise every
                        // order with an id and a label is offered, and the last one flagged as
                        // default wins.
                        if(PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")){
                            List<String> fil = Arrays.asList("distance", "online");
                            defaultOrder = "distance";
                            for (ClubFilterResponse.Order e : resource.data.getOrder()) {
                                if(e != null && e.getId() != null && e.getLabel() != null && fil.contains(e.getId())) {
                                    keys.add(e.getId());
                                    values.add(e.getLabel());
                                }
                            }
                        }else {
                            for (ClubFilterResponse.Order e : resource.data.getOrder()) {
                                if (e != null && e.getId() != null && e.getLabel() != null) {
                                    keys.add(e.getId());
                                    values.add(e.getLabel());
                                    if (e.isDefaul()) {
                                        defaultOrder = e.getId();
                                    }
                                }
                            }
                        }

                        // storesLabels holds the ids and storesNames the labels; setMenuOptions
                        // gets the labels first and the ids second.
                        String[] storesLabels = keys.toArray(new String[keys.size()]);
                        String[] storesNames = values.toArray(new String[values.size()]);

                        orderFilter.setMenuOptions(storesNames, storesLabels);

                        // The default is applied first, then a previous selection overrides it.
                        if (defaultOrder != null && defaultOrder.length() > 0) {
                            orderFilter.setSelection(defaultOrder);
                        }

                        if (orderPreviousSelected != null && orderPreviousSelected.length() > 0) {
                            orderFilter.setSelection(orderPreviousSelected);
                        }
                    }

                    if (groupRecycler != null && resource.data.getGroups() != null) {
                        mItems.clear();
                        mItemsMarked.clear();

                        // For example, previous ids [4, 9] and groups with ids 9 and 2 give the
                        // flags [true, false].
                        for(ClubFilterResponse.Groups t : resource.data.getGroups()){
                            boolean selected = false;
                            if(groupPreviousSelected != null) {
                                for(int i = 0; i < groupPreviousSelected.length; i++){
                                    if(groupPreviousSelected[i] == t.getId()){
                                        selected = true;
                                    }
                                }
                            }

                            if(selected){
                                mItemsMarked.add(true);
                            }else{
                                mItemsMarked.add(false);
                            }
                        }

                        ClubFilterGroupItem groupItem = new ClubFilterGroupItem(resource.data.getGroups(), this, mItemsMarked, this);
                        mItems.add(groupItem);
                        mAdapter.notifyDataSetChanged();
                    }

                    showContent();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
        mModel.searchEmporiumFilter();
    }

    private void onDonePressed(){
        List<Long> checked = new ArrayList<>();
        // The checked ids come from the single group item; if it is absent or has none checked, an
        // empty array is returned.
        if(mItems != null && mItems.size() > 0 && mItems.get(0) != null && mItems.get(0).getCheckedItens() != null && mItems.get(0).getCheckedItens().size() > 0){
            checked = mItems.get(0).getCheckedItens();
        }

        Long[] storesIds = checked.toArray(new Long[checked.size()]);
        // The boxed ids are copied into a primitive long[] for the extra.
        long[] sendIds = new long[storesIds.length];
        for (int i=0; i < storesIds.length; i++) {
            sendIds[i] = storesIds[i];
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("club_filter_name", nameFilter.getText().toString());
        returnIntent.putExtra("club_filter_order", orderFilter.getSelection());
        returnIntent.putExtra("club_filter_groups", sendIds);
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }

    private void onCleanPressed(){
        // Returns an empty name and order and no groups, still as RESULT_OK, so the caller
        // receives cleared filters rather than a cancel.
        long[] sendIds = new long[0];
        Intent returnIntent = new Intent();
        returnIntent.putExtra("club_filter_name", "");
        returnIntent.putExtra("club_filter_order", "");
        returnIntent.putExtra("club_filter_groups", sendIds);
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from any activity launched here sets this activity's result to OK with no data.
        setResult(Activity.RESULT_OK);
    }
}
