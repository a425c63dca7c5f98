/*
 * A form that asks for an employer type and a CNPJ, then submits the personal data for a profile.
 * On view creation it reads the profile and occupation ids, masks the CNPJ field and asks the view
 * model for a stored CNPJ, which is cached in cnpjStr. Choosing the personal employer type
 * disables and clears the field, and any other type re-enables it and restores cnpjStr. The Done
 * menu item validates the form and sends a SinePersonalDataRequest. A success that carries a
 * contact id opens SineFeedbackActivity for a result, and an OK result pops the activity's entire
 * back stack.
 */
package com.norriza.ui.sine;

import android.app.Activity;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.request.SinePersonalDataRequest;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineViewModel;
import com.norriza.ui.view.SelectableEditText;
import com.norriza.utils.mask.CnpjMask;
import com.norriza.utils.mask.Mask;
import com.norriza.utils.validator.CnpjValidator;

import java.util.Objects;

public class SineProfileCnpjFragment extends CraftyFragment {

  /**
   * The request code passed to startActivityForResult and matched in onActivityResult.
   */
  private static final int CONTACT_REQUEST = 70;

  private SineViewModel mModel;

  private SelectableEditText type;
  private EditText cnpjText;

  private Long profileId;
  private Long cboOccupationId;
  private String cnpjStr;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu is not called and the Done action never appears.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_sine_cnpj, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initArguments();
    initLayout(view);
    configViews(view);
    configModel();

  }

  private void configViews(View v) {

    Toolbar toolbar = v.findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.ssine_contact_title);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

    type.setMenuOptions(R.array.sine_profile_employer_type, R.array.sine_profile_employer_type);
    TextWatcher mask = Mask.addMask(cnpjText, new CnpjMask());
    cnpjText.addTextChangedListener(mask);

    type.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Only an exact match with the localized personal label disables the field, and every
        // other value enables it.
        if(s.toString().compareTo(getString(R.string.ssine_profile_employer_personal)) == 0) {
          cnpjText.setEnabled(false);
          // The field is cleared, so a personal-type submission sends an empty CNPJ.
          cnpjText.setText("");
        } else {
          cnpjText.setEnabled(true);
          // The cached CNPJ is put back when the user switches away from the personal type.
          if (cnpjStr != null && cnpjStr.length() > 0) {
            cnpjText.setText(cnpjStr);
          }
        }
      }
    });

  }

  @Override
  public void onDestroyView() {
    mModel.getSinePersonalDataResponse().removeObservers(this);
    mModel.getCnpjResponse().removeObservers(this);
    super.onDestroyView();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.form_profile, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  private void initArguments() {
    // Both ids yield 0 if their arguments are missing.
    profileId = getArguments().getLong("sine_profile_id");
    cboOccupationId = getArguments().getLong("sine_occupation_id");
  }

  private void initLayout(View v) {
    type = v.findViewById(R.id.type);
    cnpjText = v.findViewById(R.id.cnpj);
  }

  private void configModel() {
    mModel = ViewModelProviders.of(this).get(SineViewModel.class);

    mModel.getSinePersonalDataResponse().observe(getViewLifecycleOwner(), resource -> {
      switch (resource.status) {
        case LOADING:
          showProgressDialog(getString(R.string.ssine_contact_loading), getString(R.string.loading));
          break;
        case SUCCESS:
          dismissProgressDialog();
          // A success without a contact id only closes the dialog and keeps the user on this form.
          if(resource.data != null && resource.data.getContactId() != null) {
            startFeedbackActivity(resource.data.getContactId());
          }
          break;
        case ERROR:
          onModelError(resource.code, resource.message);
          break;
        default:
          break;
      }
    });

    mModel.getCnpjResponse().observe(getViewLifecycleOwner(), resource -> {
      switch (resource.status) {
        case SUCCESS:
          if(resource.data != null && resource.data.getCnpj() != null) {
            // The value is cached even while the field is disabled, so it can be restored if the
            // type later changes.
            cnpjStr = resource.data.getCnpj();
            if (cnpjText.isEnabled()) {
              cnpjText.setText(cnpjStr);
            }
          }
          break;
        case ERROR:
          onModelError(resource.code, resource.message);
          break;
        default:
          break;
      }
    });
    // Requested after both observers are registered so the result reaches cnpjText.
    mModel.requestCnpj();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      case R.id.action_done:
        if (validateFields()) {
          requestPersonalData();
          return true;
        }
        // When validation fails, a toast has already been shown and the item falls through to the
        // default handling.
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if(requestCode == CONTACT_REQUEST && resultCode == Activity.RESULT_OK) {
      // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the hosting activity's
      // fragment back stack.
      getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

  }

  private boolean validateFields() {
    String typeStr = type.getSelection();
    // An empty selection is rejected. Only the company type needs a valid CNPJ, and any other
    // non-empty type passes without a check.
    if (typeStr == null || typeStr.length() == 0) {
      showToast(getString(R.string.ssine_contact_invalid_type));
      return false;
    } else if (typeStr.compareTo(getString(R.string.ssine_profile_employer_company)) == 0) {
      if (!isValidCnpj()) {
        showToast(getString(R.string.ssine_contact_invalid_cnpj));
        return false;
      }
    }

    return true;
  }

  boolean isValidCnpj() {

    CnpjValidator cnpjValidator = new CnpjValidator();
    String strCnpj = cnpjText.getText().toString();

    // The text is validated as it appears in the field, after the mask's formatting.
    return cnpjValidator.validate(strCnpj);
  }

  private void startFeedbackActivity(Long contactId) {
    Intent intent = new Intent(getContext(), SineFeedbackActivity.class);
    intent.putExtra("sine_have_contact_id", true);
    intent.putExtra("sine_contact_id", contactId);
    startActivityForResult(intent, CONTACT_REQUEST);
  }

  private void requestPersonalData() {
    SinePersonalDataRequest request = new SinePersonalDataRequest();
    request.setCboOccupationId(cboOccupationId);
    // The CNPJ is sent as the field's current text, which is empty when the personal type cleared
    // it.
    request.setCnpj(cnpjText.getText().toString());
    mModel.getSinePersonalData(profileId, request);
  }
}
