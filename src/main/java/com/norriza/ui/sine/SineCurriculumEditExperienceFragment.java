/*
 * Lets the user add, edit or delete one work experience of a curriculum, where the occupation must
 * be picked from a live search. Typing in the search field shows a result list and asks
 * SineViewModel for matching occupations, and each response rebuilds the adapter items, whose
 * click stores the chosen occupation id and name. With an experience id in the arguments, the
 * existing entry is loaded through SineCurriculumViewModel and copied into the form. On done,
 * validateFields checks the fields in order, fillRequest turns the form into a request, converting
 * dates from MM/yyyy to yyyy-MM, and the view model adds or replaces it. Success on add, replace
 * or delete closes the hosting activity.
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
import android.widget.TextView;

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
import com.norriza.ui.view.CurrencyEditText;
import com.norriza.ui.view.SelectableEditText;
import com.norriza.utils.validator.MonthYearValidator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SineCurriculumEditExperienceFragment extends CraftyFragment {

    /**
     * The selected occupation is set by a result click or by the loaded experience, and cleared
     * when the search text is emptied; validateFields requires both values.
     */
    private Long occupationId;
    private String occupationName;
    /**
     * Null means a new experience is being added; it is set only when the argument key is present.
     */
    private Long experienceId;
    /**
     * Latest autocomplete results, turned into list items by addOccupations.
     */
    private List<SineOccupationsResponse> occupations;

    private Toolbar toolbar;
    private EditText searchText;
    private RecyclerView recyclerView;
    private TextView occupationText;
    private EditText companyText;
    private EditText companyLocationText;
    private EditText startDateText;
    private EditText endDateText;
    private EditText descriptionText;
    private CurrencyEditText lastWageText;
    private SelectableEditText workTypeEditText;

    private SineAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so addOccupations changes it in place and
     * then notifies the adapter.
     */
    private List<SineAdapter.Item> mItems;
    private SineViewModel mSineModel;
    private SineCurriculumViewModel mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sine_curriculum_edit_experience, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read before configModel, which needs experienceId to decide whether to
        // load an existing entry.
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

        // Without an experience id there is nothing to delete, so that action is removed.
        if (experienceId == null) {
            menu.removeItem(R.id.action_delete);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                break;
            case R.id.action_done:
                // Only save once no occupation search is open
                if (recyclerView.getVisibility() == View.GONE) {
                    saveExperience();
                }
                return true;
            case R.id.action_delete:
                deleteExperience();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void initArguments(){
        // The key check matters because Bundle.getLong returns 0 for a missing key; without it
        // experienceId would be 0, not null, and the screen would act as an edit.
        if (getArguments() != null && getArguments().keySet().contains("sine_curriculum_experience_id")){
            experienceId = getArguments().getLong("sine_curriculum_experience_id");
        }
    }

    private void initLayout(View view){
        toolbar = view.findViewById(R.id.toolbar);
        searchText = view.findViewById(R.id.sine_search);
        recyclerView = view.findViewById(R.id.search_view);
        occupationText = view.findViewById(R.id.occupation_name_text);
        companyText = view.findViewById(R.id.company_text);
        companyLocationText = view.findViewById(R.id.company_location_text);
        startDateText = view.findViewById(R.id.company_start_text);
        endDateText = view.findViewById(R.id.company_end_text);
        descriptionText = view.findViewById(R.id.company_description_text);
        lastWageText = view.findViewById(R.id.company_last_wage_text);
        workTypeEditText = view.findViewById(R.id.company_work_type_text);
    }

    private void configViews(View view){
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ssine_experience_title);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        workTypeEditText.setMenuOptions(R.array.sine_work_type, R.array.sine_work_type);

        // The adapter wraps mItems, which starts empty until the first search result arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mItems = new ArrayList<>();
        mAdapter = new SineAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the result list, and empty text drops any selected
                // occupation so a stale choice cannot pass validation.
                if (s.length() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    occupationId = null;
                    occupationName = null;
                    occupationText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change to non-empty text sends a new autocomplete query, and clearing the
                // text hides the list.
                if (s.length() > 0 ) {
                    mSineModel.getSineOccupationsAutoComplete(s.toString());
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void configModel(){
        mModel = ViewModelProviders.of(this).get(SineCurriculumViewModel.class);
        // On success the occupation name and id are copied from the loaded entry, so validation
        // passes without a new search; showContent runs even when data is null.
        mModel.getExperienceResponse().observe(getViewLifecycleOwner(), resource -> {
            switch(resource.status) {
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
        // Add, delete and replace all close the hosting activity on success.
        mModel.getAddExperienceResponse().observe(getViewLifecycleOwner(), resource -> {
            switch(resource.status) {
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
            switch(resource.status) {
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
            switch(resource.status) {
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

            // A null resource is ignored before its status is read.
            if (resource == null) {
                return;
            }

            // There is no LOADING branch, so search requests never switch the screen to the
            // loading state.
            switch(resource.status) {
                case SUCCESS:
                    occupations = resource.data;

                    // Results that arrive after the search was cleared are stored but not shown,
                    // so the hidden list is not refilled.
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

        // When editing, the stored entry is requested and the result list starts hidden.
        if (experienceId != null){
            mModel.getExperience(PreferencesHelper.getUserId(), experienceId);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void addOccupations(){
        // Old results are cleared first, and a null or empty response leaves the list empty.
        mItems.clear();

        if (occupations != null && occupations.size() > 0) {
            for (SineOccupationsResponse occupation : occupations) {
                SineAdapter.Item<SineOccupationItem.ViewHolder> item = new SineOccupationItem(occupation);
                item.setListener(new SineAdapter.Item.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        // setText(null) fires the watcher, which clears occupationId,
                        // occupationName and occupationText and hides the list; the chosen values
                        // are assigned after it, so they are not wiped.
                        searchText.setText(null);
                        occupationName = occupation.getName();
                        occupationId = occupation.getOccupationId();
                        recyclerView.setVisibility(View.GONE);
                        occupationText.setText(occupationName);
                    }
                });

                mItems.add(item);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    private void fillExperienceForm(SineCurriculumExperienceResponse experience) {
        occupationText.setText(experience.getOccupation());
        companyText.setText(experience.getCompany());
        companyLocationText.setText(experience.getLocation());

        // Dates come year first and are shown as MM/yyyy
        if (experience.getStartDate() != null) {
            // The month is taken from characters 5–7 and the year from 0–4, so "2019-03-01" is
            // shown as "03/2019"; a string shorter than seven characters would throw.
            String startDate = experience.getStartDate();
            startDateText.setText(String.format("%s/%s", startDate.substring(5, 7), startDate.substring(0, 4)));
        }

        if (experience.getEndDate() != null) {
            String endDate = experience.getEndDate();
            endDateText.setText(String.format("%s/%s", endDate.substring(5, 7), endDate.substring(0, 4)));
        }

        descriptionText.setText(experience.getDescription());

        // A null or zero wage leaves the field empty.
        if (experience.getLastWage() != null && experience.getLastWage().compareTo(BigDecimal.ZERO) != 0) {
            lastWageText.setText(String.format(Locale.getDefault(), "%s", experience.getLastWage()));
        }
        workTypeEditText.setSelection(experience.getWorkType());
    }

    boolean validateFields() {
        // The checks run in a fixed order and stop at the first failing field, so only one error
        // is shown at a time.
        boolean isValid = true;

        if (occupationName == null || occupationId == null) {
            isValid = false;
            searchText.setError(getString(R.string.ssine_experience_occupation_search));
            searchText.requestFocus();
        } else if (companyText.getText().length() == 0) {
            isValid = false;
            companyText.setError(getString(R.string.ssine_experience_company_required));
            companyText.requestFocus();
        } else if (companyLocationText.getText().length() == 0) {
            isValid = false;
            companyLocationText.setError(getString(R.string.ssine_experience_company_location_required));
            companyLocationText.requestFocus();
        } else {
            MonthYearValidator monthYearValidator = new MonthYearValidator();
            if (!monthYearValidator.validate(startDateText.getText().toString())) {
                isValid = false;
                startDateText.setError(getString(R.string.ssine_experience_invalid_start));
                startDateText.requestFocus();
            }else if (endDateText.getText().toString().length() > 0 && !monthYearValidator.validate(endDateText.getText().toString())) {
                isValid = false;
                endDateText.setError(getString(R.string.ssine_experience_invalid_end));
                endDateText.requestFocus();
            } else if (workTypeEditText.getText().length() == 0 ) {
                isValid = false;
                showToast(getString(R.string.ssine_experience_invalid_work_type));
                workTypeEditText.requestFocus();
            }
        }

        return isValid;
    }

    /**
     * Assumes validateFields has passed, because the date substrings rely on the MM/yyyy layout.
     */
    private SineCurriculumExperienceRequest fillRequest() {
        SineCurriculumExperienceRequest experienceRequest = new SineCurriculumExperienceRequest();
        experienceRequest.setOccupationId(occupationId);
        experienceRequest.setOccupation(occupationText.getText().toString());
        experienceRequest.setCompany(companyText.getText().toString());
        experienceRequest.setLocation(companyLocationText.getText().toString());
        experienceRequest.setDescription(descriptionText.getText().toString());

        // A zero wage is not sent, so lastWage stays unset in the request.
        if (lastWageText.getValue().compareTo(new BigDecimal(0)) != 0) {
            experienceRequest.setLastWage(lastWageText.getValue());
        }
        experienceRequest.setWorkType(workTypeEditText.getSelection());

        // MM/yyyy from the form becomes yyyy-MM
        String startDate = startDateText.getText().toString();
        // "03/2019" gives year substring(3,7) "2019" and month substring(0,2) "03", producing
        // "2019-03".
        experienceRequest.setStartDate(String.format("%s-%s", startDate.substring(3,7), startDate.substring(0,2)));
        // An empty end date is left out of the request.
        if (endDateText.getText().toString().length() > 0) {
            String endDate = endDateText.getText().toString();
            experienceRequest.setEndDate(String.format("%s-%s", endDate.substring(3,7), endDate.substring(0,2)));
        }

        return experienceRequest;
    }

    private void saveExperience() {
        if (validateFields()) {
            SineCurriculumExperienceRequest experienceRequest = fillRequest();

            // Without an experience id a new entry is added; otherwise the existing one is
            // replaced by id.
            if (experienceId == null) {
                mModel.addExperience(PreferencesHelper.getUserId(), experienceRequest);
            } else {
                mModel.replaceExperience(PreferencesHelper.getUserId(), experienceId, experienceRequest);
            }

        }
    }

    private void deleteExperience() {
        // Delete only runs for an entry loaded by id.
        if (experienceId != null) {
            mModel.deleteExperience(PreferencesHelper.getUserId(), experienceId);
        }
    }
}
