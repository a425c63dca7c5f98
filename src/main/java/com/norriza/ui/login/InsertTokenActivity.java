/*
 * Lets the user enter the SMS code sent to the phone number received from the starting screen, and
 * confirm it with the server. While the screen is in the foreground, onResume starts the Play
 * services SMS retriever and registers a receiver for a custom broadcast carrying the code, and
 * onPause unregisters it. Tapping the SMS container asks InsertTokenViewModel to send a code and
 * starts a 15-second timer that swaps the container for a bypass option. Continue sends the typed
 * code with the stored validation token. A successful confirmation or the bypass stores the phone
 * and returns RESULT_OK, with the verified flag set to true or false respectively.
 */
package com.norriza.ui.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.request.MobileConfirmRequest;
import com.norriza.data.network.model.request.MobileVerifyRequest;
import com.norriza.data.network.model.response.MobileVerifyResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.login.viewmodel.InsertTokenViewModel;
import com.norriza.utils.CountryCode;
import com.norriza.utils.LogUtils;
import com.norriza.utils.mask.Mask;
import com.norriza.utils.mask.TokenMask;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Timer;
import java.util.TimerTask;

public class InsertTokenActivity extends CraftyActivity implements View.OnClickListener {

    private InsertTokenViewModel mModel;

    TextView phoneText;
    EditText tokenEdit;
    View containerSMS;
    View bypassSMS;
    private Button continueBtn;

    /**
     * Non-null only while registered; the null checks in register and unregister keep the pair
     * balanced across resume and pause cycles.
     */
    private BroadcastReceiver receiverSMS;
    /**
     * At most one timer is pending: a new tap cancels the old one, and onDestroy cancels it so the
     * task does not run against a destroyed screen.
     */
    private Timer smsTimer;

