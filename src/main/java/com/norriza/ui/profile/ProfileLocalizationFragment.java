/*
 * Shows where a user is on the profile: it loads the user's addresses through its own
 * ProfileViewModel, takes the first address that is both primary and public, writes it as one line
 * of text and pins it on an embedded map. With no addresses, or none that is primary and public,
 * the map and address views are hidden and a no-localization view is shown. The map is requested
 * asynchronously only after workerAddress has been set, and onMapReady reads it, so this order
 * must hold.
 */
package com.norriza.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.Address;
import com.norriza.data.network.model.response.UserAddressesResponse;
import com.norriza.data.repository.resource.Resource;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.profile.viewmodel.ProfileViewModel;
import com.norriza.utils.ArrayHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class ProfileLocalizationFragment extends CraftyFragment implements OnMapReadyCallback {
    private ProfileViewModel mModel;
    private long userId;
    /**
     * Set by the observer before getMapAsync is called; onMapReady reads its coordinates.
     */
    private Address workerAddress;

    private LinearLayout addressMap;
    private LinearLayout addressData;
    private LinearLayout noLocalization;
    private TextView addressText;

    private GoogleMap mMap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This tab adds no items to the options menu.
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_localization, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    @Override
    public void onDestroyView() {
        // Drops the address observers before the view is destroyed.
        mModel.getAddressesResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        // Needs the arguments bundle to be set; a missing key gives 0.
        this.userId = bundle.getLong("user_id", 0);
    }

    private void initLayout(View view) {
        this.addressMap = view.findViewById(R.id.address_map);
        this.addressData = view.findViewById(R.id.address_data);
        this.noLocalization = view.findViewById(R.id.no_localization);
        this.addressText = view.findViewById(R.id.address_text);
    }

    private void configViews(View view) {

    }

    private void configModel() {
        // Scoped to this fragment, not the activity, so this is a different model instance from
        // ProfileFragment's and its address load is separate.
        this.mModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

        this.mModel.getAddressesResponse().observe(getViewLifecycleOwner(), new Observer<Resource<UserAddressesResponse>>() {
            @Override
            public void onChanged(Resource<UserAddressesResponse> resource) {
                // LOADING matches no case and does nothing; a SUCCESS with null data leaves
                // without calling showContent.
                switch (resource.status) {
                    case SUCCESS:
                        if (resource.data == null) {
                            break;
                        }
                        if (resource.data.getAddresses().size() > 0) {
                            // Only a primary address marked public is shown on the map
                            boolean hasPrimaryAddress = false;
                            for (Address address : resource.data.getAddresses()) {
                                if (address.isPrimary() && address.isPublic()) {
                                    workerAddress = address;
                                    // Joins the fields as "type - street, number, district - city,
                                    // state, country", where the type is the display string
                                    // ArrayHelper maps from the raw value; %d needs
                                    // getStreetNumber to return an integer type.
                                    addressText.setText(String.format(Locale.getDefault(),
                                            "%s - %s, %d, %s - %s, %s, %s",
                                            ArrayHelper.getCorresponding(getContext(), R.array.address_type_raw, R.array.address_type, address.getAddressType()),
                                            address.getStreetName(),
                                            address.getStreetNumber(),
                                            address.getDistrict(),
                                            address.getCity(),
                                            address.getState(),
                                            address.getCountry()));
                                    hasPrimaryAddress = true;
                                    // Stops at the first address that is both primary and public,
                                    // so later ones are ignored.
                                    break;
                                }
                            }

                            if (hasPrimaryAddress) {
                                SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
                                // The map is the R.id.map child fragment of this layout, and this
                                // fragment is its ready callback.
                                mapFragment.getMapAsync(ProfileLocalizationFragment.this);
                            } else {
                                addressMap.setVisibility(View.GONE);
                                addressData.setVisibility(View.GONE);
                                noLocalization.setVisibility(View.VISIBLE);
                            }
                        } else {
                            addressMap.setVisibility(View.GONE);
                            addressData.setVisibility(View.GONE);
                            noLocalization.setVisibility(View.VISIBLE);
                        }
                        // Runs whether or not an address was found.
                        showContent();
                        break;
                    case ERROR:
                        onModelError(resource.code, resource.message);
                        break;
                }
            }
        });
        this.mModel.addresses(this.userId);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Coordinates are narrowed to float before building the LatLng, so any precision beyond
        // float is lost.
        LatLng latLng = new LatLng(this.workerAddress.getLatitude().floatValue(), this.workerAddress.getLongitude().floatValue());
        mMap.addMarker(new MarkerOptions().position(latLng));
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // With scroll and zoom gestures off, the map stays centred on the marker at zoom level 16.
        mMap.getUiSettings().setScrollGesturesEnabled(false);
        mMap.getUiSettings().setZoomGesturesEnabled(false);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }
}
