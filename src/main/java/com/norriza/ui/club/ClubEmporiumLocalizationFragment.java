/*
 * Shows a club emporium's address as text and as a marker on a fixed map, and turns vertical drags
 * into swipes that the parent fragment handles. onViewCreated reads the company id, finds the
 * views and the child map fragment, and registers this fragment as touch listener on the scroll
 * view and the map. It then observes the view model and requests the emporium search. A successful
 * response with an address fills the text and asks for the map asynchronously, and onMapReady
 * reads the stored address to place the marker. Without an address, the map and data panels are
 * hidden and a no-location panel is shown.
 */
package com.norriza.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubSearchEmporiumResponse;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.base.CraftyMapFragment;
import com.norriza.ui.club.viewmodel.ClubViewModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class ClubEmporiumLocalizationFragment extends CraftyFragment implements
    OnMapReadyCallback, View.OnTouchListener, CraftyMapFragment.OnTouchListener {

    private ClubViewModel mModel;

    //ui
    private CraftyMapFragment mapFragment;
    private GoogleMap mMap;
    private ScrollView locationLayout;
    private LinearLayout noLocalization;
    private LinearLayout addressMap;
    private LinearLayout addressData;
    private TextView addressText;
    /**
     * Boxed Float so null can mean no ACTION_DOWN has been seen yet; onTouch ignores ACTION_UP
     * while it is null.
     */
    private Float downTouchY;

    //data
    private long companyId;
    /**
     * Set by the observer before getMapAsync is called, and read later by onMapReady.
     */
    private ClubSearchEmporiumResponse.Address emporiumAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment adds no items to the options menu.
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_club_emporium_localization, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: companyId must be read before configModel sends the search, and the views
        // must be found before configViews attaches listeners to them.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    @Override
    public void onDestroyView() {
        mModel.getSearchEmporiumResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compares the raw Y position at finger up with finger down. Moving up beyond the touch slop
     * calls swipeNext, moving down beyond it calls swipePrevious, and smaller moves (taps) do
     * nothing. Nothing happens before the first
     * ACTION_DOWN. The parent must be a ClubEmporiumDataFragment or the cast fails. The event is
     * still passed to the view's own handler.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downTouchY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (downTouchY != null) {
                // Touch slop is scaled to the screen density. For example, with a down at 500 and
                // a slop of 24, an up below 476 calls swipeNext, an up above 524 calls
                // swipePrevious, and anything in between does nothing.
                int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (event.getRawY() < downTouchY - touchSlop) {
                    ((ClubEmporiumDataFragment) getParentFragment()).swipeNext();
                } else if (event.getRawY() > downTouchY + touchSlop) {
                    ((ClubEmporiumDataFragment) getParentFragment()).swipePrevious();
                }
            }
        }
        return v.onTouchEvent(event);
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        // Falls back to 0 when the key is absent; the arguments bundle itself must be present.
        this.companyId = arguments.getLong("club_company_id", 0);
    }

    private void initLayout(View view) {
        mapFragment = (CraftyMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        locationLayout = (ScrollView) view.findViewById(R.id.location_layout);
        addressMap = (LinearLayout) view.findViewById(R.id.address_map);
        addressData = (LinearLayout) view.findViewById(R.id.address_data);
        noLocalization = (LinearLayout) view.findViewById(R.id.no_localization);
        addressText = (TextView) view.findViewById(R.id.address_text);
    }

    private void configViews(View view) {
        locationLayout.setOnTouchListener(this);
        mapFragment.setOnTouchListener(this);
    }

    private void configModel() {
        // ViewModelProviders.of(this) scopes the model to this fragment rather than to its
        // activity.
        mModel = ViewModelProviders.of(this).get(ClubViewModel.class);
        mModel.getSearchEmporiumResponse().observe(getViewLifecycleOwner(), resource -> {
            // Only SUCCESS and ERROR are handled; any other status leaves the screen unchanged.
            switch (resource.status) {
                case SUCCESS:
                    if (resource.data != null) {
                        if (resource.data.getAddress() != null) {
                            emporiumAddress = resource.data.getAddress();
                            // Builds text like "Main St, 12, Centre - Town, State, Country". The
                            // %d conversion requires the street number to be an integer type, and
                            // String.format throws otherwise.
                            addressText.setText(String.format(Locale.getDefault(),
                                "%s, %d, %s - %s, %s, %s",
                                emporiumAddress.getStreetName(), emporiumAddress.getStreetNumber(),
                                emporiumAddress.getDistrict(), emporiumAddress.getCity(),
                                emporiumAddress.getState(), emporiumAddress.getCountry()));

                            // This local variable shadows the field and looks up the same R.id.map
                            // fragment, here cast as a SupportMapFragment.
                            SupportMapFragment mapFragment =
                                (SupportMapFragment) getChildFragmentManager().
                                    findFragmentById(R.id.map);
                            // The callback arrives only after emporiumAddress has been stored just
                            // above, so onMapReady can rely on it.
                            mapFragment.getMapAsync(this);
                        } else {
                            addressMap.setVisibility(View.GONE);
                            addressData.setVisibility(View.GONE);
                            noLocalization.setVisibility(View.VISIBLE);
                        }
                        // Runs for both the address and the no-address case, but not when data is
                        // null.
                        showContent();
                    }
                    break;

                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
        // The request is sent after the observer is registered, so the result is delivered to it.
        mModel.searchEmporium(companyId);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The coordinates are narrowed to float before building LatLng, which loses some
        // precision.
        float lat = emporiumAddress.getLatitude().floatValue();
        float lng = emporiumAddress.getLongitude().floatValue();
        LatLng latLng = new LatLng(lat, lng);
        mMap.addMarker(new MarkerOptions().position(latLng));
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Panning and zooming are turned off so the map stays fixed on the marker, which the
        // camera centres at zoom 16.
        mMap.getUiSettings().setScrollGesturesEnabled(false);
        mMap.getUiSettings().setZoomGesturesEnabled(false);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
    }
}
