/*
 * Edits one user address through FormAddressViewModel: it creates a new one when the address id is
 * 0, and otherwise loads and updates an existing one. onCreate reads the intent flags, binds the
 * views, configures them and wires the model, in that order, because configViews and configModel
 * depend on the flags that initIntent sets. When the CEP field receives a complete code, a
 * postal-code lookup fills the street, district, city, state and country fields, and the code is
 * checked against the region allowed for the running app id. The done action validates the form,
 * builds a UserAddressRequest, and then inserts or updates it. Successful insert, update and
 * delete responses set RESULT_OK and finish the activity.
 */
package com.norriza.ui.profile;

import android.content.Intent;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.Address;
import com.norriza.data.network.model.request.UserAddressRequest;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.main.WebActivity;
import com.norriza.ui.profile.viewmodel.FormAddressViewModel;
import com.norriza.ui.view.SelectableEditText;
import com.norriza.utils.mask.CepMask;
import com.norriza.utils.mask.Mask;
import com.norriza.utils.validator.CepValidator;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Locale;

public class FormAddressActivity extends CraftyActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private EditText addressLabelText;
    private EditText cepText;
    private EditText addressText;
    private EditText numberText;
    private EditText complementText;
    private EditText districtText;
    private EditText cityText;
    private EditText stateText;
    private EditText countryText;
    private Button findCepBtn;
    private CheckBox isPrimaryCheckbox;
    private CheckBox isPublicCheckbox;
    private View isPublicView;
    private View isPrimaryView;
    private SelectableEditText typeText;

    private FormAddressViewModel mModel;
    private long addressId;
    /**
     * Boxed, but it is only ever assigned from getBooleanExtra with a false default, so the
     * unboxing in onCreateOptionsMenu, configViews and the checkbox listener never meets null.
     */
    private Boolean isPrimary;
    private Boolean noBack;
    /**
     * Set to true while configModel copies a loaded address into the form, so the CEP mask does
     * not start a postal-code lookup that would overwrite the loaded street and district.
     */
    private boolean skipMask;
    /**
     * True only for a new address opened with no_back under one of the three worker app ids. In
     * that case the label field is hidden and saveAddress chooses the label from the public
     * checkbox.
     */
    private boolean firstAddressRule;
    private TextInputLayout addressLabelTextLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_address);
        initIntent();
        initLayout();
        configViews();
        configModel();

    }

    @Override
    protected void onDestroy() {
        // Detaches this activity's observers from all five response streams before the activity is
        // destroyed.
        mModel.getUpdateAddressResponse().removeObservers(this);
        mModel.getInsertAddressResponse().removeObservers(this);
        mModel.getDeleteAddressResponse().removeObservers(this);
        mModel.getPostalCodeResponse().removeObservers(this);
        mModel.getAddressResponse().removeObservers(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.form_address, menu);

        // Delete is offered only for an existing, non-primary address. A new form (id 0) has
        // nothing to delete, and a locked primary address must keep existing.
        if (addressId == 0 || isPrimary) {
            menu.removeItem(R.id.action_delete);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_cep_btn:
                onFindCepClicked();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_delete:
                deleteAddress();
                return true;
            case R.id.action_done:
                saveAddress();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When the form was opened with no_back, the back key is swallowed. configViews also hides
        // the up arrow in that case, so the user can leave only by saving.
        if (!noBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child result with request code 1 and RESULT_OK is passed on to this activity's caller,
        // and the activity closes. Any other result leaves the form open.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void initIntent() {
        addressId = getIntent().getLongExtra("address_id", 0);

        // Primary is locked only when the caller marks the address as primary and the app id is
        // not one of these five. For those five app ids, configViews hides the primary and public
        // options entirely.
        isPrimary = getIntent().getBooleanExtra("address_primary", false)
                && !PreferencesHelper.getAppId().equals("com.norriza")
                && !PreferencesHelper.getAppId().equals("com.norriza.vagacerta")
                && !PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")
                && !PreferencesHelper.getAppId().equals("com.norriza.contratamg")
                && !PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer");
        noBack = getIntent().getBooleanExtra("no_back", false);
    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        addressLabelText = findViewById(R.id.address_label_text);
        cepText = findViewById(R.id.cep_text);
        addressText = findViewById(R.id.address_text);
        numberText = findViewById(R.id.number_text);
        complementText = findViewById(R.id.complement_text);
        districtText = findViewById(R.id.district_text);
        cityText = findViewById(R.id.city_text);
        stateText = findViewById(R.id.state_text);
        countryText = findViewById(R.id.country_text);
        findCepBtn = findViewById(R.id.find_cep_btn);
        typeText = findViewById(R.id.type_text);
        isPrimaryCheckbox = findViewById(R.id.is_primary_checkbox);
        isPublicCheckbox = findViewById(R.id.is_public_checkbox);
        isPrimaryView = findViewById(R.id.is_primary_layout);
        isPublicView = findViewById(R.id.is_public_layout);
        addressLabelTextLayout = findViewById(R.id.address_label_text_layout);
    }

    private void configViews() {
        setSupportActionBar(toolbar);
        setTitle(R.string.saddress_title);

        ActionBar supportActionBar = getSupportActionBar();
        if (!noBack) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        setCepMask();

        // A primary address stays checked as primary and cannot be unchecked by the user.
        if (isPrimary) {
            isPrimaryCheckbox.setClickable(false);
            isPrimaryCheckbox.setChecked(isPrimary);
        }

        if (PreferencesHelper.getAppId().equals("com.norriza")
                || PreferencesHelper.getAppId().equals("com.norriza.vagacerta")
                || PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")
                || PreferencesHelper.getAppId().equals("com.norriza.contratamg")
                || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
            isPrimaryView.setVisibility(View.GONE);
            isPublicView.setVisibility(View.GONE);
        }

        // When editing an existing address, the CEP cannot be changed, which also means no new
        // postal-code lookup can start from user input.
        if (addressId > 0) {
            cepText.setEnabled(false);
        }

        // Marking the address public forces it to be primary and locks that checkbox. Unchecking
        // public unlocks the checkbox again, unless the intent already locked it as primary.
        isPublicCheckbox.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked) {
                isPrimaryCheckbox.setChecked(true);
                isPrimaryCheckbox.setClickable(false);
            } else if (!isPrimary) {
                isPrimaryCheckbox.setClickable(true);
            }
        });

        typeText.setMenuOptions(R.array.address_type, R.array.address_type_raw);
        findCepBtn.setOnClickListener(this);

        firstAddressRule = false;
        // Applies only to a first address for worker app ids, where the form cannot be left any
        // other way. The label is hidden because saveAddress generates it.
        if (addressId == 0 && noBack && (PreferencesHelper.getAppId().equals("com.norriza.worker")
                || PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker")
                || PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker"))) {
            firstAddressRule = true;
            addressLabelTextLayout.setVisibility(View.GONE);
        }
    }

    private void configModel() {
        // All observers are registered before any request is made below, so the first LOADING or
        // SUCCESS state of every call reaches the UI.
        mModel = ViewModelProviders.of(this).get(FormAddressViewModel.class);
        mModel.getAddressResponse().observe(this, resource -> {
            switch (resource.status) {
                case SUCCESS:
                    // Only a response holding exactly one address fills the form. Any other count
                    // leaves the fields empty, but the content is still shown.
                    if (resource.data.getAddresses().size() == 1) {
                        Address address = resource.data.getAddresses().get(0);
                        // Blocks the CEP mask's lookup while cepText.setText fires the text
                        // watcher for the loaded code.
                        skipMask = true;
                        addressLabelText.setText(address.getName());
                        cepText.setText(address.getCep());
                        addressText.setText(address.getStreetName());
                        // A street number of 0 or less is treated as not set, so the field stays
                        // empty instead of showing 0.
                        if (address.getStreetNumber() > 0) {
                            numberText.setText(Integer.toString(address.getStreetNumber()));
                        }
                        complementText.setText(address.getComplement());
                        districtText.setText(address.getDistrict());
                        cityText.setText(address.getCity());
                        stateText.setText(address.getState());
                        countryText.setText(address.getCountry());
                        isPrimaryCheckbox.setChecked(address.isPrimary());
                        isPublicCheckbox.setChecked(address.isPublic());
                        typeText.setSelection(address.getAddressType());
                        skipMask = false;
                    }
                    showContent();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
        mModel.getPostalCodeResponse().observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    showProgressDialog(getString(android.R.string.dialog_alert_title), getString(R.string.loading));
                    break;
                case SUCCESS:
                    // An empty street or district from the lookup clears the field and enables it,
                    // so the user can type a value that the postal service did not return.
                    if (resource.data.getStreetName().length() > 0) {
                        addressText.setText(resource.data.getStreetName());
                    } else {
                        addressText.setText("");
                        addressText.setEnabled(true);
                    }
                    if (resource.data.getDistrict().length() > 0) {
                        districtText.setText(resource.data.getDistrict());
                    } else {
                        districtText.setText("");
                        districtText.setEnabled(true);
                    }
                    cityText.setText(resource.data.getCity());
                    stateText.setText(resource.data.getState());
                    countryText.setText(resource.data.getCountry());
                    // The progress dialog is only dismissed on SUCCESS. The ERROR branch leaves
                    // dismissal to onModelError.
                    dismissProgressDialog();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
        mModel.getDeleteAddressResponse().observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    showProgressDialog(getString(android.R.string.dialog_alert_title), getString(R.string.loading));
                    break;
                case SUCCESS:
                    dismissProgressDialog();
                    showToast(getString(R.string.saddress_deleted));
                    setResult(RESULT_OK);
                    finish();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
        mModel.getInsertAddressResponse().observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    showProgressDialog(getString(android.R.string.dialog_alert_title), getString(R.string.loading));
                    break;
                case SUCCESS:
                    dismissProgressDialog();
                    showToast(getString(R.string.saddress_saved));
                    setResult(RESULT_OK);
                    finish();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
        mModel.getUpdateAddressResponse().observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    showProgressDialog(getString(android.R.string.dialog_alert_title), getString(R.string.loading));
                    break;
                case SUCCESS:
                    dismissProgressDialog();
                    showToast(getString(R.string.saddress_saved));
                    setResult(RESULT_OK);
                    finish();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });


        // A new address has nothing to fetch, so the form is shown at once. An existing address is
        // loaded first, and the address observer shows the content when the load succeeds.
        if (this.addressId == 0) {
            showContent();
        } else {
            mModel.address(
                    PreferencesHelper.getUserId(),
                    this.addressId);
        }
    }

    /**
     * Formata o valor do campo CEP
     */
    private void setCepMask() {
        TextWatcher cepMask = Mask.addMask(cepText, new CepMask() {
            @Override
            public void onValid() {
                // While skipMask is set, the code came from a loaded address, so no lookup is
                // needed. The location check still runs either way, so an out-of-region code is
                // flagged immediately.
                if (!skipMask) {
                    getCepData();
                }
                if (!isValidLocation()) {
                    cepText.setError(getString(R.string.saddress_invalid_location));
                    cepText.requestFocus();
                }
            }

            @Override
            public void onInvalid() {

            }
        });
        cepText.addTextChangedListener(cepMask);
    }

    /**
     * Obtém o CEP sem a máscara
     */
    private String getCep() {
        // The model and the request receive the CEP without the mask characters, while the
        // validators read the masked text.
        return Mask.unmask(cepText.getText().toString());
    }

    /**
     * Obtém os dados referentes ao CEP inserido pelo usuário
     */
    private void getCepData() {
        mModel.postalCode(getCep());
    }

    /**
     * Exclui o endereço
     */
    private void deleteAddress() {
        mModel.deleteAddress(PreferencesHelper.getUserId(), addressId);
    }

    /**
     * Verifica os campos e Salva o endereço da pessoa
     */
    private void saveAddress() {
        // Nothing is sent unless every check in validateFields passes. validateFields has already
        // marked each invalid field with an error.
        if (validateFields()) {
            UserAddressRequest userAddressRequest = new UserAddressRequest();

            userAddressRequest.setAddressId(addressId);
            // The label is chosen from the public checkbox: checked gives the fixed work label,
            // and unchecked gives the fixed home label.
            if (firstAddressRule) {
                if (isPublicCheckbox.isChecked()) {
                    userAddressRequest.setName("Trabalho");
                } else {
                    userAddressRequest.setName("Casa");
                }
            } else {
                userAddressRequest.setName(addressLabelText.getText().toString());
            }
            userAddressRequest.setCep(getCep());
            userAddressRequest.setStreetName(addressText.getText().toString());
            // validateFields has already required a non-empty, parseable, non-negative number, so
            // Integer.valueOf here does not throw once that check has passed.
            if (numberText != null && numberText.getText().length() > 0) {
                userAddressRequest.setStreetNumber(Integer.valueOf(numberText.getText().toString()));
            }
            userAddressRequest.setComplement(complementText.getText().toString());
            userAddressRequest.setDistrict(districtText.getText().toString());
            userAddressRequest.setCity(cityText.getText().toString());
            userAddressRequest.setState(stateText.getText().toString());
            userAddressRequest.setCountry(countryText.getText().toString());
            userAddressRequest.setPrimary(isPrimaryCheckbox.isChecked());
            userAddressRequest.setPublic(isPublicCheckbox.isChecked());
            userAddressRequest.setAddressType(typeText.getSelection());

            // The id decides the call: 0 means insert, and any other value updates that address.
            if (addressId == 0) {
                insertAddress(userAddressRequest);
            } else {
                updateAddress(userAddressRequest);
            }
        }
    }

    /**
     * Verifica se os dados do formulário são válidos
     */
    private boolean validateFields() {
        // All the checks run so that every bad field shows an error. Only the first failure, the
        // one that flips status to false, takes focus or shows the toast.
        boolean status = true;
        // The label is not required under firstAddressRule, because its field is hidden and
        // saveAddress fills in the label.
        if (!isValidLabel() && !firstAddressRule) {
            addressLabelText.setError(getString(R.string.saddress_label_invalid));
            addressLabelText.requestFocus();
            status = false;
        }
        if (!isValidType()) {
            typeText.setError(getString(R.string.saddress_type_invalid));
            if (status) {
                showToast(getString(R.string.saddress_type_invalid));
            }
            status = false;
        }
        if (!isValidCEP()) {
            cepText.setError(getString(R.string.saddress_cep_invalid));
            if (status) {
                cepText.requestFocus();
            }
            status = false;
        }
        if (!isValidLocation()) {
            cepText.setError(getString(R.string.saddress_invalid_location));
            if (status) {
                cepText.requestFocus();
            }
            status = false;
        }
        if (!isValidNumber()) {
            numberText.setError(getString(R.string.saddress_number_invalid));
            if (status) {
                numberText.requestFocus();
            }
            status = false;
        }

        return status;
    }

    /**
     * Verifica se o nome do endereço foi preenchido
     */
    private boolean isValidLabel() {
        return addressLabelText.getText().length() != 0;
    }

    /**
     * Verifica se o Tipo do endereço foi preenchido
     */
    private boolean isValidType() {
        return typeText.getText().length() != 0;
    }

    /**
     * Verifica se o CEP digitado pelo usuário é válido
     */
    private boolean isValidCEP() {
        CepValidator cepValidator = new CepValidator();
        // Besides the CEP format, a street name is required. That name is normally filled by the
        // postal-code lookup, or typed by the user when the lookup returned none.
        return cepValidator.validate(cepText.getText().toString()) && this.addressText.getText().length() > 0;
    }

    /**
     * Verifica se o CEP faz parte da região de atuação do app, quando ela é restrita
     */
    private boolean isValidLocation() {
        String cep = cepText.getText().toString();
        boolean valid = true;

        // Only the first five characters are read as a number. For text starting with 30130,
        // cepInt is 30130, which passes under the two MG ids because it lies within 30000 to
        // 39999. App ids not listed below accept any code.
        if (cep.length() >= 5) {
            int cepInt = Integer.parseInt(cep.subSequence(0, 5).toString());

            // Com. Contrata MG
            if (PreferencesHelper.getAppId().equals("com.norriza.contratamg")
                    || PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker")) {
                if (cepInt < 30000 || cepInt > 39999) {
                    valid = false;
                }
            }
            // Com. Vaga Certa
            else if (PreferencesHelper.getAppId().equals("com.norriza.vagacerta")
                    || PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")) {
                // Under the two ids checked here, the allowed range is 01000 to 19999. For
                // example, 01310 parses to 1310 and passes, while 20040 fails.
                if (cepInt < 1000 || cepInt > 19999) {
                    valid = false;
                }
            }
            // Com. Contrata Mais MS
            else if (PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {
                if (cepInt < 79000 || cepInt > 79999) {
                    valid = false;
                }
            }
            // Br. Geração de Emprego
            else if (PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
                if (cepInt < 76800 || cepInt > 76999) {
                    valid = false;
                }
            }
        }

        return valid;
    }

    /**
     * Verifica se o número do endereço é válido
     */
    private boolean isValidNumber() {
        // An empty field is invalid, so the street number is always required.
        if (numberText.getText().length() == 0) {
            return false;
        }

        try {
            // For example, 12 is accepted, -3 parses but fails the non-negative check, and 12a or
            // a value past the int range throws and is rejected.
            int number = Integer.parseInt(numberText.getText().toString());

            if (number >= 0) {
                return true;
            }
        } catch (NumberFormatException ignored) {
        }

        return false;
    }

    /**
     * Salva um novo endereço para a pessoa
     */
    private void insertAddress(UserAddressRequest userAddressRequest) {
        mModel.insertAddress(PreferencesHelper.getUserId(), userAddressRequest);
    }

    /**
     * Altera um endereço para pessoa
     */
    private void updateAddress(UserAddressRequest userAddressRequest) {
        mModel.updateAddress(PreferencesHelper.getUserId(), addressId, userAddressRequest);
    }

    /**
     * Obtém as coordenadas do endereço a partir de uma string
     */
    private android.location.Address getAddressLocation(String addressName) throws Exception {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<android.location.Address> addresses = geocoder.getFromLocationName(addressName, 1);
        if (addresses.size() == 0) {
            throw new Exception(getString(R.string.saddress_coordinates_invalid));
        }

        return addresses.get(0);
    }

    private void onFindCepClicked() {
        // Opens the CEP search page in the in-app WebActivity. No result is awaited, so the user
        // has to type the code found there into the form.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("web_title", getString(R.string.saddress_find_cep_title));
        intent.putExtra("web_url", getString(R.string.saddress_find_cep_url));
        startActivity(intent);
    }
}
