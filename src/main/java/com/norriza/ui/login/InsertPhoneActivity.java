/*
 * Collects a cellphone number, checks it with CellphoneValidator, and then takes one of two routes
 * chosen by the stored application ID. For four listed IDs it opens VerifyPhoneActivity directly.
 * For any other ID it asks InsertPhoneViewModel to verify the number, and the observer set up in
 * configModel stores the returned token and opens InsertTokenActivity. Both child screens are
 * started with request code 1, and a RESULT_OK from either is passed up by finishing this screen
 * with RESULT_OK. The country code is fixed to CountryCode.BR in configViews and is put in front
 * of the unmasked digits whenever the full number is built.
 */
package com.norriza.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.request.MobileVerifyRequest;
import com.norriza.data.network.model.response.MobileVerifyResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.login.viewmodel.InsertPhoneViewModel;
import com.norriza.utils.CountryCode;
import com.norriza.utils.mask.CellphoneMask;
import com.norriza.utils.mask.Mask;
import com.norriza.utils.validator.CellphoneValidator;

public class InsertPhoneActivity extends CraftyActivity implements View.OnClickListener {

    /**
     * Created in configModel, which onCreate calls last, and dereferenced unguarded in onDestroy.
     */
    private InsertPhoneViewModel mModel;

    private EditText phoneEdit;
    private Button continueBtn;

    /**
     * Token from the last successful verify response; it is also saved through PreferencesHelper,
     * where InsertTokenActivity reads it back.
     */
    private String token;
    private CountryCode countryCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_phone);
        // Order matters: views must be bound before configViews attaches the mask and the click
        // listener to them.
        initLayout();
        configViews();
        configModel();
    }

    @Override
    protected void onDestroy() {
        mModel.getMobileVerifyResponse().removeObservers(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_btn:
                onContinueClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used for both InsertTokenActivity and VerifyPhoneActivity, so a
        // successful result from either closes this screen too; any other result leaves it open
        // for another attempt.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    private void initLayout() {
        phoneEdit = findViewById(R.id.phone_edit);
        continueBtn = findViewById(R.id.continue_btn);
    }

    private void configViews() {
        setPhoneMask(phoneEdit);
        continueBtn.setOnClickListener(this);
        countryCode = CountryCode.BR;
    }

    private void configModel() {

        mModel = ViewModelProviders.of(this).get(InsertPhoneViewModel.class);

        // LOADING shows a progress dialog, SUCCESS dismisses it, saves the token and moves on, and
        // ERROR is handed to onModelError. A null resource is ignored.
        mModel.getMobileVerifyResponse().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            switch (resource.status) {
                case LOADING:
                    showProgressDialog(getString(R.string.sphone_validate_title), getString(R.string.sphone_validate));
                    break;
                case SUCCESS:
                    dismissProgressDialog();
                    MobileVerifyResponse response = resource.data;
                    token = response.getToken();
                    // Persisted so that InsertTokenActivity can send it back with its own verify
                    // and confirm requests.
                    PreferencesHelper.setCodeValidate(token);
                    startInsertTokenActivity();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
    }

    private void setPhoneMask(final EditText editText) {
        // The callbacks show a check icon at the end of the field while the masked text is valid
        // and remove it when it becomes invalid.
        TextWatcher mask = Mask.addMask(editText, new CellphoneMask() {
            @Override
            public void onValid() {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.input_ic_check_pq, 0);
            }

            @Override
            public void onInvalid() {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });
        editText.addTextChangedListener(mask);
    }

    private void onContinueClicked() {
        // Validation runs on the masked text as displayed; the unmasked digits are only used when
        // building the full number.
        if (!new CellphoneValidator().validate(phoneEdit.getText().toString())) {
            phoneEdit.setError(getApplicationContext().getString(R.string.sphone_invalid_phone_info));
        } else if (PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker") ||
                PreferencesHelper.getAppId().equals("com.norriza.vagacerta") ||
                PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") ||
                PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
            // For these four application IDs no code is requested from the server; the user
            // instead retypes the number in VerifyPhoneActivity.
            startVerifyPhone();
        } else {
            getCodeApi();
        }
    }

    private String getPhone() {
        return Mask.unmask(phoneEdit.getText().toString());
    }

    /**
     * Builds "+" followed by the country code and the unmasked digits. InsertTokenActivity and
     * VerifyPhoneActivity later slice this string at fixed offsets.
     */
    private String getPhoneAll() {
        return "+" + countryCode.getCodeCountry() + getPhone();
    }

    private void getCodeApi() {
        MobileVerifyRequest request = new MobileVerifyRequest();
        request.setCellphoneNumber(getPhoneAll());
        mModel.mobileVerify(request);
    }

    private void startInsertTokenActivity() {
        Intent intent = new Intent(this, InsertTokenActivity.class);
        intent.putExtra("code_country", countryCode);
        // The full "+"-prefixed number is passed on; InsertTokenActivity uses it unchanged in its
        // requests and stores it on success.
        intent.putExtra("phone", getPhoneAll());
        startActivityForResult(intent, 1);
    }

    private void startVerifyPhone() {
        Intent intent = new Intent(this, VerifyPhoneActivity.class);
        intent.putExtra("phone", getPhoneAll());
        startActivityForResult(intent, 1);
    }

}
