/*
 * Lets the user change the password. The button runs validadeFields, and when all three fields
 * pass, the current and new passwords are passed through Crypto.md5 and sent via
 * SettingsViewModel. The observer shows a progress dialog while the request loads. On success it
 * dismisses the dialog, shows a toast and closes the screen, and errors go to onModelError.
 */
package com.norriza.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.request.ChangePasswordRequest;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.main.viewmodel.SettingsViewModel;
import com.norriza.utils.Crypto;
import com.norriza.utils.validator.PasswordValidator;

public class ChangePasswordActivity extends CraftyActivity implements View.OnClickListener {
    private SettingsViewModel mModel;
    private EditText currentPassword;
    private EditText newPassword;
    private EditText confirmPassword;
    private Button completeButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initIntent();
        initLayout();
        configViews();
        configModel();
    }

    @Override
    protected void onDestroy() {
        mModel.getChangePasswordResponse().removeObservers(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reports RESULT_OK to the caller whenever any launched activity returns, whatever its
        // request or result code.
        setResult(RESULT_OK);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.complete_btn:
                // Nothing is sent unless every field passes. The confirmation field is only
                // compared and is never put in the request.
                if (validadeFields()) {
                    ChangePasswordRequest request = new ChangePasswordRequest();
                    // The request carries the Crypto.md5 output of each field rather than the
                    // typed text.
                    request.setOld_password(Crypto.md5(currentPassword.getText().toString()));
                    request.setPassword(Crypto.md5(newPassword.getText().toString()));
                    mModel.changePassword(request);
                }
                break;
            default:
                break;
        }
    }

    private void initIntent() {
    }

    private void initLayout() {
        currentPassword = findViewById(R.id.current_password);
        newPassword = findViewById(R.id.new_password);
        confirmPassword = findViewById(R.id.new_password_confirmation);
        completeButton = findViewById(R.id.complete_btn);
    }

    private void configViews() {
        completeButton.setOnClickListener(this);
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(SettingsViewModel.class);
        mModel.getChangePasswordResponse().observe(this, response -> {
            switch (response.status) {
                case LOADING:
                    showProgressDialog(getString(android.R.string.dialog_alert_title), getString(R.string.loading));
                    break;
                case SUCCESS:
                    dismissProgressDialog();
                    showToast("Senha atualizada com sucesso!");
                    finish();
                    break;
                case ERROR:
                    onModelError(response.code, response.message);
                    break;
            }
        });

        // No request is made at start, so the content is shown at once instead of waiting for a
        // response.
        showContent();
    }

    private boolean validadeFields() {
        // All three checks always run, so every invalid field shows its error in one pass instead
        // of the checks stopping at the first failure.
        boolean flag = true;
        // Only emptiness is checked for the current password; whether it matches is left to what
        // changePassword reports.
        if (currentPassword.getText().toString().length() == 0) {
            flag = false;
            currentPassword.setError(getString(R.string.schangepasswordalert));
            currentPassword.requestFocus();
        }

        boolean validPassword = isValidPassword();

        if (!validPassword) {
            flag = false;
            newPassword.setError(getString(R.string.sprofile_password_invalid));
            // A later requestFocus takes focus away from an earlier one. With the current password
            // empty and the new one invalid, focus ends on the new password field.
            newPassword.requestFocus();
        }

        boolean validConfirmPassword = isValidConfirmationPassword();

        if (!validConfirmPassword) {
            confirmPassword.setError(getString(R.string.sprofile_confirm_password_invalid));
            // Only focus the confirmation field when no earlier field has an error
            if (flag) confirmPassword.requestFocus();
            flag = false;
        }

        return flag;
    }

    boolean isValidPassword() {
        PasswordValidator passwordValidator = new PasswordValidator();
        return passwordValidator.validate(newPassword.getText().toString());
    }

    boolean isValidConfirmationPassword() {
        // Plain string equality, so case and whitespace must match exactly: for example, "abc" and
        // "abc " fail.
        return newPassword.getText().toString().equals(confirmPassword.getText().toString());
    }
}
