/*
 * Shows a user's addresses in a vertical list fed by the activity-scoped ProfileViewModel.
 * onViewCreated reads the user id argument, binds the list and empty-state views, sets up the
 * adapter, then observes the addresses response and asks the model to load. Each successful
 * response rebuilds the adapter from scratch and toggles the empty view. An OK result for request
 * code 4 runs the same load again.
 */
package com.norriza.ui.profile;

import android.app.Activity;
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
import com.norriza.data.network.model.Address;
import com.norriza.ui.adapter.ProfileAddressAdapter;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.profile.viewmodel.ProfileViewModel;
import com.norriza.utils.ArrayHelper;

import java.util.ArrayList;
import java.util.List;

public class ProfileAddressesFragment extends CraftyFragment {

    private ProfileViewModel mModel;
    private ProfileAddressAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout noAddressView;

    /**
     * Read from the "user_id" argument, 0 when that argument is absent, and passed to every
     * address load.
     */
    long userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_addresses, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the views must exist before configModel's observer can fill the adapter
        // or toggle the empty view, and userId must be set before the first load.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    @Override
    public void onDestroyView() {
        // Stops address responses from being delivered once the view, and with it the adapter, is
        // gone.
        mModel.getAddressesResponse().removeObservers(this);

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request or result, including a cancel, leaves the current list as it is.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    // INITIALIZER

    private void initArguments() {
        userId = getArguments().getLong("user_id", 0);
    }

    private void initLayout(View view) {
        recyclerView = view.findViewById(R.id.view_addresses);
        noAddressView = view.findViewById(R.id.no_address);
    }

    private void configViews(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ProfileAddressAdapter(new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    private void configModel() {
        // Scoped to the activity, so the same ProfileViewModel instance is shared with any other
        // fragment of that activity that asks for it.
        mModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);

        // Tied to the view lifecycle; states other than SUCCESS and ERROR match no case and change
        // nothing on screen.
        mModel.getAddressesResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case SUCCESS:
                    if (resource.data != null) {
                        // Clearing first makes each response replace the list instead of appending
                        // to the rows already shown.
                        adapter.clear();

                        List<com.norriza.data.network.model.Address> addresses = resource.data.getAddresses();
                        for (com.norriza.data.network.model.Address address : addresses) {
                            ProfileAddressAdapter.Item item = new ProfileAddressAdapter.Item();
                            item.setAddressId(address.getAddressId());
                            item.setPrimary(address.isPrimary());
                            item.setLabel(address.getName());
                            item.setTextMap(address.getFullAddress());
                            // Maps the raw address type value to its display label through the two
                            // parallel string arrays.
                            String addType = ArrayHelper.getCorresponding(getActivity(), R.array.address_type_raw, R.array.address_type, address.getAddressType());
                            if (address.isPrimary()) {
                                // Primary addresses get two extra bullet lines, one marking them
                                // primary and one saying public or private; for example a primary
                                // private address reads as type label, a dash, the full address, a
                                // blank line, then both bullets.
                                item.setText(addType + " - " + address.getFullAddress() + "\n\n• Endereço Primário" + (address.isPublic() ? "\n• Público" : "\n• Particular"));
                            } else {
                                item.setText(addType + " - " + address.getFullAddress());
                            }

                            adapter.add(item);
                        }
                    }

                    showContent();
                    // Checked after the loop, so a SUCCESS with null data or with an empty address
                    // list shows the no-address view.
                    noAddressView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // First load; its response arrives through the observer registered above.
        mModel.addresses(userId);
    }

    private void refresh() {
        mModel.addresses(userId);
    }
}
