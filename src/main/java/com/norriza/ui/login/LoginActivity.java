/*
 * Signs the user in through LoginViewModel with a password and either an email address or a value
 * accepted by CpfValidator. A login click runs validateFields, and then sendLogin builds a
 * LoginRequest from the fields and from values stored by the phone screens. The observer set up in
 * configModel stores the logged-in state, user ID, API key and login type on success, then
 * finishes with RESULT_OK. The forgot-password button opens a URL from resources in an external
 * viewer.
 */
package com.norriza.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.request.LoginRequest;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.login.viewmodel.LoginViewModel;
import com.norriza.utils.Crypto;
import com.norriza.utils.validator.CpfValidator;
import com.norriza.utils.validator.EmailValidator;
import com.norriza.utils.validator.PasswordValidator;
import com.google.android.material.textfield.TextInputLayout;

public class LoginActivity extends CraftyActivity implements View.OnClickListener {

    LoginViewModel mModel;

    Button loginBtn;
    EditText loginText;
    EditText passwordText;
    TextInputLayout loginTextInputLayout;
    TextInputLayout passwordTextInputLayout;
    Button forgotPasswordBtn;

    /**
     * Only LOGIN_TYPE_EMAIL_CPF is assigned in this class; the value is saved with
     * PreferencesHelper after a successful login.
     */
    public static final int LOGIN_TYPE_UNKNOWN      = 0;
    public static final int LOGIN_TYPE_EMAIL_CPF    = 1;
    public static final int LOGIN_TYPE_FACEBOOK     = 2;
    public static final int LOGIN_TYPE_GOOGLE       = 3;

    /**
     * Set in sendLogin just before the request is sent, so the SUCCESS handler persists the type
     * of login that was actually sent.
     */
    private int loginType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initLayout();
        configViews();
        configModel();
    }

    @Override
    protected void onDestroy() {
        mModel.getLoginResponse().removeObservers(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                onLoginClicked();
                break;
            case R.id.forgot_password_btn:
                onForgotPasswordClicked();
                break;
            default:
                break;
        }
    }

    private void initLayout() {
        loginBtn    = findViewById(R.id.login_btn);
        loginText   = findViewById(R.id.login_text);
        passwordText= findViewById(R.id.password_text);
        loginTextInputLayout    = findViewById(R.id.login_text_input_layout);
        passwordTextInputLayout = findViewById(R.id.password_text_input_layout);
        forgotPasswordBtn       = findViewById(R.id.forgot_password_btn);
    }

    private void configViews() {
        loginBtn.setOnClickListener(this);
        forgotPasswordBtn.setOnClickListener(this);
    }

    private void configModel() {

        mModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        mModel.getLoginResponse().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            switch (resource.status) {
                case LOADING:
                    showProgressDialog(getString(android.R.string.dialog_alert_title), getString(R.string.loading));
                    break;
                // On success the logged-in flag, user ID, API key and loginType are all stored
                // before the screen closes with RESULT_OK.
                case SUCCESS:
                    dismissProgressDialog();
                    PreferencesHelper.setLogged(true);
                    PreferencesHelper.setUserId(resource.data.getUserId());
                    PreferencesHelper.setApiKey(resource.data.getApiKey());
                    PreferencesHelper.setLoginType(loginType);
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
    }

    private void onLoginClicked() {
        if (validateFields()) {
            sendLogin();
        }
    }

    private boolean validateFields() {
        boolean isValid = true;
        // The login field passes if it is a valid email or, failing that, a valid CPF. The
        // password is checked in either case, so both errors can show at once.
        if (!isValidEmail()) {
            if (!isValidCpf()) {
                loginText.setError(getString(R.string.slogin_invalid_login));
                loginText.requestFocus();
                isValid = false;
            }
        }
        if (!isValidPassword()) {
            passwordText.setError(getString(R.string.slogin_invalid_password));
            isValid = false;
        }
        return isValid;
    }

    private boolean isValidEmail() {
        EmailValidator emailValidator = new EmailValidator();
        return emailValidator.validate(loginText.getText().toString());
    }

    private boolean isValidCpf() {
        CpfValidator validator = new CpfValidator();
        return validator.validate(loginText.getText().toString());
    }

    private boolean isValidPassword() {
        PasswordValidator validator = new PasswordValidator();
        return validator.validate(passwordText.getText().toString());
    }

    private void sendLogin() {
        LoginRequest request = new LoginRequest();
        // Both checks run again on the same text. Text that passes both sets both fields, and
        // validateFields ensures that at least one is set.
        if (isValidCpf()) {
            request.setCpf(loginText.getText().toString());
        }
        if (isValidEmail()) {
            request.setEmail(loginText.getText().toString());
        }
        // The password is hashed with Crypto.md5 before it is placed in the request.
        request.setPassword(Crypto.md5(passwordText.getText().toString()));
        // Worker is true for every application ID except these five. This list differs from the
        // four IDs InsertPhoneActivity uses to pick its route.
        request.setWorker(!PreferencesHelper.getAppId().equals("com.norriza") &&
                !PreferencesHelper.getAppId().equals("com.norriza.vagacerta") &&
                !PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") &&
                !PreferencesHelper.getAppId().equals("com.norriza.contratamg") &&
                !PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer"));
        // These values come from the phone screens: InsertPhoneActivity saves the token, and
        // InsertTokenActivity or VerifyPhoneActivity saves the phone and the verified flag.
        request.setCellphoneNumber(PreferencesHelper.getPhone());
        request.setToken(PreferencesHelper.getCodeValidate());
        request.setFcmToken(PreferencesHelper.getFcmToken());
        request.setMobileVerified(PreferencesHelper.isPhoneVerified());
        loginType = LOGIN_TYPE_EMAIL_CPF;
        mModel.login(request);
    }

    private void onForgotPasswordClicked() {
        // The URL is read from a string resource and opened with ACTION_VIEW, outside this app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.sforgotpassword_url)));
        startActivity(intent);
    }
}
