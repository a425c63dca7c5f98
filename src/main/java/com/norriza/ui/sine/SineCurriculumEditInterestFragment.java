/*
 * Lets the user pick one occupation as a curriculum interest, then add, replace or delete it
 * through SineCurriculumViewModel, which stores it as an experience entry. Typing in the search
 * field asks SineViewModel for occupation suggestions, and each result rebuilds the list. Tapping
 * a suggestion stores its name and id and shows it as the chosen occupation. When an experience id
 * arrives in the arguments, the existing entry is loaded first and fills the same occupation
 * fields. occupationName and occupationId are shared by the load, pick and clear paths, and saving
 * needs both. A successful add, replace or delete finishes the host activity.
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
import com.norriza.data.network.model.request.SineCurriculumExperienceRequest;
import com.norriza.data.network.model.response.SineCurriculumExperienceResponse;
import com.norriza.data.network.model.response.SineOccupationsResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.SineAdapter;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineCurriculumViewModel;
import com.norriza.ui.sine.viewmodel.SineViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SineCurriculumEditInterestFragment extends CraftyFragment {

    EditText searchText;
    RecyclerView recyclerView;
    LinearLayout occupationLayout;
    TextView occupationText;
    private Toolbar toolbar;
    /**
     * The chosen occupation. It is set by loading an existing entry or by tapping a suggestion,
     * and reset to null when the search field is emptied; validateFields needs both this and
     * occupationId to be non-null.
     */
    private String occupationName;
    private Long occupationId;
    /**
     * Null means a new entry. It stays null unless the argument key is present, which also removes
     * the delete action and makes saving add rather than replace.
     */
    private Long experienceId;

    private SineAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so addOccupations edits it in place and then
     * notifies the adapter.
     */
    private List<SineAdapter.Item> mItems;
    /**
     * Holds the latest autocomplete result and is replaced on every successful response.
     */
    private List<SineOccupationsResponse> occupations;
    private SineCurriculumViewModel mModel;
    private SineViewModel mSineModel;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sine_curriculum_edit_interest, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initArguments must run before configModel, which reads experienceId to decide whether to
        // load an existing entry. Views are bound before configViews and configModel use them.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
        showContent();
    }

    @Override
    public void onDestroyView() {
        mModel.getExperienceResponse().removeObservers(this);
        mModel.getAddExperienceResponse().removeObservers(this);
        mModel.getDeleteExperienceResponse().removeObservers(this);
        mModel.getReplaceExperienceResponse().removeObservers(this);
        mSineModel.getSineOccupationsAutoCompleteResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.form_sine_curriculum, menu);
        // Deleting is offered only for an existing entry, since a new one has no id to delete.
        if (experienceId == null) {
            menu.removeItem(R.id.action_delete);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Consumed here with no action of its own.
            case android.R.id.home:
                break;
            case R.id.action_delete:
                deleteExperience();
                break;
            case R.id.action_done:
                // Saving is blocked while the suggestion list is showing, that is, while a search
                // is open and no pick has closed it.
                if (recyclerView.getVisibility() == View.GONE) {
                    saveExperience();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void initArguments() {
        if (getArguments() != null) {
            // The key is checked first because getLong returns 0 for a missing key, which would
            // look like a real id and break the null-means-new rule.
            if (getArguments().keySet().contains("sine_curriculum_experience_id")) {
                experienceId = getArguments().getLong("sine_curriculum_experience_id");
            }
        }
    }

    private void initLayout(@NonNull View view) {
        toolbar = view.findViewById(R.id.toolbar);
        searchText = view.findViewById(R.id.sine_search);
        recyclerView = view.findViewById(R.id.search_view);
        occupationLayout = view.findViewById(R.id.occupation_layout);
        occupationText = view.findViewById(R.id.occupation_name_text);
    }

    private void configViews(@NonNull View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ssine_interest_title);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mItems = new ArrayList<>();
        mAdapter = new SineAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        searchText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Any text shows the list. Emptying the field discards the chosen occupation, so
            // validateFields fails until another one is picked; tapping a suggestion empties the
            // field this way too.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    occupationId = null;
                    occupationName = null;
                    occupationText.setText("");
                }
            }

            // Each non-empty edit sends a new suggestion query. For example, typing "abc" sends
            // queries for "a", "ab" and "abc". Clearing the field hides the list instead.
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mSineModel.getSineOccupationsAutoComplete(s.toString());
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(SineCurriculumViewModel.class);
        // On success the stored occupation becomes the current pick, so saving without a new
        // search keeps it.
        mModel.getExperienceResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case SUCCESS:
                    if (resource.data != null) {
                        occupationName = resource.data.getOccupation();
                        occupationId = resource.data.getOccupationId();
                        fillExperienceForm(resource.data);
                    }
                    showContent();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
                case LOADING:
                    showLoading();
                    break;
            }
        });
        // Add, delete and replace are handled alike: showLoading while pending, finishing the host
        // activity on success, and onModelError on failure.
        mModel.getAddExperienceResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case SUCCESS:
                    getActivity().finish();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
                case LOADING:
                    showLoading();
                    break;
            }
        });
        mModel.getDeleteExperienceResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case SUCCESS:
                    getActivity().finish();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
                case LOADING:
                    showLoading();
                    break;
            }
        });
        mModel.getReplaceExperienceResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case SUCCESS:
                    getActivity().finish();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
                case LOADING:
                    showLoading();
                    break;
            }
        });
        mSineModel = ViewModelProviders.of(this).get(SineViewModel.class);
        mSineModel.getSineOccupationsAutoCompleteResponse().observe(getViewLifecycleOwner(), resource -> {
            if (resource == null) return;
            switch (resource.status) {
                case SUCCESS:
                    occupations = resource.data;
                    // Results that arrive after the field was emptied are dropped, so a late
                    // response cannot refill the list with stale suggestions.
                    if (searchText.getText().length() > 0) {
                        addOccupations();
                        showContent();
                    }
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
        // For an existing entry the stored occupation is fetched, and the list is hidden so the
        // done action is not blocked once it loads.
        if (experienceId != null) {
            mModel.getExperience(PreferencesHelper.getUserId(), experienceId);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds every suggestion row from occupations. A null or empty result leaves the list
     * empty, and the adapter is notified in either case.
     */
    private void addOccupations() {
        mItems.clear();
        if (occupations != null && occupations.size() > 0) {
            for (SineOccupationsResponse occupation : occupations) {
                SineAdapter.Item<SineOccupationItem.ViewHolder> item = new SineOccupationItem(occupation);
                item.setListener(new SineAdapter.Item.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        // This must run before the fields are assigned. Emptying the field fires
                        // the text watcher, which resets occupationName, occupationId and
                        // occupationText and hides the list.
                        searchText.setText(null);
                        occupationName = occupation.getName();
                        occupationId = occupation.getOccupationId();

                        recyclerView.setVisibility(View.GONE);

                        occupationLayout.setVisibility(View.VISIBLE);
                        occupationText.setText(occupationName);
                    }
                });
                mItems.add(item);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only shows the loaded occupation; the caller assigns occupationName and occupationId.
     */
    private void fillExperienceForm(@NonNull SineCurriculumExperienceResponse request) {
        occupationText.setText(request.getOccupation());

        occupationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fails when either part of the pick is missing. The error goes on the search field, because a
     * search is the way to choose an occupation.
     */
    boolean validateFields() {
        if (occupationName == null || occupationId == null) {
            searchText.setError(getString(R.string.ssine_experience_occupation_search));
            searchText.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    // An interest is stored as an experience; only the occupation is real, the other fields are fixed placeholders.
    private SineCurriculumExperienceRequest fillRequest() {
        SineCurriculumExperienceRequest request = new SineCurriculumExperienceRequest();
        request.setOccupationId(occupationId);
        // Reads the name from occupationText, which holds the same value as occupationName after a
        // load or a pick.
        request.setOccupation(occupationText.getText().toString());
        request.setCompany("n/a");
        request.setLocation("n/a");
        request.setWorkType(getString(R.string.ssine_experience_type_full_time));
        request.setStartDate("2000-01");
        request.setEndDate("2000-01");
        return request;
    }

    /**
     * experienceId decides the call: null adds a new entry, and any other value replaces the
     * existing entry under that id. Nothing is sent when validation fails.
     */
    private void saveExperience() {
        if (validateFields()) {
            SineCurriculumExperienceRequest request = fillRequest();

            if (experienceId == null) {
                mModel.addExperience(PreferencesHelper.getUserId(), request);
            } else {
                mModel.replaceExperience(PreferencesHelper.getUserId(), experienceId, request);
            }
        }
    }

    private void deleteExperience() {
        // Guards against a missing id; in that case the delete action is also removed from the
        // menu.
        if (experienceId != null) {
            mModel.deleteExperience(PreferencesHelper.getUserId(), experienceId);
        }
    }

}
