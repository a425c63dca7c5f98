/*
 * Edits one academic entry of a curriculum, either creating a new one or loading, replacing or
 * deleting an existing one through SineCurriculumViewModel. An entry id in the fragment arguments
 * switches the form into edit mode. In that mode the stored entry is fetched and copied into the
 * fields, and the delete menu item is kept. On save, the fields are validated and converted into a
 * SineCurriculumAcademicRequest, then sent as an add or a replace. Dates are shown to the user as
 * month/year and sent as year-month. A successful add, replace or delete finishes the host
 * activity.
 */
package com.norriza.ui.sine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.request.SineCurriculumAcademicRequest;
import com.norriza.data.network.model.response.SineCurriculumAcademicResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineCurriculumViewModel;
import com.norriza.ui.view.SelectableEditText;
import com.norriza.utils.validator.MonthYearValidator;

import java.util.Objects;

public class SineCurriculumEditAcademicFragment extends CraftyFragment{

    private Toolbar toolbar;
    private SelectableEditText academicDegreeText;
    private EditText universityText;
    private EditText courseText;
    private EditText startDateText;
    private EditText endDateText;

    private SineCurriculumViewModel mModel;
    /**
     * Stays null for a new entry. It is set only when the arguments carry the id key, and then it
     * decides whether the entry is loaded, whether delete is offered and whether saving replaces
     * or adds.
     */
    private Long academicId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sine_curriculum_edit_academic, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: the id must be read before configModel uses it to start the load, and
        // the views must be bound before configViews configures the degree field.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
        showContent();
    }

    @Override
    public void onDestroyView() {

        // These observer removals run before super.onDestroyView().
        mModel.getAcademicResponse().removeObservers(this);
        mModel.getAddAcademicResponse().removeObservers(this);
        mModel.getDeleteAcademicResponse().removeObservers(this);
        mModel.getReplaceAcademicResponse().removeObservers(this);

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.form_sine_curriculum, menu);

        // Without an id there is nothing to delete, so the delete action is dropped from the
        // freshly inflated menu.
        if (academicId == null) menu.removeItem(R.id.action_delete);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:

                return true;

            case R.id.action_done:

                saveAcademic();

                return true;

            case R.id.action_delete:

                deleteAcademic();

                return true;

            default:

                return super.onOptionsItemSelected(item);

        }

    }

    private void initArguments(){

        // The key is checked first because Bundle.getLong returns 0 for a missing key, which would
        // otherwise turn a new entry into an edit of id 0.
        if (getArguments() != null && getArguments().keySet().contains("sine_curriculum_academics_id")){

            academicId = getArguments().getLong("sine_curriculum_academics_id");

        }
    }

    private void initLayout(View view){

        toolbar = view.findViewById(R.id.toolbar);
        universityText = view.findViewById(R.id.university_text);
        courseText = view.findViewById(R.id.course_text);
        academicDegreeText = view.findViewById(R.id.degree_text);
        startDateText = view.findViewById(R.id.academics_start_text);
        endDateText = view.findViewById(R.id.academics_end_text);

    }

    private void configViews(View view){

        Toolbar toolbar = view.findViewById(R.id.toolbar);

        toolbar.setTitle(R.string.ssine_academics_title);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // requireNonNull throws if the activity still has no support action bar after
        // setSupportActionBar.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // The degree field is offered the sine_academic_degree array as its menu options.
        academicDegreeText.setMenuOptions(R.array.sine_academic_degree, R.array.sine_academic_degree);

    }

    private void configModel() {

        mModel = ViewModelProviders.of(this).get(SineCurriculumViewModel.class);

        // The single-entry load drives the screen: loading shows the progress state, success fills
        // the form when data is present and then shows the content, and an error goes to
        // onModelError.
        mModel.getAcademicResponse().observe(getViewLifecycleOwner(), resource -> {

            switch (resource.status){
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    if (resource.data != null) fillAcademicForm(resource.data);
                    showContent();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }

        });

        // The add, delete and replace observers below share one pattern: success closes the whole
        // host activity instead of returning to a list inside it.
        mModel.getAddAcademicResponse().observe(getViewLifecycleOwner(), resource -> {

            switch (resource.status){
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

        mModel.getDeleteAcademicResponse().observe(getViewLifecycleOwner(), resource -> {

            switch (resource.status){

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

        mModel.getReplaceAcademicResponse().observe(getViewLifecycleOwner(), resource -> {

            switch (resource.status){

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

        // The fetch starts only in edit mode; a new entry keeps the empty form that showContent()
        // already revealed.
        if (academicId != null) mModel.getAcademic(PreferencesHelper.getUserId(), academicId);

    }

    private void fillAcademicForm(SineCurriculumAcademicResponse academicResponse){

        universityText.setText(academicResponse.getUniversity());
        courseText.setText(academicResponse.getCourse());
        // The degree is restored through the field's selection rather than its text, matching
        // getSelection() in fillRequest.
        academicDegreeText.setSelection(academicResponse.getAcademicDegree());

        // The server date is read by position as year at 0-4 and month at 5-7, so "2019-03-01" is
        // shown as "03/2019"; this needs at least seven characters.
        if (academicResponse.getStartDate() != null){

            startDateText.setText(String.format("%s/%s",
                    academicResponse.getStartDate().substring(5,7),
                    academicResponse.getStartDate().substring(0,4)
            ));

        }

        if (academicResponse.getEndDate() != null){

            endDateText.setText(String.format("%s/%s",
                    academicResponse.getEndDate().substring(5,7),
                    academicResponse.getEndDate().substring(0,4)
            ));

        }

    }

    private boolean validateFields(){

        // Checks run top to bottom and stop at the first failure, which gets an error message and
        // the focus, so only one field is flagged at a time.
        if (universityText.getText().length() == 0) {

            universityText.setError(getString(R.string.ssine_academics_university_required));
            universityText.requestFocus();
            return false;

        }

        if (courseText.getText().length() == 0){

            courseText.setError(getString(R.string.ssine_academics_course_required));
            courseText.requestFocus();
            return false;

        }

        if (academicDegreeText.getText().length() == 0){

            academicDegreeText.setError(getString(R.string.ssine_academics_degree_required));
            academicDegreeText.requestFocus();
            return false;

        }

        MonthYearValidator validator = new MonthYearValidator();

        // The start date is always validated, so an empty start fails here, while the end date
        // below is checked only when something was typed.
        if (!validator.validate(startDateText.getText().toString())){

            startDateText.setError(getString(R.string.ssine_academics_invalid_start));
            startDateText.requestFocus();
            return false;

        }

        if (endDateText.getText().toString().length() > 0 && !validator.validate(endDateText.getText().toString())){

            endDateText.setError(getString(R.string.ssine_academics_invalid_end));
            endDateText.requestFocus();
            return false;

        }

        return true;

    }

    private SineCurriculumAcademicRequest fillRequest(){

        SineCurriculumAcademicRequest academicRequest = new SineCurriculumAcademicRequest();

        academicRequest.setUniversity(universityText.getText().toString());
        academicRequest.setCourse(courseText.getText().toString());
        academicRequest.setAcademicDegree(academicDegreeText.getSelection());

        // This relies on the validated text having the month at 0-2 and the year at 3-7, so
        // "03/2019" becomes "2019-03".
        String start = startDateText.getText().toString();
        academicRequest.setStartDate(String.format("%s-%s", start.substring(3, 7), start.substring(0, 2)));

        // An empty end date leaves the request's end date unset.
        if (endDateText.getText().toString().length() > 0){

            String end = endDateText.getText().toString();
            academicRequest.setEndDate(String.format("%s-%s", end.substring(3, 7), end.substring(0, 2)));

        }

        return academicRequest;

    }

    private void saveAcademic(){

        if (validateFields()){

            SineCurriculumAcademicRequest academicRequest = fillRequest();

            // A null id posts a new entry for the current user; otherwise the existing entry is
            // replaced with the same request.
            if (academicId == null) mModel.addAcademic(PreferencesHelper.getUserId(), academicRequest);
            else mModel.replaceAcademic(PreferencesHelper.getUserId(), academicId, academicRequest);

        }
    }

    private void deleteAcademic(){

        // The guard matters because delete is reachable only from the menu, which has no delete
        // item when there is no id.
        if (academicId != null) mModel.deleteAcademic(PreferencesHelper.getUserId(), academicId);

    }
}
