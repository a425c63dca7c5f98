/*
 * Asks the user to confirm a mobile number before continuing: the field is prefilled from the
 * saved phone, masked as it is typed, and checked when Continue is tapped. A valid number is sent
 * with a country prefix through the phone view model. On success the returned token is saved and
 * the token entry screen is opened with request code 1. When that screen returns RESULT_OK, this
 * activity passes RESULT_OK on to its caller and finishes.
 */
package com.norriza.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.request.MobileVerifyRequest;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.login.InsertTokenActivity;
import com.norriza.ui.login.viewmodel.InsertPhoneViewModel;
import com.norriza.utils.CountryCode;
import com.norriza.utils.mask.CellphoneMask;
import com.norriza.utils.mask.Mask;
import com.norriza.utils.validator.CellphoneValidator;

public class MobileVerifyActivity extends CraftyActivity implements View.OnClickListener {

    private InsertPhoneViewModel mModel;

    private TextView phoneNumber;
    private Button continueBtn;

    /**
     * Token from the last successful verify response, also written to preferences before the token
     * screen opens.
     */
    private String token;

    private CountryCode countryCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verify);

        initLayout();
        configViews();
        configModel();
    }

    @Override
    protected void onDestroy() {
        // Observers were registered with this activity as owner; they are removed before the model
        // outlives it.
        mModel.getMobileVerifyResponse().removeObservers(this);

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.continue_btn) {
            onContinueClicked();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one used by startInsertTokenActivity; any other result, or a
        // cancelled token screen, leaves this activity open.
        if (requestCode == 1){
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void initLayout(){
        phoneNumber = findViewById(R.id.phone_number);
        continueBtn = findViewById(R.id.continue_btn);
    }

    private void configViews(){
        setPhoneMask(phoneNumber);
        continueBtn.setOnClickListener(this);
        countryCode = CountryCode.BR;
        // Strips the country's number code from the stored phone so only the local part shows in
        // the masked field.
        phoneNumber.setText(PreferencesHelper.getPhone().replace(countryCode.getNumberCode(), ""));
    }

    private void configModel(){
        mModel = ViewModelProviders.of(this).get(InsertPhoneViewModel.class);

        mModel.getMobileVerifyResponse().observe(this, resource -> {
            if (resource != null) {
                switch (resource.status) {
                    case LOADING:
                        showProgressDialog(getString(R.string.sphone_validate_title), getString(R.string.sphone_validate));
                        break;
                    case SUCCESS:
                        dismissProgressDialog();
                        // The SUCCESS branch reads data without a null check, so the model is
                        // expected to deliver a response body with a successful status.
                        token = resource.data.getToken();
                        PreferencesHelper.setCodeValidate(token);
                        startInsertTokenActivity();
                        break;
                    case ERROR:
                        onModelError(resource.code, resource.message);
                        break;
                }
            }
        });
    }


    private void setPhoneMask(final TextView phoneView) {
        // The mask formats input as it is typed; the validity callbacks are empty, so validation
        // only happens in onContinueClicked.
        phoneView.addTextChangedListener(Mask.addMask(phoneView, new CellphoneMask() {
            @Override
            public void onInvalid() {
            }
            @Override
            public void onValid() {
            }
        }));
    }

    private void onContinueClicked(){
        // An invalid number puts an error on the field and sends nothing; only a valid one reaches
        // getCodeApi.
        if (!new CellphoneValidator().validate(phoneNumber.getText().toString())) {
            phoneNumber.setError(getApplicationContext().getString(R.string.sphone_invalid_phone_info));
        }else {
            getCodeApi();
        }
    }

    private String getPhone() {
        return Mask.unmask(this.phoneNumber.getText().toString());
    }

    private String getPhoneAll() {
        // Adds "+" and the country code to the unmasked digits, so code 55 with digits 11987654321
        // gives "+5511987654321".
        return "+" + countryCode.getCodeCountry() + getPhone();
    }

    private void getCodeApi() {
        MobileVerifyRequest mobileVerifyRequest = new MobileVerifyRequest();
        mobileVerifyRequest.setCellphoneNumber(getPhoneAll());

        mModel.mobileVerify(mobileVerifyRequest);
    }

    private void startInsertTokenActivity(){
        Intent intent = new Intent(this, InsertTokenActivity.class);
        // The token screen gets the same full number that was sent in the verify request, built
        // again from the current field text.
        intent.putExtra("code_country", countryCode);
        intent.putExtra("phone", getPhoneAll());

        startActivityForResult(intent, 1);
    }

}
