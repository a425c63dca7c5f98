/*
 * Lets the user create, edit or delete one curriculum region, made of a municipality picked from a
 * bundled list plus a typed region name. onViewCreated reads an optional region id from the
 * arguments, binds the views, sets up the filterable municipality list and subscribes to four
 * view-model responses. When an id exists, it asks the view model for that region so
 * fillRegionForm can fill the form. Typing in the filter rebuilds the list through an
 * accent-insensitive search, and tapping a match stores it through selectLocation. The done action
 * validates the stored fields and then adds or replaces the region; a successful add, replace or
 * delete finishes the host activity.
 */
package com.norriza.ui.sine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.request.SineCurriculumRegionRequest;
import com.norriza.data.network.model.response.SineCurriculumRegionResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.SineCurriculumAdapter;
import com.norriza.ui.adapter.sine.CurriculumLocationItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineCurriculumViewModel;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SineCurriculumEditRegionFragment extends CraftyFragment {

    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so its load, add, delete and
     * replace response streams belong to this screen only.
     */
    private SineCurriculumViewModel mModel;

    private Toolbar toolbar;
    private LinearLayout locationInfoLayout;
    private LinearLayout searchLayout;
    private TextView cityStateText;
    private TextView regionText;
    private EditText editFilter;
    private RecyclerView recyclerView;

    /**
     * The full municipality list, read once in configViews from R.array.municipalities;
     * searchLocation filters over it without modifying it.
     */
    ArrayList<String> municipalities;

    private SineCurriculumAdapter mAdapter;
    /**
     * The same list instance is handed to mAdapter, so searchLocation must clear and refill it in
     * place and then notify rather than assign a new list.
     */
    private List<SineCurriculumAdapter.Item> mItems;

    /**
     * Null means create mode (search shown, no delete item, nothing loaded); non-null means edit
     * mode. It is set only in initArguments, which is why that call runs before the other setup
     * steps.
     */
    private Long regionId;
    /**
     * Form state sent by fillRequest: filled by fillRegionForm from a loaded region, by
     * selectLocation (state and municipality), or by the done action (name).
     */
    private String name;
    private String stateCode;
    private String municipality;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the done and delete actions never
        // appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sine_curriculum_edit_region, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read first so regionId is already known when initLayout picks which panel
        // to show and configModel decides whether to fetch.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
        showContent();
    }

    @Override
    public void onDestroyView() {
        mModel.getRegionResponse().removeObservers(this);
        mModel.getAddRegionResponse().removeObservers(this);
        mModel.getDeleteRegionResponse().removeObservers(this);
        mModel.getReplaceRegionResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.form_sine_curriculum, menu);
        // Deleting only applies to a stored region, so in create mode the delete item is dropped
        // from the inflated menu.
        if (regionId == null) {
            menu.removeItem(R.id.action_delete);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                // The region name is copied from the text field only at this moment, so
                // validateFields and fillRequest see whatever the field holds when done is tapped.
                name = regionText.getText().toString();
                saveRegion();
                return true;
            case R.id.action_delete:
                deleteRegion();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initArguments() {
        // The key check matters because Bundle.getLong returns 0 for a missing key; without it a
        // create request would turn into edit mode with id 0.
        if (getArguments() != null && getArguments().keySet().contains("sine_curriculum_region_id")) {
            regionId = getArguments().getLong("sine_curriculum_region_id");
        }
    }

    private void initLayout(View view) {
        toolbar = view.findViewById(R.id.toolbar);

        recyclerView = view.findViewById(R.id.sine_view);
        searchLayout = view.findViewById(R.id.search_layout);
        editFilter = view.findViewById(R.id.sine_search);
        locationInfoLayout = view.findViewById(R.id.location_info_layout);
        cityStateText = view.findViewById(R.id.city_state_text);
        regionText = view.findViewById(R.id.region_text);

        // Create mode shows only the search box; edit mode shows the stored location and hides the
        // search, so the municipality comes from the loaded region.
        if (regionId == null) {
            locationInfoLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            locationInfoLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        }
    }

    private void configViews(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ssine_region_title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // requireNonNull throws if the activity has no support action bar; it is set on the line
        // before, so it should be present here.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar())
                .setDisplayHomeAsUpEnabled(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mItems = new ArrayList<>();
        mAdapter = new SineCurriculumAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        municipalities = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.municipalities)));

        // On every edit, an empty filter hides the result list (its items are kept), while any
        // other text hides the selected-location panel and reruns the search.
        editFilter.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    locationInfoLayout.setVisibility(View.GONE);
                    searchLocation();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(SineCurriculumViewModel.class);
        // Fired only by the fetch made when regionId is set. A success with data fills the form; a
        // success with null data just shows the content.
        mModel.getRegionResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    if (resource.data != null) {
                        fillRegionForm(resource.data);
                    }
                    showContent();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
        // Add, delete and replace are handled the same way: loading shows the spinner, success
        // closes the activity, and errors go to onModelError.
        mModel.getAddRegionResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    getActivity().finish();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
        mModel.getDeleteRegionResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    getActivity().finish();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
        mModel.getReplaceRegionResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    getActivity().finish();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // In create mode nothing is fetched, so the form starts empty and validateFields keeps
        // saving blocked until a municipality is picked.
        if (regionId != null) {
            mModel.getRegion(PreferencesHelper.getUserId(), regionId);
        }
    }

    /**
     * Case- and accent-insensitive substring match: both strings are lowercased, split into base
     * letters plus combining marks by NFD, and the marks removed. For example, "São Paulo" becomes
     * "sao paulo", which contains the typed "sao".
     */
    private void searchLocation() {
        // first create normalized versions
        String filterPattern = Normalizer.normalize(editFilter.getText().toString().toLowerCase(), Normalizer.Form.NFD);
        filterPattern = filterPattern.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");

        // perform filtering
        mItems.clear();
        for(String municipality : municipalities) {
            String municipalityPattern = Normalizer.normalize(municipality.toLowerCase(), Normalizer.Form.NFD);
            municipalityPattern = municipalityPattern.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
            if(municipalityPattern.contains(filterPattern.toLowerCase())) {
                // The item keeps the original municipality text, so the list and the selection
                // still show accents and capitals.
                CurriculumLocationItem item = new CurriculumLocationItem(municipality);
                item.setListener(new SineCurriculumAdapter.Item.OnItemClickListener() {
                    public void onItemClick(View v) {
                        selectLocation(municipality);
                    }
                });
                mItems.add(item);
            }
        }
        // The list is only made visible when something matched; with zero matches its visibility
        // is left as it was, and the adapter is still notified of the now-empty list.
        if (mItems.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the choice for saving. The state code is always "SP", so the label reads
     * "<municipality> - SP". It then swaps the search and list for the location panel.
     */
    private void selectLocation(String municipality) {
        this.municipality = municipality;
        this.stateCode = "SP";
        String locality = String.format(new Locale("pt","BR"), "%s - %s", municipality, this.stateCode);
        cityStateText.setText(locality);
        locationInfoLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
    }

    /**
     * Copies the loaded region into both the visible text and the form fields, so saving an
     * unchanged form resends the same state, city and name.
     */
    private void fillRegionForm(SineCurriculumRegionResponse region) {
        String location = String.format(new Locale("pt","BR"), "%s - %s", region.getCity(), region.getState());
        cityStateText.setText(location);
        regionText.setText(region.getRegion());
        stateCode = region.getState();
        municipality = region.getCity();
        name = region.getRegion();
    }

    /**
     * Checks run in order and stop at the first failure, so only one error is shown; a missing
     * municipality is reported on the search field before the name is checked.
     */
    private boolean validateFields() {
        if (stateCode == null || municipality == null) {
            editFilter.setError(getString(R.string.ssine_region_search_municipality));
            editFilter.requestFocus();
            return false;
        }
        if (name == null || name.isEmpty()) {
            regionText.setError(getString(R.string.ssine_region_search_location));
            regionText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Only state, city and region come from the form; latitude and longitude are always sent as
     * 0.0.
     */
    private SineCurriculumRegionRequest fillRequest() {
        SineCurriculumRegionRequest request = new SineCurriculumRegionRequest();
        request.setLatitude(0.0);
        request.setLongitude(0.0);
        request.setState(stateCode);
        request.setCity(municipality);
        request.setRegion(name);

        return request;
    }

    /**
     * Nothing is sent unless validation passes; the presence of regionId chooses between add and
     * replace, and the outcome arrives through the observers set in configModel.
     */
    private void saveRegion() {
        if (validateFields()) {
            SineCurriculumRegionRequest request = fillRequest();

            if (regionId == null) {
                mModel.addRegion(PreferencesHelper.getUserId(), request);
            } else {
                mModel.replaceRegion(PreferencesHelper.getUserId(), regionId, request);
            }
        }
    }

    /**
     * A no-op in create mode, where the delete menu item is also removed.
     */
    private void deleteRegion() {
        if (regionId != null) {
            mModel.deleteRegion(PreferencesHelper.getUserId(), regionId);
        }
    }
}
