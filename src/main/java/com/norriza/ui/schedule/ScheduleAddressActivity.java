/*
 * Lets the user pick an address to schedule a job, either with a given worker or through a
 * broadcast search for any worker nearby. onCreate reads the intent extras, builds the list,
 * subscribes to three LiveData streams and then starts loading. When a worker id is present,
 * loading the worker's addresses triggers loading the logged-in user's addresses, and the list is
 * built only once that second load succeeds. Tapping an address opens ScheduleDateActivity with a
 * JSON WorkOrder, either at once or after a search result arrives. A successful result from that
 * screen closes this one with RESULT_OK.
 */
package com.norriza.ui.schedule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.Address;
import com.norriza.data.network.model.request.SearchBroadcastRequest;
import com.norriza.data.network.model.response.SearchBroadcastResponse;
import com.norriza.data.network.model.response.UserAddressesResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.data.repository.resource.Resource;
import com.norriza.ui.adapter.AddressAdapter;
import com.norriza.ui.adapter.address.AddressHeader1;
import com.norriza.ui.adapter.address.AddressItem1;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.profile.FormAddressActivity;
import com.norriza.ui.schedule.viewmodel.ScheduleAddressViewModel;
import com.norriza.ui.search.TutorialFastSearchActivity;
import com.norriza.ui.search.viewmodel.SearchViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScheduleAddressActivity extends CraftyActivity implements View.OnClickListener
{
    /**
     * Loads both address lists; mSearchModel separately runs the broadcast search for the
     * no-worker path.
     */
    private ScheduleAddressViewModel mModel;
    private SearchViewModel mSearchModel;

    private Toolbar                toolbar;
    private RecyclerView           mRecyclerView;
    private LinearLayoutManager    mLayoutManager;
    private AddressAdapter         mAdapter;
    private List<AddressAdapter.Item> mItems;
    private FloatingActionButton   addAddressBtn;
    private long workerId;
    private long occupationId;
    private String occupationName;
    /**
     * The fs fields hold the address tapped on the search path, because the search result carries
     * only a count and a distance; checkWorkers reads them back to fill the WorkOrder.
     */
    private long fsAddressId;
    private String fsTitle;
    private Double fsLatitude;
    private Double fsLongitude;

    /**
     * workerAddress stays null when workerId is 0, since only the hirer load runs then; buildItems
     * then skips the worker group.
     */
    private List<Address> workerAddress;
    private List<Address> hirerAddress;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_address);
        // The order matters: workerId must be read before configModel checks it for the tutorial,
        // setupRecycler must create mItems and mAdapter before any observer calls buildItems, and
        // mModel must exist before refresh uses it.
        initIntent();
        initLayout();
        configViews();
        configModel();
        refresh();
    }

    @Override
    protected void onDestroy()
    {
        mModel.getHirerAddressesResponse().removeObservers(this);
        mModel.getWorkerAddressesResponse().removeObservers(this);
        mSearchModel.getSearchBroadcastResponse().removeObservers(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 comes from the address form opened by the add button, so a saved address
        // reloads the lists. Request code 24 comes from ScheduleDateActivity, which both tap paths
        // start.
        if ((requestCode == 4) && (resultCode == RESULT_OK)) {
            refresh();
        }
        else if ((requestCode == 24) && (resultCode == RESULT_OK)) {
            setResult(RESULT_OK);
            // Setting this flag stops configModel from opening the fast-search tutorial on later
            // visits, because the tutorial only starts while the flag is false.
            PreferencesHelper.setFirstFastSearch(true);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.add_address_btn:
                onAddAddressClicked();
                break;
        }
    }

    private void initIntent()
    {
        // A missing extra gives 0, which every later branch treats as "no worker": only the user's
        // own addresses load and a tap starts a broadcast search.
        workerId = this.getIntent().getLongExtra("user_id", 0);
        occupationId = this.getIntent().getLongExtra("occupation_id", 0);
        occupationName = this.getIntent().getStringExtra("occupation_name");
    }

    private void initLayout()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.schedule_location_recycler);
        addAddressBtn = (FloatingActionButton) findViewById(R.id.add_address_btn);
    }

    private void configViews()
    {
        setSupportActionBar(toolbar);
        setTitle(R.string.sschedule_select_address_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        addAddressBtn.setOnClickListener(this);
        setupRecycler();
    }

    private void configModel()
    {
        mModel = ViewModelProviders.of(this).get(ScheduleAddressViewModel.class);
        mSearchModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        mModel.getWorkerAddressesResponse().observe(this, new Observer<Resource<UserAddressesResponse>>()
        {
            @Override
            public void onChanged(@Nullable Resource<UserAddressesResponse> response)
            {
                // The response is dereferenced directly, so a null value posted to this LiveData
                // would throw here.
                switch (response.status) {
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        // Success chains into the hirer load, so the worker group never appears on
                        // its own; an error here means the hirer load never starts.
                        workerAddress = response.data.getAddresses();
                        mModel.hirerAddresses(PreferencesHelper.getUserId());
                        break;
                    case ERROR:
                        onModelError(response.code, response.message);
                        break;
                }
            }
        });
        mModel.getHirerAddressesResponse().observe(this, new Observer<Resource<UserAddressesResponse>>()
        {
            @Override
            public void onChanged(@Nullable Resource<UserAddressesResponse> response)
            {
                switch (response.status) {
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        hirerAddress = response.data.getAddresses();
                        // buildItems merges both groups each time, so the worker addresses from
                        // the earlier load are shown again on a reload.
                        buildItems();
                        showContent();
                        break;
                    case ERROR:
                        onModelError(response.code, response.message);
                        break;
                }
            }
        });

        mSearchModel.getSearchBroadcastResponse().observe(this, new Observer<Resource<SearchBroadcastResponse>>()
        {
            @Override
            public void onChanged(@Nullable Resource<SearchBroadcastResponse> response)
            {
                switch (response.status) {
                    case LOADING:
                        showProgressDialog(getString(R.string.ssearchfast_searching),
                                getString(R.string.ssearchfast_searching_message));
                        break;
                    case SUCCESS:
                        dismissProgressDialog();
                        // A search result without a count or a max distance only dismisses the
                        // progress dialog and nothing else happens.
                        if ((response.data != null) && (response.data.getCount() != null) &&
                                (response.data.getMaxDistance() != null)) {
                            checkWorkers(response.data.getCount(), response.data.getMaxDistance());
                        }
                        break;
                    case ERROR:
                        onModelError(response.code, response.message);
                        break;
                }
            }
        });

        // The tutorial opens only on the fast-search path (workerId 0) and only until a fast
        // search has completed once.
        if (!PreferencesHelper.isFirstFastSearch() && (workerId == 0)) {
            Intent intent = new Intent(this, TutorialFastSearchActivity.class);
            startActivity(intent);
        }

        // finish() does not end onCreate, so refresh still runs after this for a logged-out user.
        if (!PreferencesHelper.isLogged()) {
            finish();
        }
    }

    private void refresh()
    {
        // For example, with workerId 42 the worker's addresses load first and the hirer load
        // follows on success; with workerId 0 only the load for the stored user id runs.
        if (workerId > 0) {
            mModel.workerAddresses(workerId);
        }
        else {
            mModel.hirerAddresses(PreferencesHelper.getUserId());
        }
    }

    private void setupRecycler()
    {

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // addItems refills this list in place and then notifies mAdapter, rather than giving the
        // adapter a new list.
        mItems = new ArrayList<>();
        mAdapter = new AddressAdapter(mItems);
        mRecyclerView.setAdapter(mAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    /** On add address button clicked. */
    private void onAddAddressClicked()
    {
        Intent intent = new Intent(this, FormAddressActivity.class);
        startActivityForResult(intent, 4);
    }

    private void buildItems()
    {
        List<AddressAdapter.Item> items = new ArrayList<>();

        // Each group with at least one address gets its own header. For example, 2 worker
        // addresses and 1 hirer address give 5 rows: header, 2 items, header, 1 item. An empty or
        // null group adds no header.
        if ((workerAddress != null) && (workerAddress.size() > 0)) {
            AddressAdapter.Item groupHeader = newHeader(getString(R.string.sschedule_select_address_worker_title));
            items.add(groupHeader);
            for (Address address : workerAddress) {
                AddressAdapter.Item item = newItem(address.getAddressId(), address.getFullAddress(),
                        address.getLatitude(), address.getLongitude());
                items.add(item);
            }
        }
        if ((hirerAddress != null) && (hirerAddress.size() > 0)) {
            AddressAdapter.Item groupHeader = newHeader(getString(R.string.sschedule_select_address_hirer_title));
            items.add(groupHeader);
            for (Address address : hirerAddress) {
                AddressAdapter.Item item = newItem(address.getAddressId(), address.getFullAddress(),
                        address.getLatitude(), address.getLongitude());
                items.add(item);
            }
        }
        // When both groups are empty, the list is cleared to no rows.
        addItems(items);
    }

    private void addItems(@NonNull List<AddressAdapter.Item> items)
    {
        mItems.clear();
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
    }

    @NonNull
    private AddressAdapter.Item newHeader(@NonNull String title)
    {
        return new AddressHeader1(title);
    }

    /**
     * The title and coordinates are captured by the click listener, so each row carries its own
     * address into the WorkOrder or the search request.
     */
    @NonNull
    private AddressAdapter.Item newItem(long addressId, @NonNull final String title,
                                        @NonNull final Double latitude, @NonNull final Double longitude)
    {
        final long id = addressId;
        AddressAdapter.Item<AddressItem1.ViewHolder> item = new AddressItem1(addressId, title);
        item.setListener(new AddressAdapter.Item.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view)
            {
                // The branch is taken at tap time. With a worker, scheduling goes straight to the
                // date screen; without one, a broadcast search around the tapped coordinates runs
                // first.
                if (workerId > 0) {
                    Gson gson = new Gson();
                    Intent intent = new Intent(getBaseContext(), ScheduleDateActivity.class);
                    ScheduleConfirmActivity.WorkOrder workOrder = new ScheduleConfirmActivity.WorkOrder();

                    workOrder.setWorkerId(workerId);
                    workOrder.setOccupationId(occupationId);
                    workOrder.setOccupationName(occupationName);
                    workOrder.setAddressId(id);
                    workOrder.setAddressText(title);
                    workOrder.setLatitude(latitude);
                    workOrder.setLongitude(longitude);

                    // The WorkOrder is passed as a JSON string under "schedule_work_order"; on
                    // this path it has no worker count or distance.
                    intent.putExtra("schedule_work_order", gson.toJson(workOrder));
                    startActivityForResult(intent, 24);
                }
                else {
                    SearchBroadcastRequest request = new SearchBroadcastRequest();
                    request.setLatitude(latitude);
                    request.setLongitude(longitude);
                    request.setOccupationId(occupationId);

                    // These are stored before the search starts, so the search observer's call to
                    // checkWorkers builds the WorkOrder for the address that was tapped.
                    fsAddressId = id;
                    fsTitle = title;
                    fsLatitude = latitude;
                    fsLongitude = longitude;

                    mSearchModel.getSearchBroadcast(request);
                }
            }
        });
        return item;
    }

    private void checkWorkers(Integer numberWorkers, Double distance)
    {
        // The count was checked for null by the caller, so unboxing it is safe here. For example,
        // a count of 3 with distance 10.0 opens the date screen with workerCount 3, distance 10.0
        // and workerId 0.
        if (numberWorkers > 0) {
            Gson gson = new Gson();
            Intent intent = new Intent(getBaseContext(), ScheduleDateActivity.class);
            ScheduleConfirmActivity.WorkOrder workOrder = new ScheduleConfirmActivity.WorkOrder();

            // workerId is always 0 on this path, because checkWorkers is reached only from the
            // search started when no worker was set.
            workOrder.setWorkerId(workerId);
            workOrder.setOccupationId(occupationId);
            workOrder.setOccupationName(occupationName);
            workOrder.setAddressId(fsAddressId);
            workOrder.setAddressText(fsTitle);
            workOrder.setLatitude(fsLatitude);
            workOrder.setLongitude(fsLongitude);
            workOrder.setWorkerCount(numberWorkers);
            workOrder.setDistance(distance);

            intent.putExtra("schedule_work_order", gson.toJson(workOrder));
            startActivityForResult(intent, 24);
        }
        else {
            // The format string has no placeholders, so the message text is used exactly as
            // written.
            String str = String.format(Locale.getDefault(),
                    "Nenhum profissional encontrado na área de busca escolhida!");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.sdialog_title);
            builder.setMessage(str)
                    .setCancelable(false)
                    .setPositiveButton(R.string.sdialog_ok, new DialogInterface.OnClickListener()
                    {
                        // The only button does nothing beyond closing the dialog; because the
                        // dialog is not cancelable, this button is the only way to dismiss it.
                        public void onClick(DialogInterface dialog, int id)
                        { }
                    });
            AlertDialog alert = builder.create();
            // The check avoids showing a dialog over an activity that is already finishing, for
            // example after the logged-out finish() in configModel.
            if (!isFinishing()) {
                alert.show();
            }
        }
    }

}
