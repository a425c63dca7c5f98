/*
 * Adds, edits or deletes one phone number in the user's curriculum through
 * SineCurriculumViewModel. The arguments decide the mode: a phone number means editing, and its
 * absence means adding. A primary flag hides both the primary checkbox and the delete action.
 * Input runs through a cellphone mask that shows a check icon when the number is valid, and the
 * digit count is checked again before any request is sent. A successful add, replace or delete
 * finishes the host activity.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.request.SineCurriculumPhoneRequest;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineCurriculumViewModel;
import com.norriza.utils.mask.CellphoneMask;
import com.norriza.utils.mask.Mask;

import java.util.Objects;

public class SineCurriculumEditPhoneFragment extends CraftyFragment {

    public CheckBox checkBox;
    public LinearLayout primaryLayout;
    /**
     * Holds 0 when the argument is missing, because getLong defaults to 0.
     */
    private Long phoneId;
    private String phoneNumber;
    /**
     * A Boolean rather than a boolean, so it stays null when no arguments are given.
     */
    private Boolean isPrimary;
    private Toolbar toolbar;
    private EditText phoneText;
    private SineCurriculumViewModel mModel;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sine_curriculum_edit_phone, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initArguments runs before configViews, which uses the arguments to prefill the number
        // and hide the primary option.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
        showContent();
    }

    @Override
    public void onDestroyView() {
        mModel.getAddPhoneResponse().removeObservers(this);
        mModel.getDeletePhoneResponse().removeObservers(this);
        mModel.getReplacePhoneResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.form_sine_curriculum, menu);
        // Delete is hidden for a new phone and for the primary phone.
        if (phoneNumber == null || isPrimary) {
            menu.removeItem(R.id.action_delete);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                break;
            case R.id.action_delete:
                deletePhone();
                break;
            case R.id.action_done:
                // The phoneNumber argument selects the call: when it is absent the phone is added,
                // and when it is present the phone is replaced.
                if (phoneNumber == null) {
                    savePhone();
                } else {
                    updatePhone();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void initArguments() {
        if (getArguments() != null) {
            phoneId = getArguments().getLong("sine_curriculum_phone_id");
            // Read with getSerializable and then cast, so the stored value must be a String or
            // null.
            phoneNumber = (String) getArguments().getSerializable("sine_curriculum_phone");
            isPrimary = getArguments().getBoolean("sine_curriculum_primary", false);
        }
    }

    private void initLayout(@NonNull View view) {
        toolbar = view.findViewById(R.id.toolbar);
        phoneText = view.findViewById(R.id.phone_text);
        checkBox = view.findViewById(R.id.is_primary_checkbox);
        primaryLayout = view.findViewById(R.id.is_primary_layout);
    }

    private void configViews(@NonNull View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ssine_contact_phone_title);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        setPhoneMask(phoneText);

        if (phoneNumber != null) phoneText.setText(phoneNumber);

        // The primary phone keeps its status, so its checkbox is hidden. savePhone and updatePhone
        // then send it as primary.
        if (isPrimary != null && isPrimary) primaryLayout.setVisibility(View.GONE);
    }

    /**
     * Attaches the watcher built by Mask.addMask with a CellphoneMask. Its onValid shows the check
     * drawable at the right end, and onInvalid clears all compound drawables.
     */
    private void setPhoneMask(EditText phoneEdit) {
        phoneEdit.addTextChangedListener(Mask.addMask(phoneEdit, new CellphoneMask() {
            @Override
            public void onValid() {
                phoneEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.input_ic_check_pq, 0);
            }

            @Override
            public void onInvalid() {
                phoneEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        0, 0);
            }
        }));
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(SineCurriculumViewModel.class);
        // All three responses are handled alike: showLoading while pending, finishing the host
        // activity on success, and onModelError on failure.
        mModel.getAddPhoneResponse().observe(getViewLifecycleOwner(), resource -> {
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
        mModel.getDeletePhoneResponse().observe(getViewLifecycleOwner(), resource -> {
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
        mModel.getReplacePhoneResponse().observe(getViewLifecycleOwner(), resource -> {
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
    }

    // Valid: 10 or 11 digits (area code plus number), not starting with 0.
    private boolean isValidPhone() {
        // Everything except digits and dots is stripped before counting. For example, "(11)
        // 98765-4321" becomes "11987654321", which has 11 characters and passes.
        String phone = phoneText.getText().toString().replaceAll("[^\\d.]", "");
        return phone.length() >= 10 && phone.length() <= 11 && !phone.startsWith("0");
    }

    /**
     * When the number is invalid, shows the error on the field and focuses it; callers send
     * nothing in that case.
     */
    private boolean validatePhone() {
        boolean isValid = isValidPhone();
        if (!isValid) {
            phoneText.setError(getString(R.string.ssine_contact_invalid_phone));
            phoneText.requestFocus();
        }
        return isValid;
    }

    private void savePhone() {
        if (validatePhone()) {
            SineCurriculumPhoneRequest request = new SineCurriculumPhoneRequest();
            // The number is sent as typed, mask characters included, not as the stripped digits
            // used for validation.
            request.setNumber(phoneText.getText().toString());
            // The phone is primary when the option is hidden (editing the primary phone) or the
            // box is checked. For example, a new phone with the box unchecked is sent as not
            // primary.
            request.setPrimary(primaryLayout.getVisibility() != View.VISIBLE || checkBox.isChecked());
            mModel.addPhone(PreferencesHelper.getUserId(), request);
        }
    }

    /**
     * Uses the same validation and request building as savePhone, but sends the request as a
     * replace.
     */
    private void updatePhone() {
        if (validatePhone()) {
            SineCurriculumPhoneRequest request = new SineCurriculumPhoneRequest();
            request.setNumber(phoneText.getText().toString());
            request.setPrimary(primaryLayout.getVisibility() != View.VISIBLE || checkBox.isChecked());
            mModel.replacePhone(PreferencesHelper.getUserId(), request);
        }
    }

    /**
     * phoneId is 0 when the argument was missing. The menu offers delete only when a phone number
     * was passed in and it is not the primary one.
     */
    private void deletePhone() {
        mModel.deletePhone(PreferencesHelper.getUserId(), phoneId);
    }

}
