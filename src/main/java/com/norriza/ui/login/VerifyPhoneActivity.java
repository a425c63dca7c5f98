/*
 * Asks the user to type the cellphone number again and compares it with the number
 * InsertPhoneActivity passed in the "phone" extra. A match stores that number with the verified
 * flag set to false and returns RESULT_OK. An invalid or mismatching entry shows an error on the
 * field and keeps the screen open.
 */
package com.norriza.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.utils.mask.CellphoneMask;
import com.norriza.utils.mask.Mask;
import com.norriza.utils.validator.CellphoneValidator;

public class VerifyPhoneActivity extends CraftyActivity implements View.OnClickListener {

    /**
     * Full "+"-prefixed number from the intent; onContinueClicked slices it at fixed offsets.
     */
    String phone;

    private EditText phoneEdit;
    private Button continueBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        initIntent();
        initLayout();
        configViews();
    }

    private void initIntent(){
        phone = getIntent().getStringExtra("phone");
    }

    private void initLayout() {
        phoneEdit = findViewById(R.id.phone_edit);
        continueBtn = findViewById(R.id.continue_btn);
    }

    private void configViews() {
        setPhoneMask(phoneEdit);
        continueBtn.setOnClickListener(this);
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

    private void setPhoneMask(final EditText editText) {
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
        if (!new CellphoneValidator().validate(phoneEdit.getText().toString())) {
            phoneEdit.setError(getApplicationContext().getString(R.string.sphone_invalid_phone_info));
        } else if (!phoneEdit.getText().toString().equals(String.format("(%s) %s-%s", phone.substring(3, 5), phone.substring(5, 10), phone.substring(10)))) {
            phoneEdit.setError(getApplicationContext().getString(R.string.sphone_verify_not_match));
        } else {
            setPhoneVerified();
        }
    }

    private void setPhoneVerified() {
        // Even after a matching entry, verified is stored as false, as with the bypass in
        // InsertTokenActivity.
        PreferencesHelper.setPhoneVerified(false);
        PreferencesHelper.setPhone(phone);
        setResult(Activity.RESULT_OK);
        finish();
    }
}
