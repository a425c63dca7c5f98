/*
 * Lets the user add, edit or delete one email address of a curriculum, reading the address, its id
 * and its primary flag from the fragment arguments. onViewCreated reads the arguments first, then
 * binds and fills the views, and only then creates the view model that the menu actions call into.
 * The done action adds a new address when no email argument was given and replaces it otherwise,
 * while delete sends the stored id. The add, delete and replace responses all react the same way:
 * show loading, close the hosting activity on success, or hand the error code and message to
 * onModelError.
 */
package com.norriza.ui.sine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.request.SineCurriculumEmailRequest;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineCurriculumViewModel;
import com.norriza.utils.validator.EmailValidator;

import java.util.Objects;

public class SineCurriculumEditEmailFragment extends CraftyFragment {

    /**
     * A null email marks the add case and a non-null one the edit case, and isPrimary decides
     * whether the primary toggle is hidden and the delete action removed.
     */
    private Long emailId;
    private String email;
    private Boolean isPrimary;

    private Toolbar toolbar;
    private EditText emailText;
    public CheckBox checkBox;
    public LinearLayout primaryLayout;

    private SineCurriculumViewModel mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sine_curriculum_edit_email, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initArguments has to run before configViews, which reads email and isPrimary to prefill
        // the field and hide the primary toggle.
        initArguments();
        initLayout(view);
        configViews(view);
        // mModel is only assigned in configModel, so the menu actions and onDestroyView rely on
        // this call having run.
        configModel();

        showContent();
    }

    @Override
    public void onDestroyView() {
        mModel.getAddEmailResponse().removeObservers(this);
        mModel.getDeletePhoneResponse().removeObservers(this);
        mModel.getReplacePhoneResponse().removeObservers(this);

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.form_sine_curriculum, menu);

        // Delete is dropped when adding a new address or when the address is primary; email is
        // tested first, so isPrimary, which stays null without arguments, is not unboxed in the
        // add case.
        if (email == null || isPrimary) {
            menu.removeItem(R.id.action_delete);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            // Home is consumed without any action here and falls through to return true.
            case android.R.id.home:
                break;
            case R.id.action_done:
                // Add versus replace follows whether an email argument was passed, not whether the
                // text was edited.
                if (email == null) {
                    saveEmail();
                } else {
                    updateEmail();
                }
                return true;
            case R.id.action_delete:
                deleteEmail();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void initArguments(){
        if (getArguments() != null){
            // Bundle.getLong returns 0 for a missing key, so emailId becomes 0 rather than null
            // when no id was supplied.
            emailId = getArguments().getLong("sine_curriculum_email_id");
            email = getArguments().getString("sine_curriculum_email");
            isPrimary = getArguments().getBoolean("sine_curriculum_primary", false);
        }
    }

    private void initLayout(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        emailText = view.findViewById(R.id.email_text);
        checkBox = view.findViewById(R.id.is_primary_checkbox);
        primaryLayout = view.findViewById(R.id.is_primary_layout);
    }

    private void configViews(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ssine_contact_email_title);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        if (email != null) {
            emailText.setText(email);
        }

        // The null check guards the unboxing, and a primary address hides the toggle so the user
        // cannot unmark it.
        if (isPrimary != null && isPrimary) {
            primaryLayout.setVisibility(View.GONE);
        }
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(SineCurriculumViewModel.class);
        // LOADING shows the progress state, SUCCESS finishes the activity and ERROR passes code
        // and message to onModelError; the delete and replace observers below repeat this.
        mModel.getAddEmailResponse().observe(getViewLifecycleOwner(), resource -> {
            switch(resource.status) {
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
        mModel.getDeleteEmailResponse().observe(getViewLifecycleOwner(), resource -> {
            switch(resource.status) {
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
        mModel.getReplaceEmailResponse().observe(getViewLifecycleOwner(), resource -> {
            switch(resource.status) {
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
    }

    boolean isValidEmail() {
        EmailValidator emailValidator = new EmailValidator();

        return emailValidator.validate(emailText.getText().toString());
    }

    /**
     * On failure the error is set on the field and focus moves there, and the callers then send
     * nothing.
     */
    boolean validateEmail() {
        boolean isValid = isValidEmail();

        if (!isValid) {
            emailText.setError(getString(R.string.sprofile_email_invalid));
            emailText.requestFocus();
        }

        return isValid;
    }

    private void saveEmail() {
        if (validateEmail()) {
            SineCurriculumEmailRequest emailRequest = new SineCurriculumEmailRequest();
            emailRequest.setEmail(emailText.getText().toString());
            // Primary is true when the toggle is hidden or when the box is checked; editing a
            // primary address hides the toggle, so it stays primary whatever the checkbox holds.
            emailRequest.setPrimary((primaryLayout.getVisibility() != View.VISIBLE || checkBox.isChecked()));

            mModel.addEmail(PreferencesHelper.getUserId(), emailRequest);
        }
    }

    private void updateEmail() {
        if (validateEmail()) {
            SineCurriculumEmailRequest emailRequest = new SineCurriculumEmailRequest();
            emailRequest.setEmail(emailText.getText().toString());
            emailRequest.setPrimary((primaryLayout.getVisibility() != View.VISIBLE || checkBox.isChecked()));

            mModel.replaceEmail(PreferencesHelper.getUserId(), emailRequest);
        }
    }

    private void deleteEmail() {
        mModel.deleteEmail(PreferencesHelper.getUserId(), emailId);
    }
}