    /**
     * Both come from the launching intent. Here phone is the full "+"-prefixed number built by
     * InsertPhoneActivity, and it is used unchanged in every request.
     */
    CountryCode countryCode;
    String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_token);
        initIntent();
        initLayout();
        configViews();
        configModel();
    }

    @Override
    protected void onDestroy() {
        mModel.getMobileVerifyResponse().removeObservers(this);
        mModel.getMobileConfirmResponse().removeObservers(this);
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both calls run on every resume, so the retriever is restarted each time the screen
        // returns to the foreground.
        setSMSRetriever();
        registerReceiverSMS();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterReceiverSMS();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_sms:
                onContainerSMSClicked();
                break;
            case R.id.bypass_sms:
                bypassSendCode();
                break;
            case R.id.continue_btn:
                onContinueClicked();
                break;
            default:
                break;
        }
    }

    private void initIntent(){
        // Missing extras leave these null; configViews checks phone before formatting it.
        this.countryCode = (CountryCode) getIntent().getSerializableExtra("code_country");
        this.phone = getIntent().getStringExtra("phone");
    }

    private void initLayout() {
        phoneText   = findViewById(R.id.phone_text);
        tokenEdit   = findViewById(R.id.token_edit);
        containerSMS= findViewById(R.id.container_sms);
        bypassSMS   = findViewById(R.id.bypass_sms);
        continueBtn = findViewById(R.id.continue_btn);
        // The SMS container starts visible and the bypass starts hidden; only the timer in
        // onContainerSMSClicked swaps them.
        containerSMS.setVisibility(View.VISIBLE);
        bypassSMS.setVisibility(View.GONE);
    }

    private void configViews() {
        // Slices at fixed offsets that assume "+" and a two-digit country code: "+5511912345678"
        // gives "(11) 91234-5678". A number of 10 characters or fewer is not displayed.
        if (phone != null && phone.length() > 10) {
            phoneText.setText(String.format("(%s) %s-%s", phone.substring(3, 5), phone.substring(5, 10), phone.substring(10)));
        }
        containerSMS.setOnClickListener(this);
        bypassSMS.setOnClickListener(this);
        continueBtn.setOnClickListener(this);
        setTokenMask();
    }

    private void configModel() {

        mModel = ViewModelProviders.of(this).get(InsertTokenViewModel.class);

        // There is no LOADING case here, because onContainerSMSClicked opens the dialog for a
        // resend itself. A successful resend replaces the stored token that sendCode will send.
        mModel.getMobileVerifyResponse().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            switch (resource.status) {
                case SUCCESS:
                    MobileVerifyResponse response = resource.data;
                    PreferencesHelper.setCodeValidate(response.getToken());
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // SUCCESS marks the phone verified, stores it and closes with RESULT_OK, which
        // InsertPhoneActivity forwards to its own caller.
        mModel.getMobileConfirmResponse().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            switch (resource.status) {
                case LOADING:
                    showProgressDialog(getString(R.string.stoken_validate_title), getString(R.string.stoken_validate));
                    break;
                case SUCCESS:
                    dismissProgressDialog();
                    PreferencesHelper.setPhoneVerified(true);
                    PreferencesHelper.setPhone(phone);
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
    }

    private void registerReceiverSMS() {
        if (receiverSMS == null) {
            receiverSMS = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only the custom action is handled. The "code_sms" extra is written into
                    // tokenEdit, where the token mask watcher sees it, and the dialog is closed;
                    // the user still has to tap continue to confirm.
                    if (intent != null && intent.getAction().equals("com.norriza.ACTION_SMS_RECEIVED")) {
                        String codeSMS = intent.getStringExtra("code_sms");
                        tokenEdit.setText(codeSMS);
                        dismissProgressDialog();
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.norriza.ACTION_SMS_RECEIVED");
            registerReceiver(receiverSMS, intentFilter, RECEIVER_EXPORTED);
        }
    }

    private void unRegisterReceiverSMS() {
        if (receiverSMS != null) {
            unregisterReceiver(receiverSMS);
            receiverSMS = null;
        }
    }

    private void setTokenMask() {
        TextWatcher mask = Mask.addMask(tokenEdit, new TokenMask());
        tokenEdit.addTextChangedListener(mask);
    }

    private void setSMSRetriever() {
        // Success needs no action, and a failure is only logged, so the code can still be typed by
        // hand.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.logDebug(e.getMessage());
            }
        });
    }

    private void onContainerSMSClicked() {
        showProgressDialog(getString(R.string.stoken_validate_title), getString(R.string.stoken_validate));
        // The resend request goes out at once; the timer below only changes the UI and neither
        // repeats nor cancels the request.
        getCodeApi();
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        smsTimer = new Timer();
        // After 15000 ms the dialog is dismissed and, on the UI thread, the SMS container is
        // replaced by the bypass option.
        smsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        containerSMS.setVisibility(View.GONE);
                        bypassSMS.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 15000);
    }

    private void onContinueClicked() {
        // An empty field sends nothing and shows no error.
        if(tokenEdit.getText().length() > 0){
            sendCode();
        }
    }

    private void getCodeApi() {
        MobileVerifyRequest request = new MobileVerifyRequest();
        // Sends back the token saved from the previous verify response, together with the full
        // phone number.
        request.setToken(PreferencesHelper.getCodeValidate());
        request.setCellphoneNumber(phone);
        mModel.mobileVerify(request);
    }

    private void sendCode() {
        MobileConfirmRequest request = new MobileConfirmRequest();
        request.setCellphoneNumber(phone);
        request.setToken(PreferencesHelper.getCodeValidate());
        // The code is sent exactly as shown in the field, after the token mask has been applied.
        request.setCode(tokenEdit.getText().toString());
        mModel.mobileConfirm(request);
    }

    private void bypassSendCode() {
        // Skips confirmation: the phone is stored but flagged unverified, and the screen still
        // returns RESULT_OK as a successful confirmation does.
        PreferencesHelper.setPhoneVerified(false);
        PreferencesHelper.setPhone(phone);
        setResult(Activity.RESULT_OK);
        finish();
    }
}
