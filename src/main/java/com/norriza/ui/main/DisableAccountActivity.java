/*
 * Lets a logged-in user disable their account by entering a CPF, confirming in a dialog and
 * sending the request through SettingsViewModel. onCreate binds the field and button, installs an
 * input mask, and starts observing the disable-account response before any click can send a
 * request. On success, the login and the related profile preferences are reset, and the app
 * restarts at MainActivity in a new task. Errors and loading states go through the base activity's
 * helpers.
 */
package com.norriza.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.request.DisableAccountRequest;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.main.viewmodel.SettingsViewModel;
import com.norriza.utils.mask.CpfMask;
import com.norriza.utils.mask.Mask;
import com.norriza.utils.validator.CpfValidator;

public class DisableAccountActivity extends CraftyActivity implements View.OnClickListener
{
    //Model
    private SettingsViewModel mModel;
    //Layout Atributes
    private EditText disableCpf;
    private Button completeDisable;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_disable_account);

        initIntent();
        initLayout();
        configViews();
        configModel();
    }

    @Override
    protected void onDestroy()
    {
        mModel.getDisableAccountResponse().removeObservers(this);

        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from a started activity, whatever its code, sets this activity's own result
        // to RESULT_OK for its caller.
        setResult(RESULT_OK);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case (R.id.complete_btn):
            {
                // The confirmation dialog appears only for a CPF that passes validation; otherwise
                // validadeFields has already put an error on the field.
                if(validadeFields())
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.sdialog_title);
                    builder.setMessage(R.string.saccountdisablewarning)
                            .setCancelable(false)
                            .setPositiveButton(R.string.saccountdisableok, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    DisableAccountRequest disableRequest = new DisableAccountRequest();
                                    // Strips every non-digit, so a masked entry such as
                                    // 123.456.789-09 is sent as 12345678909.
                                    disableRequest.setCpf(disableCpf.getText().toString().replaceAll("[^\\d]", ""));
                                    mModel.disableAccount(disableRequest);
                                }
                            })
                            .setNegativeButton(R.string.saccountdisablecancel, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {

                                }
                            });

                    final AlertDialog alert = builder.create();
                    // Showing a dialog on a finishing activity can throw, so it is skipped then.
                    if (!isFinishing())
                        alert.show();
                }
                break;
            }
        }
    }

    private void initLayout()
    {
        disableCpf = findViewById(R.id.disable_cpf);
        completeDisable = findViewById(R.id.complete_btn);
        completeDisable.setOnClickListener(this);
    }

    private void configViews()
    {
        setMasks();
    }

    private void configModel()
    {
        mModel = ViewModelProviders.of(this).get(SettingsViewModel.class);
        // Registered in onCreate, before any click, so every status the response posts after a
        // request is handled here.
        mModel.getDisableAccountResponse().observe(this, resource ->
        {
            switch (resource.status)
            {
                case SUCCESS:
                    dismissProgressDialog();

                    // Resets the login, the user id and the profile-related flags so the app
                    // starts again as a guest.
                    PreferencesHelper.setLogged(false);
                    PreferencesHelper.setUserId(0);
                    PreferencesHelper.setPhoneVerified(false);
                    PreferencesHelper.setAskImportDiarissima(true);
                    PreferencesHelper.setForceSendDocs(true);
                    PreferencesHelper.setHasSineProfile(false);
                    PreferencesHelper.setSinePhone(null);
                    PreferencesHelper.setSinePhoneSent(false);
                    PreferencesHelper.setSineEmail(null);
                    PreferencesHelper.setSineEmailSent(false);

                    Intent logout = new Intent(this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task and removes
                    // this activity and everything beneath it.
                    logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(logout);

                    // finishAffinity exists from API 16; older devices only finish this activity
                    // and rely on the flags above to clear the rest.
                    if (android.os.Build.VERSION.SDK_INT >= 16)
                        finishAffinity();
                    else
                        finish();
                    break;

                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;

                case LOADING:
                    showProgressDialog(getString(android.R.string.dialog_alert_title), getString(R.string.loading));
                    break;
            }
        });

        // Content is shown at once because the screen needs no loaded data.
        showContent();
    }

    private void initIntent()
    {

    }

    private void setMasks()
    {
        // The mask built for the CPF field is attached as a text watcher, so it applies while the
        // user types.
        TextWatcher maskCpf = Mask.addMask(disableCpf, new CpfMask());
        disableCpf.addTextChangedListener(maskCpf);
    }

    private boolean validadeFields()
    {
        if(!isValidCpf())
        {
            disableCpf.setError(getString(R.string.sprofile_cpf_invalid));
            disableCpf.requestFocus();
            return false;
        }
        return true;
    }

    boolean isValidCpf()
    {
        // The validator gets the text as typed, mask characters included.
        CpfValidator cpf = new CpfValidator();
        return cpf.validate(disableCpf.getText().toString());
    }
}
