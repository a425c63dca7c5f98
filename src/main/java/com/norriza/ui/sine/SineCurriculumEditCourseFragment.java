/*
 * Edits one course entry of a curriculum, either creating a new one or loading, replacing or
 * deleting an existing one through SineCurriculumViewModel. A course id in the fragment arguments
 * puts the form in edit mode. In that mode the stored course is fetched into the name,
 * institution, duration and end date fields, and delete stays in the menu. Saving validates the
 * fields and builds a SineCurriculumCourseRequest, then sends it as an add or a replace. Any
 * successful write or delete finishes the host activity.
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
import com.norriza.data.network.model.request.SineCurriculumCourseRequest;
import com.norriza.data.network.model.response.SineCurriculumCourseResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineCurriculumViewModel;
import com.norriza.utils.validator.MonthYearValidator;

import java.util.Locale;
import java.util.Objects;

public class SineCurriculumEditCourseFragment extends CraftyFragment{

    private Toolbar toolbar;
    private EditText nameText;
    private EditText institutionText;
    private EditText endDateText;
    private EditText durationText;

    private SineCurriculumViewModel mModel;
    /**
     * Stays null for a new course. When set from the arguments, it selects loading, the delete
     * item, and replace instead of add.
     */
    private Long courseId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sine_curriculum_edit_course, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The id has to be read before configModel, which uses it to decide whether to fetch the
        // course.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
        showContent();
    }

    @Override
    public void onDestroyView() {

        mModel.getCourseResponse().removeObservers(this);
        mModel.getAddCourseResponse().removeObservers(this);
        mModel.getDeleteCourseResponse().removeObservers(this);
        mModel.getReplaceCourseResponse().removeObservers(this);

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.form_sine_curriculum, menu);

        // A new course has nothing to delete, so the delete action is removed from the inflated
        // menu.
        if (courseId == null) menu.removeItem(R.id.action_delete);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:

                return true;

            case R.id.action_done:

                saveCourse();

                return true;

            case R.id.action_delete:

                deleteCourse();

                return true;

            default:

                return super.onOptionsItemSelected(item);

        }
    }

    private void initArguments(){

        // The key is checked first because Bundle.getLong would return 0 for a missing key, and
        // that would look like an edit of course 0.
        if (getArguments() != null && getArguments().keySet().contains("sine_curriculum_course_id")){
            courseId = getArguments().getLong("sine_curriculum_course_id");
        }

    }

    private void initLayout(View view){

        toolbar = view.findViewById(R.id.toolbar);
        nameText = view.findViewById(R.id.course_name_text);
        institutionText = view.findViewById(R.id.course_institution_text);
        durationText = view.findViewById(R.id.course_duration_text);
        endDateText = view.findViewById(R.id.course_end_text);
    }

    private void configViews(View view){

        Toolbar toolbar = view.findViewById(R.id.toolbar);

        toolbar.setTitle(R.string.ssine_course_title);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // requireNonNull throws if no support action bar exists after setting the toolbar.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

    }

    private void configModel(){

        mModel = ViewModelProviders.of(this).get(SineCurriculumViewModel.class);

        // The load observer shows progress while loading, fills the form when success carries data
        // and then reveals the content, and passes errors to onModelError.
        mModel.getCourseResponse().observe(getViewLifecycleOwner(), resource -> {

            switch (resource.status){

                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    if (resource.data != null) fillCourseForm(resource.data);
                    showContent();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }

        });

        // The add, delete and replace observers below share one pattern: success closes the host
        // activity, and errors go to onModelError.
        mModel.getAddCourseResponse().observe(getViewLifecycleOwner(), resource -> {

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

        mModel.getDeleteCourseResponse().observe(getViewLifecycleOwner(), resource -> {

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

        mModel.getReplaceCourseResponse().observe(getViewLifecycleOwner(), resource -> {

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

        // Only edit mode fetches the stored course; a new course keeps the empty form.
        if (courseId != null) mModel.getCourse(PreferencesHelper.getUserId(), courseId);

    }

    private void fillCourseForm(SineCurriculumCourseResponse courseResponse){

        nameText.setText(courseResponse.getName());
        institutionText.setText(courseResponse.getInstitution());

        // Duration is optional and is left blank when absent; when present it is formatted as a
        // plain integer with the default locale.
        if (courseResponse.getDuration() != null){

            durationText.setText(String.format(Locale.getDefault(),"%d", courseResponse.getDuration()));

        }

        // The year is taken from positions 0-4 and the month from 5-7, so "2021-11-30" is shown as
        // "11/2021".
        if (courseResponse.getEndDate() != null){

            endDateText.setText(String.format("%s/%s",
                    courseResponse.getEndDate().substring(5,7),
                    courseResponse.getEndDate().substring(0,4)
            ));

        }

    }

    private boolean validateFields(){

        // The first empty required field gets the error and the focus, and later checks are
        // skipped.
        if (nameText.getText().length() == 0){

            nameText.setError(getString(R.string.ssine_course_name_required));
            nameText.requestFocus();
            return false;

        }

        if (institutionText.getText().length() == 0){

            institutionText.setError(getString(R.string.ssine_course_institution_required));
            institutionText.requestFocus();
            return false;

        }

        MonthYearValidator validator = new MonthYearValidator();

        // The end date is optional and is validated only when non-empty. This form has no start
        // date.
        if (endDateText.getText().toString().length() > 0 && !validator.validate(endDateText.getText().toString())){

            endDateText.setError(getString(R.string.ssine_course_invalid_end));
            endDateText.requestFocus();
            return false;

        }

        return true;

    }

    private SineCurriculumCourseRequest fillRequest(){

        SineCurriculumCourseRequest courseRequest = new SineCurriculumCourseRequest();

        courseRequest.setName(nameText.getText().toString());
        courseRequest.setInstitution(institutionText.getText().toString());

        // An empty duration leaves the request's duration unset; otherwise the text is parsed as a
        // Long.
        if (durationText.getText().toString().length() > 0) courseRequest.setDuration(Long.valueOf(durationText.getText().toString()));

        if (endDateText.getText().toString().length() > 0){

            String end = endDateText.getText().toString();
            // The validated text is split by position into month at 0-2 and year at 3-7, so
            // "11/2021" becomes "2021-11".
            courseRequest.setEndDate(String.format("%s-%s", end.substring(3, 7), end.substring(0, 2)));

        }

        return courseRequest;

    }

    private void saveCourse(){

        if (validateFields()){

            SineCurriculumCourseRequest courseRequest = fillRequest();

            // A null id adds a new course for the current user; otherwise the existing course is
            // replaced.
            if (courseId == null) mModel.addCourse(PreferencesHelper.getUserId(), courseRequest);
            else mModel.replaceCourse(PreferencesHelper.getUserId(), courseId, courseRequest);

        }
    }

    private void deleteCourse(){

        // Without an id there is no stored course to delete, so nothing is sent.
        if (courseId != null) mModel.deleteCourse(PreferencesHelper.getUserId(), courseId);

    }
}
