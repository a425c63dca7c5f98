/*
 * Lets the user pick a search location in three ways: one of the logged-in user's saved addresses,
 * a Google Places autocomplete prediction for typed text, or the device's current location. Saved
 * addresses come from the ProfileViewModel address response, which the fragment observes and
 * renders into one list. Typed text is debounced by a Timer and sent to PlacesClient, and the
 * predictions fill a second list. Taps on either list, on the current-location row and on the add
 * button all reach the single onClick, which passes the chosen point to the host activity when it
 * is a SearchWorkerActivity or SearchLocationActivity. Views must be bound by initLayout and
 * configViews before configModel starts observing, because the observer writes into those lists
 * and layouts.
 */
package com.norriza.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.Address;
import com.norriza.data.network.model.response.UserAddressesResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.SearchLocationGoogleAdapter;
import com.norriza.ui.adapter.SearchLocationHireAdapter;
import com.norriza.ui.adapter.search.SearchLocationGoogleItem;
import com.norriza.ui.adapter.search.SearchLocationItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.profile.FormAddressActivity;
import com.norriza.ui.profile.viewmodel.ProfileViewModel;
import com.norriza.utils.LogUtils;
import com.norriza.utils.ViewHelper;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.LocationRestriction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchLocationHireFragment
        extends CraftyFragment
        implements View.OnClickListener {

    private ProfileViewModel mModel;

    private RecyclerView adressRecycler;
    private RecyclerView googleRecycler;
    private LinearLayout locationOptions;
    private LinearLayout googleLocationSearch;
    private FloatingActionButton addAddressBtn;
    /**
     * Backing list shared with mAdapter. It is cleared and refilled in place on each successful
     * address load, so the adapter keeps the same reference.
     */
    private List<SearchLocationHireAdapter.Location> mItems;
    /**
     * Backing list shared with mGoogleAdapter, cleared and refilled in place by
     * showInformedLocationOptions.
     */
    private List<SearchLocationGoogleAdapter.Location> mGoogleItems;
    /**
     * Id of an address to preselect, read from the "search_address_id" argument and 0 when the key
     * is absent. It is reset to 0 after a new address is added.
     */
    private long searchingAdressId;
    private SearchLocationHireAdapter mAdapter;
    private SearchLocationGoogleAdapter mGoogleAdapter;

    private AppCompatEditText search_address;

    /**
     * True until the first successful address load. While it is true, a LOADING state hides the
     * whole layout instead of opening a progress dialog. onDestroyView sets it back to true.
     */
    private boolean firstLoad;

    private RelativeLayout search_location_hire;

    ProgressBar googleProgressBar;

    private LinearLayout myLocation;

    /**
     * Created once in onCreate and used for both autocomplete requests and place-detail requests.
     */
    private PlacesClient placesClient;
    private LinearLayout knownadresses;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Initialize the SDK
        if (!Places.isInitialized()) {
            // Places must be initialized before createClient is called. The guard avoids
            // initializing again when the SDK was already set up earlier in the process.
            Places.initialize(getContext(), getString(R.string.google_maps_key));
        }

        // Create a new PlacesClient instance
        placesClient = Places.createClient(getContext());

    }

    @Override
    public void onDestroyView() {
        // Cancels any pending debounced search, so its task does not fire once the view is gone.
        cancelRequest();
        mModel.getAddressesResponse().removeObservers(this);
        firstLoad = true;
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4 is the request code passed by onAddAddressClicked, so this branch handles only the
        // return from FormAddressActivity. On RESULT_OK the saved addresses are fetched again so
        // the new one appears in the list.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                if (PreferencesHelper.isLogged()) {
                    mModel.addresses(PreferencesHelper.getUserId());
                    // Clearing the preselection stops the reload's observer from forwarding the
                    // originally preselected address to the host activity again.
                    searchingAdressId = 0;
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_address_btn: {
                onAddAddressClicked();
                break;
            }
            case R.id.item_location: {
                // Each row view carries its list position as its tag. The position indexes mItems,
                // the same list the adapter displays.
                int position = (int) view.getTag();
                SearchLocationItem item = (SearchLocationItem) mItems.get(position);
                // A host activity of neither type ignores the tap.
                if (getActivity() instanceof SearchWorkerActivity) {
                    ((SearchWorkerActivity) getActivity()).SelectLocationAdress(item.getAddressId(), item.getLatitude(), item.getLongitude(), item.getName());
                } else if (getActivity() instanceof SearchLocationActivity) {
                    ((SearchLocationActivity) getActivity()).SelectLocationAdress(item.getAddressId(), item.getLatitude(), item.getLongitude(), item.getName());
                }
                break;
            }
            case R.id.google_item_location: {
                int position = (int) view.getTag();
                // Only the place id and primary text are passed on; selectGoogleLocation fetches
                // the coordinates afterwards.
                SearchLocationGoogleItem item = (SearchLocationGoogleItem) mGoogleItems.get(position);
                selectGoogleLocation(item.getPlaceId(), item.primaryText);
                break;
            }
            case R.id.my_location: {
                selectCurrentLocation();

                break;
            }
        }
        // Runs after every click, whether or not its id matched a case, taking focus and the soft
        // keyboard away from the search field.
        search_address.clearFocus();
        ViewHelper.hideSoftKeyboard(search_address);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_location_hire, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. The layout must be bound before configViews attaches adapters, and
        // configModel runs last because its observer and first fetch touch those lists and views.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    private void initArguments() {
        // Needs an arguments bundle. The id defaults to 0 when the key is missing.
        searchingAdressId = getArguments().getLong("search_address_id", 0);
    }

    private void initLayout(View view) {
        this.adressRecycler = (RecyclerView) view.findViewById(R.id.locationRecycler);
        this.knownadresses = (LinearLayout) view.findViewById(R.id.knownadresses);
        this.search_address = (AppCompatEditText) view.findViewById(R.id.search_address);
        this.myLocation = (LinearLayout) view.findViewById(R.id.my_location);
        this.myLocation.setOnClickListener(this);
        this.addAddressBtn = (FloatingActionButton) view.findViewById(R.id.add_address_btn);
        this.addAddressBtn.setOnClickListener(this);

        // Saved addresses and the add button apply only to a logged-in user. A guest sees the
        // current-location row and the search field.
        if (PreferencesHelper.isLogged()) {
            this.addAddressBtn.setVisibility(View.VISIBLE);
            knownadresses.setVisibility(View.VISIBLE);
        } else {
            this.addAddressBtn.setVisibility(View.GONE);
            knownadresses.setVisibility(View.GONE);
        }

        this.search_location_hire = (RelativeLayout) view.findViewById(R.id.search_location_hire);
        this.googleRecycler = (RecyclerView) view.findViewById(R.id.google_recycler);
        this.googleLocationSearch = (LinearLayout) view.findViewById(R.id.google_location_search);
        this.locationOptions = (LinearLayout) view.findViewById(R.id.location_options);
        googleProgressBar = (ProgressBar) view.findViewById(R.id.google_loading);

        search_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field cancels any pending search and restores the default view. Any
                // other edit shows the spinner, hides the options and the prediction list, and
                // restarts the debounce, so each keystroke pushes the request back.
                if (s.length() == 0) {
                    cancelRequest();
                    hideSearch();
                } else {
                    googleProgressBar.setVisibility(View.VISIBLE);
                    locationOptions.setVisibility(View.GONE);
                    addAddressBtn.setVisibility(View.GONE);
                    googleLocationSearch.setVisibility(View.GONE);
                    searchAddress();
                }
            }
        });
    }

    private void configViews(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.adressRecycler.setLayoutManager(layoutManager);
        this.mItems = new ArrayList<>();
        this.mAdapter = new SearchLocationHireAdapter(this.mItems);
        this.adressRecycler.setAdapter(mAdapter);
        // Set here so that the first LOADING state after configModel hides the layout instead of
        // opening a progress dialog.
        this.firstLoad = true;

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.adressRecycler.getContext(),
                DividerItemDecoration.VERTICAL);
        this.adressRecycler.addItemDecoration(dividerItemDecoration);

        LinearLayoutManager layoutManagerGoolge = new LinearLayoutManager(getContext());
        this.googleRecycler.setLayoutManager(layoutManagerGoolge);
        this.mGoogleItems = new ArrayList<>();
        this.mGoogleAdapter = new SearchLocationGoogleAdapter(this.mGoogleItems);
        this.googleRecycler.setAdapter(mGoogleAdapter);
        DividerItemDecoration dividerItemDecorationGoogle = new DividerItemDecoration(this.googleRecycler.getContext(),
                DividerItemDecoration.VERTICAL);
        this.googleRecycler.addItemDecoration(dividerItemDecorationGoogle);
    }

    private void configModel() {
        // The ViewModel is scoped to this fragment, so the address response lives as long as the
        // fragment, not just its view.
        this.mModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

        this.mModel.getAddressesResponse()
                .observe(getViewLifecycleOwner(), resource -> {
                    if (resource != null) {
                        switch (resource.status) {
                            case LOADING:
                                // The first load hides the whole screen. Later reloads, such as
                                // the one after adding an address, keep it visible and show a
                                // progress dialog instead.
                                if (firstLoad) {
                                    search_location_hire.setVisibility(View.GONE);
                                } else {
                                    showProgressDialog(getString(R.string.ssearchupdate), getString(R.string.ssearchwaitupdate));
                                }
                                break;

                            case SUCCESS:
                                if (firstLoad) {
                                    search_location_hire.setVisibility(View.VISIBLE);
                                } else {
                                    dismissProgressDialog();
                                }
                                // Cleared even when data is null, so every later load takes the
                                // dialog path.
                                firstLoad = false;
                                if (resource.data != null) {
                                    UserAddressesResponse response = (UserAddressesResponse) resource.data;
                                    mItems.clear();
                                    for (Address address : response.getAddresses()) {
                                        // An address matching the preselected id is forwarded at
                                        // once to a SearchWorkerActivity host, while the list is
                                        // still being built. A SearchLocationActivity host is not
                                        // notified here.
                                        if (searchingAdressId == address.getAddressId()) {
                                            if (getActivity() instanceof SearchWorkerActivity) {
                                                ((SearchWorkerActivity) getActivity()).SelectLocationAdress(address.getAddressId(),
                                                        address.getLatitude(),
                                                        address.getLongitude(),
                                                        address.getName());
                                            }
                                        }
                                        // Each item gets this fragment as its click listener, so
                                        // row taps come back to onClick as R.id.item_location.
                                        mItems.add(new SearchLocationItem(
                                                address.getName(),
                                                address.getStreetName(),
                                                address.getStreetNumber(),
                                                address.getCity(),
                                                address.getState(),
                                                address.getLatitude(),
                                                address.getLongitude(),
                                                address.getAddressId(),
                                                this
                                        ));
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    if (getActivity() instanceof SearchLocationActivity) {
                                        showContent();
                                    }
                                }
                                break;

                            case ERROR:
                                // On error the layout stays hidden, and the base fragment reports
                                // the code and message.
                                search_location_hire.setVisibility(View.GONE);
                                onModelError(resource.code, resource.message);
                                break;
                        }
                    }
                });

        // A guest never triggers a fetch, so for a guest the observer never receives a response.
        if (PreferencesHelper.isLogged()) {
            this.mModel.addresses(PreferencesHelper.getUserId());
        }

        // A SearchLocationActivity host shows its content right away without waiting for the
        // address load. This matters for guests, who never load addresses.
        if (getActivity() instanceof SearchLocationActivity) {
            showContent();
        }
    }

    private void selectCurrentLocation() {
        if (getActivity() instanceof SearchWorkerActivity) {
            ((SearchWorkerActivity) getActivity()).MyLocationSelected();
        } else if (getActivity() instanceof SearchLocationActivity) {
            ((SearchLocationActivity) getActivity()).MyLocationSelected();
        }
    }

    private void onAddAddressClicked() {
        Intent intent = new Intent(getActivity(), FormAddressActivity.class);
        // Request code 4 is the one matched in onActivityResult.
        startActivityForResult(intent, 4);
    }

    /**
     * Holds the four strings copied from one AutocompletePrediction before they are turned into
     * list items.
     */
    static class GoogleLocationEntry {
        public String fullText;
        public String placeId;
        public String primaryText;
        public String secondaryText;
    }

    String getQuery() {
        String query = search_address.getText().toString();
        // Empty text becomes null. TextUtils.equals treats two nulls as equal, so the
        // stale-response check still holds when the sent query and the current query are both
        // empty.
        return TextUtils.isEmpty(query) ? null : query;
    }

    List<String> getCountries() {
        List<String> countries = new ArrayList<>();
        // Limits predictions to the single country code br.
        countries.add("br");
        return countries;
    }

    LocationRestriction getLocationRestriction() {
        LocationRestriction locationRestriction = null;
        // Only for this one application id is the search bounded, to the rectangle whose southwest
        // corner is given first and northeast corner second. Every other app id gets null, which
        // means no location restriction.
        if (PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {

            locationRestriction = RectangularBounds.newInstance(
                    new LatLng(-23.992472, -57.658536),
                    new LatLng(-17.143667, -50.930639));
        }
        return locationRestriction;
    }

    private Timer mTimer;

    /**
     * Debounce window: a request goes out only after a full second with no further edits.
     */
    public static final int DELAY = 1000; // Millisegundos

    private void searchAddress() {
        // Cancelling the earlier timer before scheduling a new one is what makes this a debounce.
        // Typing three characters quickly schedules three timers, but only the last one survives
        // to fire 1000 ms after the final keystroke.
        cancelRequest();

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer runs its task on a background thread. By then the fragment may be
                // detached, and the Places call and the view updates have to run on the UI thread.
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Use the builder to create a FindAutocompletePredictionsRequest.
                            final String query = getQuery();
                            FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                                    .setQuery(query)
                                    .setCountries(getCountries())
                                    .setLocationRestriction(getLocationRestriction())
                                    .build();

                            placesClient.findAutocompletePredictions(request).addOnSuccessListener((response) -> {
                                // Drops a response whose query no longer matches the field, so an
                                // older result cannot overwrite a newer one. For example, a reply
                                // for "ab" arriving after the user typed "abc" is ignored.
                                if (!TextUtils.equals(query, getQuery())) {
                                    return;
                                }
                                List<GoogleLocationEntry> entries = new ArrayList<>();
                                for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                                    GoogleLocationEntry entry = new GoogleLocationEntry();
                                    // Passing null as the style returns the text without highlight
                                    // spans, so each toString gives plain text.
                                    entry.fullText = prediction.getFullText(null).toString();
                                    entry.placeId = prediction.getPlaceId();
                                    entry.primaryText =
                                            prediction.getPrimaryText(null).toString();
                                    entry.secondaryText =
                                            prediction.getSecondaryText(null).toString();

                                    entries.add(entry);
                                }
                                showInformedLocationOptions(entries);
                            }).addOnFailureListener((exception) -> {
                                // A failure hides the spinner but leaves the options and the
                                // prediction list as afterTextChanged left them, which is hidden.
                                onModelError(0, "Não foi possível pesquisar a localização, tente novamente em alguns instantes");
                                googleProgressBar.setVisibility(View.GONE);
                                if (exception instanceof ApiException) {
                                    ApiException apiException = (ApiException) exception;
                                    LogUtils.logError(apiException.getMessage());
                                }
                            });


                        }
                    });


                }
            }
        }, DELAY);
    }

    private void cancelRequest() {
        if (mTimer != null) {
            // cancel discards the scheduled task and purge clears cancelled tasks from the queue.
            // A cancelled Timer cannot schedule again, which is why searchAddress creates a new
            // one each time.
            mTimer.cancel();
            mTimer.purge();
        }
    }

    /**
     * Restores the default view: saved addresses and, for a logged-in user, the add button, with
     * no prediction list.
     */
    private void hideSearch() {
        googleProgressBar.setVisibility(View.GONE);
        googleLocationSearch.setVisibility(View.GONE);
        locationOptions.setVisibility(View.VISIBLE);
        addAddressBtn.setVisibility(PreferencesHelper.isLogged() ? View.VISIBLE : View.GONE);
    }

    void showInformedLocationOptions(List<GoogleLocationEntry> locationEntry) {
        // The first notify shows the cleared state, and the second shows the refilled list once
        // the loop has added every entry.
        mGoogleItems.clear();
        mGoogleAdapter.notifyDataSetChanged();
        for (GoogleLocationEntry address : locationEntry) {
            mGoogleItems.add(new SearchLocationGoogleItem(
                    address.fullText,
                    address.placeId,
                    address.primaryText,
                    address.secondaryText,
                    this
            ));
        }
        mGoogleAdapter.notifyDataSetChanged();
        googleProgressBar.setVisibility(View.GONE);
        // Swaps the default options for the prediction list and keeps the add button hidden while
        // results are shown.
        googleLocationSearch.setVisibility(View.VISIBLE);
        locationOptions.setVisibility(View.GONE);
        addAddressBtn.setVisibility(View.GONE);
    }

    private void selectGoogleLocation(String placeId, String primaryAddress) {
        ViewHelper.hideSoftKeyboard(search_address);

        // Specify the fields to return.
        final List<Place.Field> placeFields = Arrays.asList(Place.Field.LAT_LNG);

        // Construct a request object, passing the place ID and fields array.
        final FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();

        placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
            Place place = response.getPlace();
            LatLng latLng = place.getLatLng();
            // A place returned without coordinates is ignored, and nothing is sent to the host.
            if (latLng != null) {
                if (getActivity() instanceof SearchWorkerActivity) {
                    ((SearchWorkerActivity) getActivity()).PointLocationSelected(latLng.latitude, latLng.longitude, primaryAddress);
                } else if (getActivity() instanceof SearchLocationActivity) {
                    ((SearchLocationActivity) getActivity()).PointLocationSelected(latLng.latitude, latLng.longitude, primaryAddress);
                }
            }

        }).addOnFailureListener((exception) -> {
            // Details failures are reported the same way as autocomplete failures: an error
            // message, a hidden spinner and the API message logged.
            onModelError(0, "Não foi possível obter a localização, tente novamente em alguns instantes");
            googleProgressBar.setVisibility(View.GONE);
            if (exception instanceof ApiException) {
                ApiException apiException = (ApiException) exception;
                LogUtils.logError(apiException.getMessage());
            }
        });
    }
}
