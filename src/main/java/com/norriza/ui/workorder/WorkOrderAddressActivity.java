/*
 * Lets the user choose where a work-order proposal applies: the hirer's address passed in the
 * intent, or the user's own primary public address loaded through ProfileViewModel. onCreate reads
 * the extras, binds the views, then observes the address response and requests the current user's
 * addresses. Tapping either address opens WorkOrderProposalActivity with request code 42 and that
 * address id. A RESULT_OK from it is passed back to the caller and this screen closes. If no
 * primary public address exists, the choice is skipped and the proposal opens straight away with
 * the hirer's address.
 */
package com.norriza.ui.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.Address;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.profile.viewmodel.ProfileViewModel;
import com.norriza.utils.ArrayHelper;

import java.util.Locale;

public class WorkOrderAddressActivity extends CraftyActivity implements View.OnClickListener {

    private ProfileViewModel mModel;

    private Toolbar toolbar;
    private FrameLayout content;

    private TextView hirerAddress;
    private TextView workerAddress;

    /**
     * Both ids are 0 when absent: the hirer id when its extra is missing, the worker id until a
     * matching address loads.
     */
    private long hirerAddressId;
    private long workerAddressId;
    private String hirerAddressString;
    private long workOrderId;

    /**
     * Set once a primary public address is found. onActivityResult uses it to decide whether an
     * unsuccessful return from the proposal closes this screen too.
     */
    boolean found = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_address);

        initIntent();
        initLayout();
        configViews();
        configModel();
    }

    @Override
    protected void onDestroy() {
        // mModel is assigned in configModel during onCreate, and this removes the observer
        // registered there.
        mModel.getAddressesResponse().removeObservers(this);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Default activity options
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no address was found, the proposal was opened automatically and this screen has
        // nothing to offer, so any other result closes it with RESULT_CANCELED. When one was
        // found, the user stays here to choose again.
        if (requestCode == 42 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else if (!found) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hirer_address:
                Intent intent = new Intent(this, WorkOrderProposalActivity.class);
                intent.putExtra("work_order_id", workOrderId);
                // The work order id and the hirer address id both come from the launching intent.
                intent.putExtra("work_order_address_id", hirerAddressId);
                startActivityForResult(intent, 42);
                break;
            case R.id.worker_address:
                Intent intent2 = new Intent(this, WorkOrderProposalActivity.class);
                intent2.putExtra("work_order_id", workOrderId);
                // workerAddressId is set only by the SUCCESS branch, so it is 0 if this view is
                // tapped before that branch runs.
                intent2.putExtra("work_order_address_id", workerAddressId);
                startActivityForResult(intent2, 42);
                break;
        }
    }

    //region Initialization
    private void initIntent() {
        workOrderId = getIntent().getLongExtra("work_order_id", 0);
        // A missing address string is null, and the hirer view then keeps the text from its
        // layout.
        hirerAddressString = getIntent().getStringExtra("work_order_address");
        hirerAddressId = getIntent().getLongExtra("work_order_address_id", 0);
    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        content = findViewById(R.id.content);
        hirerAddress = findViewById(R.id.hirer_address);
        workerAddress = findViewById(R.id.worker_address);

        toolbar.setTitle(R.string.sworkorder_select_address_title);
        setSupportActionBar(toolbar);
    }

    private void configViews() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        hirerAddress.setOnClickListener(this);
        workerAddress.setOnClickListener(this);
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

        mModel.getAddressesResponse().observe(this, response -> {
            switch (response.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    // With null data nothing changes, so the loading state shown for LOADING
                    // remains.
                    if (response.data == null) return;

                    // The worker's own primary public address, if any
                    if (response.data.getAddresses().size() > 0) {
                        for (Address address : response.data.getAddresses()) {
                            // The first address that is both primary and public wins; the loop
                            // stops there.
                            if (address.isPrimary() && address.isPublic()) {
                                found = true;
                                workerAddressId = address.getAddressId();
                                // The address type is turned into its display label through
                                // ArrayHelper.getCorresponding with the raw and display type
                                // arrays. The street number is formatted with %d, so it has to be
                                // an integer type.
                                workerAddress.setText(String.format(Locale.getDefault(), "%s - %s, %d, %s - %s, %s, %s", ArrayHelper.getCorresponding(this, R.array.address_type_raw, R.array.address_type, address.getAddressType()), address.getStreetName(), address.getStreetNumber(), address.getDistrict(), address.getCity(), address.getState(), address.getCountry()));
                                break;
                            }
                        }
                    }

                    if (found) {
                        if (hirerAddressString != null) {
                            hirerAddress.setText(hirerAddressString);
                        }
                        // Only this branch makes the content visible; otherwise it keeps its
                        // layout visibility.
                        content.setVisibility(View.VISIBLE);
                        showContent();
                    } else {
                        // With no eligible worker address, the proposal opens directly with the
                        // hirer's address and is handled in onActivityResult like a tap.
                        Intent intent = new Intent(this, WorkOrderProposalActivity.class);
                        intent.putExtra("work_order_id", workOrderId);
                        intent.putExtra("work_order_address_id", hirerAddressId);
                        startActivityForResult(intent, 42);
                    }
                    break;
                case ERROR:
                    onModelError(response.code, response.message);
                    break;
            }
        });

        // The observer above handles the LOADING, SUCCESS and ERROR responses to this request for
        // the logged-in user's id.
        mModel.addresses(PreferencesHelper.getUserId());
    }
    //endregion
}
