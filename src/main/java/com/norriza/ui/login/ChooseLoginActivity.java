/*
 * Presents sign-up and login choices and drives the resulting flow through child activities
 * launched for result, the Facebook login callback and Google Sign-In, closing when a backend
 * login succeeds or a child screen reports back. A click stores requestType, which the Facebook
 * callback, the Google result handler and the occupation result read later to choose between
 * registering and logging in, so it must be set before those flows start; it is saved across
 * recreation together with loginType. Login paths build a LoginRequest from stored preferences
 * plus the provider token and hand it to the view model, whose observed response stores the
 * credentials and finishes with RESULT_OK. Register paths collect profile data from the provider
 * and open the profile form. Many branches depend on the app id read from PreferencesHelper.
 */
package com.norriza.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.request.LoginRequest;
import com.norriza.data.network.model.response.UserFullResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.data.repository.resource.Resource;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.login.viewmodel.ChooseLoginViewModel;
import com.norriza.ui.main.SettingsActivity;
import com.norriza.ui.profile.FormProfileActivity;
import com.norriza.ui.profile.SelectOccupationActivity;
import com.norriza.utils.LogUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;

import org.json.JSONObject;

public class ChooseLoginActivity extends CraftyActivity implements View.OnClickListener {
    /**
     * Compared with PreferencesHelper.chooseSignupLogin(): CHOOSE_SIGNUP opens the profile form
     * without a click, CHOOSE_LOGIN opens the login screen, and CHOOSE_SHOW keeps this screen
     * showing.
     */
    public static final int CHOOSE_SIGNUP = 0;
    public static final int CHOOSE_LOGIN = 1;
    public static final int CHOOSE_SHOW = 2;

    /**
     * Set by the first back press and cleared by mRunnable after 1200 ms; a second press inside
     * that window leaves the screen.
     */
    private boolean doubleBackToExitPressedOnce;
    /**
     * Marks the Google Sign-In result in onActivityResult; the other request codes are written as
     * literals: 2 phone entry, 3 login screen, 5 profile form, 10 occupation selection.
     */
    private final int RC_SIGN_IN = 1000;

    private final String STATE_REQUEST_TYPE = "request_type";
    private final String STATE_CHECK_PHONE = "check_phone";
    private final String STATE_LOGIN_TYPE = "login_type";

    @Nullable
    private Handler mHandler = new Handler();

    /**
     * Chosen provider and whether it is a register or a login; it is read asynchronously when a
     * provider or child activity returns, which is why it is saved in the instance state.
     */
    private REQUEST_TYPE requestType;
    /**
     * Written by sendLoginFacebook (2) and sendLoginGoogle (3) just before the login call, then
     * copied into preferences on a successful response.
     */
    private int loginType;

    ChooseLoginViewModel mModel;

    Button emailLoginBtn;
    Button emailSignUpBtn;
    Button facebookLoginBtn;
    Button facebookSignUpBtn;
    Button googleLoginBtn;
    Button googleSignUpBtn;
    Button loginBtn;
    Button signUpBtn;
    Button helpBtn;


    /**
     * Created in configViews; onActivityResult hands every result to it so the Facebook SDK can
     * invoke the registered callback, so it must exist before any result arrives.
     */
    private CallbackManager mCallbackManager = null;

    private GoogleSignInClient mGoogleSignInClient = null;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving requestType lets a result that arrives after recreation, such as Google Sign-In
        // or occupation selection, still pick the right register or login branch.
        outState.putSerializable(STATE_REQUEST_TYPE, requestType);
        outState.putInt(STATE_LOGIN_TYPE, loginType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_login);

        // Restores the values written in onSaveInstanceState before any result handling can read
        // them.
        if (savedInstanceState != null) {
            requestType = (REQUEST_TYPE) savedInstanceState.getSerializable(STATE_REQUEST_TYPE);
            loginType = savedInstanceState.getInt(STATE_LOGIN_TYPE);
        }
        // Buttons must be looked up before configViews attaches listeners to them; configModel
        // then starts observing the login response.
        initLayout();
        configViews();
        configModel();

        // Only on first creation; after recreation the child activity launched earlier is still
        // pending and its result arrives through onActivityResult, so checking again would launch
        // a second one.
        if (savedInstanceState == null) {
            checkPhoneVerified();
        }

        // One app id shows email login and email sign-up side by side; every other id starts on
        // the sign-up layout.
        if (PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {
            registerLoginScreen();
        } else {
            signUpScreen();
        }
    }

    @Override
    public void onClick(View view) {
        // Sign-up buttons go through startSignUpVerify, which may first ask for an occupation;
        // provider login buttons start the provider at once; email login opens the login screen
        // without setting requestType; login_btn and sign_up_btn only switch the visible button
        // set.
        switch (view.getId()) {
            case R.id.facebook_sign_up_btn:
                requestType = REQUEST_TYPE.FACEBOOK_REGISTER;
                startSignUpVerify();
                break;
            case R.id.facebook_login_btn:
                requestType = REQUEST_TYPE.FACEBOOK_LOGIN;
                startFacebookRequest();
                break;
            case R.id.google_sign_up_btn:
                requestType = REQUEST_TYPE.GOOGLE_REGISTER;
                startSignUpVerify();
                break;
            case R.id.google_login_btn:
                requestType = REQUEST_TYPE.GOOGLE_LOGIN;
                startGoogleRequest();
                break;
            case R.id.email_sign_up_btn:
                requestType = REQUEST_TYPE.EMAIL_REGISTER;
                startSignUpVerify();
                break;
            case R.id.email_login_btn:
                startLoginActivity();
                break;
            case R.id.login_btn:
                loginScreen();
                break;
            case R.id.sign_up_btn:
                signUpScreen();
                break;
            case R.id.help_btn:
                startHowItWorksIntent();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login results also come back through this method and are handed to the callback
        // manager before the request-code checks below.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        // Phone entry returned. For the app ids listed here: under CHOOSE_SHOW a cancel closes the
        // screen and a success keeps it showing; otherwise a success marks RESULT_OK and continues
        // through chooseSignupLogin, and a cancel closes. For other ids the screen closes only
        // when the phone step was not completed.
        if (requestCode == 2) {
            if (PreferencesHelper.getAppId().equals("com.norriza.contratamg")
                    || PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker")
                    || PreferencesHelper.getAppId().equals("com.norriza.vagacerta")
                    || PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")
                    || PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")
                    || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
                if (PreferencesHelper.chooseSignupLogin() == CHOOSE_SHOW) {
                    if (resultCode != RESULT_OK) {
                        finish();
                    }
                } else if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    chooseSignupLogin();
                } else {
                    finish();
                }
            } else {
                if (resultCode != RESULT_OK) {
                    finish();
                }
            }
        } else if (requestCode == 3) {
            if (PreferencesHelper.getAppId().equals("com.norriza.contratamg")
                    || PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker")
                    || PreferencesHelper.getAppId().equals("com.norriza.vagacerta")
                    || PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")
                    || PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")
                    || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                }

                finish();
            } else {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } else if (requestCode == 5) {
            if (PreferencesHelper.getAppId().equals("com.norriza.contratamg")
                    || PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker")
                    || PreferencesHelper.getAppId().equals("com.norriza.vagacerta")
                    || PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")
                    || PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                }

                finish();
            } else {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                PreferencesHelper.setOccupationId(data.getLongExtra("occupation_id", 0L));
                PreferencesHelper.setOccupationText(data.getStringExtra("occupation_name"));

                switch (requestType) {
                    case FACEBOOK_REGISTER:
                        PreferencesHelper.setLoginType(2);
                        startFacebookRequest();
                        break;
                    case GOOGLE_REGISTER:
                        PreferencesHelper.setLoginType(3);
                        startGoogleRequest();
                        break;
                    case EMAIL_REGISTER:
                        PreferencesHelper.setLoginType(1);
                        startSignUpActivity();
                        break;
                }
            }
        } else if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // Hands the completed task on; a failed sign-in surfaces there as an ApiException.
            handleGoogleResult(task);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending flag reset so it does not run against a destroyed activity.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        // Removes this activity's observers from the login response.
        mModel.getLoginResponse().removeObservers(ChooseLoginActivity.this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Second press within the window: normal back handling runs and the reset is not needed.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.schooselogin_press_twice_2back, Toast.LENGTH_SHORT).show();

        // The window for the second press is 1200 ms; mRunnable then clears the flag.
        mHandler.postDelayed(mRunnable, 1200);
    }

    /**
     * Declared as a field so the same instance can be both posted and removed by onDestroy.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };

    // region Init Methods

    public void initLayout() {
        // Looks up all nine buttons; configViews and the screen methods use these fields directly,
        // so the layout must contain each id.
        emailLoginBtn = findViewById(R.id.email_login_btn);
        emailSignUpBtn = findViewById(R.id.email_sign_up_btn);
        facebookLoginBtn = findViewById(R.id.facebook_login_btn);
        facebookSignUpBtn = findViewById(R.id.facebook_sign_up_btn);
        googleLoginBtn = findViewById(R.id.google_login_btn);
        googleSignUpBtn = findViewById(R.id.google_sign_up_btn);
        loginBtn = findViewById(R.id.login_btn);
        signUpBtn = findViewById(R.id.sign_up_btn);
        helpBtn = findViewById(R.id.help_btn);
    }

    /**
     * Attaches the click listener to every button, then sets up the Facebook callback and the
     * Google Sign-In client that the request methods depend on.
     */
    private void configViews() {
        emailLoginBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        signUpBtn.setOnClickListener(this);
        emailSignUpBtn.setOnClickListener(this);
        facebookLoginBtn.setOnClickListener(this);
        facebookSignUpBtn.setOnClickListener(this);
        googleLoginBtn.setOnClickListener(this);
        googleSignUpBtn.setOnClickListener(this);
        helpBtn.setOnClickListener(this);

        // Initialize Facebook login
        mCallbackManager = CallbackManager.Factory.create();
        // Callback registration
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A register fetches profile fields through a Graph request; a login sends the
                // token to the backend; other request types do nothing here.
                switch (requestType) {
                    case FACEBOOK_REGISTER:
                        sendRegisterFacebook(loginResult);
                        break;
                    case FACEBOOK_LOGIN:
                        sendLoginFacebook(loginResult);
                        break;
                }
            }

            // Cancelling the provider dialog leaves the screen unchanged with no message.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                // An authorization error with a current token clears that session and starts the
                // login again with the same permissions; with no token nothing is shown. Any other
                // error shows its message in a toast.
                if (exception instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                        LoginManager.getInstance().logInWithReadPermissions(ChooseLoginActivity.this, Arrays.asList("public_profile", "email"));
                    }
                } else {
                    showToast(exception.getMessage());
                }
            }
        });
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.default_web_client_id))
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * The view model is scoped to this activity, so a login in progress survives recreation, and
     * the observer is bound to this activity's lifecycle.
     */
    private void configModel() {
        mModel = ViewModelProviders.of(this).get(ChooseLoginViewModel.class);
        mModel.getLoginResponse().observe(this, (Resource<UserFullResponse> userFullResponse) -> {
            // A null resource is ignored.
            if (userFullResponse != null) {
                switch (userFullResponse.status) {
                    case LOADING:
                        showProgressDialog(getString(android.R.string.dialog_alert_title), getString(R.string.loading));
                        break;
                    case SUCCESS:
                        // The dialog shown for LOADING is closed before the credentials are stored
                        // and the screen finishes with RESULT_OK.
                        dismissProgressDialog();

                        PreferencesHelper.setLogged(true);
                        PreferencesHelper.setUserId(userFullResponse.data.getUserId());
                        PreferencesHelper.setApiKey(userFullResponse.data.getApiKey());
                        // loginType was set by the send method that started this login and is
                        // restored after recreation, so the stored type matches the provider used.
                        PreferencesHelper.setLoginType(loginType);

                        setResult(RESULT_OK);
                        finish();

                        break;
                    case ERROR:
                        // Errors go to onModelError with the response code and message; the screen
                        // stays open.
                        onModelError(userFullResponse.code, userFullResponse.message);
                        break;
                }
            }
        });
    }

    // endregion

    // region Class Methods

    private void startFacebookRequest() {
        // Asks for public_profile and email; the outcome arrives via onActivityResult, the
        // callback manager and the callback registered in configViews.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    private void startGoogleRequest() {
        // The result comes back under RC_SIGN_IN and is handled by handleGoogleResult.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * getResult throws ApiException on failure, which shows a toast and logs the status code; a
     * null account is ignored silently; requestType decides between register and login.
     */
    private void handleGoogleResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                switch (requestType) {
                    case GOOGLE_REGISTER:
                        sendRegisterGoogle(account);
                        break;
                    case GOOGLE_LOGIN:
                        sendLoginGoogle(account);
                        break;
                }
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            showToast(getString(R.string.slogin_google_error));

            LogUtils.logError("Google " + "signInResult:failed code=" + e.getStatusCode() + " " + e.getMessage());
        }
    }

    /**
     * The worker flag is true unless the app id is one of the five listed. The request combines
     * the stored phone, validation code, FCM token and verification flag with the Facebook access
     * token.
     */
    private void sendLoginFacebook(LoginResult loginResult) {
        LoginRequest mLoginRequest = new LoginRequest();
        mLoginRequest.setWorker(!PreferencesHelper.getAppId().equals("com.norriza")
                && !PreferencesHelper.getAppId().equals("com.norriza.vagacerta")
                && !PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")
                && !PreferencesHelper.getAppId().equals("com.norriza.contratamg")
                && !PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer"));
        mLoginRequest.setCellphoneNumber(PreferencesHelper.getPhone());
        mLoginRequest.setToken(PreferencesHelper.getCodeValidate());
        mLoginRequest.setFacebookToken(loginResult.getAccessToken().getToken());
        mLoginRequest.setFcmToken(PreferencesHelper.getFcmToken());
        mLoginRequest.setMobileVerified(PreferencesHelper.isPhoneVerified());

        // Set before calling the model because the SUCCESS branch of the observer reads it.
        loginType = 2;
        mModel.login(mLoginRequest);
    }

    /**
     * Asks the Graph API asynchronously for the fields listed below; when it completes, the JSON
     * becomes a bundle, the access token is added and the profile form opens.
     */
    private void sendRegisterFacebook(LoginResult loginResult) {
        GraphRequest.GraphJSONObjectCallback mCallback = new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // When object is null, the first lookup inside getFacebookData throws, its catch
                // logs, and an empty bundle comes back, so the form opens with only the token set.
                Bundle bFacebookData = getFacebookData(object);
                bFacebookData.putString("facebook_token", loginResult.getAccessToken().getToken());

                startSignUpFacebookActivity(bFacebookData);
            }
        };

        GraphRequest mRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), mCallback);

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email,gender");
        mRequest.setParameters(parameters);
        mRequest.executeAsync();
    }

    /**
     * Same as the Facebook login but carries the Google ID token, which is present because
     * configViews requested it, and records login type 3.
     */
    private void sendLoginGoogle(GoogleSignInAccount account) {
        LoginRequest mLoginRequest = new LoginRequest();
        mLoginRequest.setWorker(!PreferencesHelper.getAppId().equals("com.norriza")
                && !PreferencesHelper.getAppId().equals("com.norriza.vagacerta")
                && !PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")
                && !PreferencesHelper.getAppId().equals("com.norriza.contratamg")
                && !PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer"));
        mLoginRequest.setCellphoneNumber(PreferencesHelper.getPhone());
        mLoginRequest.setToken(PreferencesHelper.getCodeValidate());
        mLoginRequest.setGoogleToken(account.getIdToken());
        mLoginRequest.setFcmToken(PreferencesHelper.getFcmToken());
        mLoginRequest.setMobileVerified(PreferencesHelper.isPhoneVerified());

        loginType = 3;
        mModel.login(mLoginRequest);
    }

    /**
     * Copies id, ID token, display name and email into a bundle; the photo is added only when
     * present, so the form receives the default "" otherwise.
     */
    private void sendRegisterGoogle(GoogleSignInAccount account) {
        Bundle bFacebookData = new Bundle();
        bFacebookData.putString("google_id", account.getId());
        bFacebookData.putString("google_token", account.getIdToken());
        bFacebookData.putString("user_name", account.getDisplayName());
        bFacebookData.putString("user_email", account.getEmail());

        if (account.getPhotoUrl() != null) {
            bFacebookData.putString("user_image", account.getPhotoUrl().toString());
        }

        startSignUpGoogleActivity(bFacebookData);
    }

    /**
     * Always fills the id and a picture address built from it; the name joins first and last with
     * a space, e.g. "A" and "B" give "A B", or uses the first name alone; email and gender are
     * added only when present. A JSON exception is logged and the bundle holds whatever was filled
     * before it.
     */
    private Bundle getFacebookData(JSONObject object) {
        Bundle bundle = new Bundle();
        try {
            bundle.putString("facebook_id", object.getString("id"));
            bundle.putString("user_image", "https://graph.facebook.com/" + object.getString("id") + "/picture?type=large");

            if (object.has("first_name") && object.has("last_name")) {
                bundle.putString("user_name", object.getString("first_name") + " " + object.getString("last_name"));
            } else if (object.has("first_name")) {
                bundle.putString("user_name", object.getString("first_name"));
            }

            if (object.has("email")) {
                bundle.putString("user_email", object.getString("email"));
            }
            if (object.has("gender")) {
                bundle.putString("user_gender", object.getString("gender"));
            }
        } catch (Exception e) {
            LogUtils.logError(e, "Facebook bundle exception");
        }

        return bundle;
    }

    /**
     * Without a verified phone, phone entry opens first and its result continues under request
     * code 2. With a verified phone and one of the listed app ids, the stored preference opens the
     * profile form or the login screen directly.
     */
    private void checkPhoneVerified() {
        if (!PreferencesHelper.isPhoneVerified()) {
            startInsertPhoneActivity();
        } else {
            if (PreferencesHelper.getAppId().equals("com.norriza.contratamg")
                    || PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker")
                    || PreferencesHelper.getAppId().equals("com.norriza.vagacerta")
                    || PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")
                    || PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")
                    || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
                if (PreferencesHelper.chooseSignupLogin() == CHOOSE_SIGNUP) {
                    startSignUpActivity();
                } else if (PreferencesHelper.chooseSignupLogin() == CHOOSE_LOGIN) {
                    startLoginActivity();
                } else if (PreferencesHelper.chooseSignupLogin() == CHOOSE_SHOW) {
                    // DO NOTHING
                }
            }
        }
    }

    /**
     * Runs after phone entry succeeds; the code-2 branch has already handled CHOOSE_SHOW, so only
     * sign-up or login can start here.
     */
    private void chooseSignupLogin() {
        if (PreferencesHelper.getAppId().equals("com.norriza.contratamg")
                || PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker")
                || PreferencesHelper.getAppId().equals("com.norriza.vagacerta")
                || PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")
                || PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")
                || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
            if (PreferencesHelper.chooseSignupLogin() == CHOOSE_SIGNUP) {
                startSignUpActivity();
            } else if (PreferencesHelper.chooseSignupLogin() == CHOOSE_LOGIN) {
                startLoginActivity();
            }
        }
    }

    // endregion

    // region Navigator Methods

    private void startInsertPhoneActivity() {
        // Request code 2 sends the result to the phone-entry branch of onActivityResult.
        Intent mIntent = new Intent(this, InsertPhoneActivity.class);
        startActivityForResult(mIntent, 2);
    }

    /**
     * Hides every choice except help so the screen methods can show just their own set.
     */
    private void hideButtons() {
        facebookSignUpBtn.setVisibility(View.GONE);
        googleSignUpBtn.setVisibility(View.GONE);
        emailSignUpBtn.setVisibility(View.GONE);
        loginBtn.setVisibility(View.GONE);
        facebookLoginBtn.setVisibility(View.GONE);
        googleLoginBtn.setVisibility(View.GONE);
        emailLoginBtn.setVisibility(View.GONE);
        signUpBtn.setVisibility(View.GONE);
    }

    /**
     * Provider login buttons appear only for app ids not in this list; email login and the switch
     * to sign-up are always shown.
     */
    private void loginScreen() {
        hideButtons();

        if (!PreferencesHelper.getAppId().equals("com.norriza.contratamg")
                && !PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker")
                && !PreferencesHelper.getAppId().equals("com.norriza.vagacerta")
                && !PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")
                && !PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")
                && !PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
            facebookLoginBtn.setVisibility(View.VISIBLE);
            googleLoginBtn.setVisibility(View.VISIBLE);
        }

        emailLoginBtn.setVisibility(View.VISIBLE);
        signUpBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of loginScreen: provider sign-up only for app ids not in this list, while email
     * sign-up and the switch to login are always shown.
     */
    private void signUpScreen() {
        hideButtons();

        if (!PreferencesHelper.getAppId().equals("com.norriza.contratamg")
                && !PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker")
                && !PreferencesHelper.getAppId().equals("com.norriza.vagacerta")
                && !PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")
                && !PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")
                && !PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
            facebookSignUpBtn.setVisibility(View.VISIBLE);
            googleSignUpBtn.setVisibility(View.VISIBLE);
        }

        emailSignUpBtn.setVisibility(View.VISIBLE);
        loginBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Shows email login and email sign-up together with no switch buttons; the help button is not
     * touched.
     */
    private void registerLoginScreen() {
        facebookSignUpBtn.setVisibility(View.GONE);
        googleSignUpBtn.setVisibility(View.GONE);
        emailSignUpBtn.setVisibility(View.GONE);
        facebookLoginBtn.setVisibility(View.GONE);
        googleLoginBtn.setVisibility(View.GONE);
        loginBtn.setVisibility(View.GONE);
        signUpBtn.setVisibility(View.GONE);
        emailLoginBtn.setVisibility(View.VISIBLE);
        emailSignUpBtn.setVisibility(View.VISIBLE);
    }

    private void startLoginActivity() {
        Intent mIntent = new Intent(this, LoginActivity.class);
        // Request code 3 routes the result to the login branch of onActivityResult.
        startActivityForResult(mIntent, 3);
    }

    private void startSignUpActivity() {
        Intent mIntent = new Intent(this, FormProfileActivity.class);
        // Request code 5 is shared with both provider forms, so every sign-up result is handled in
        // one branch.
        startActivityForResult(mIntent, 5);
    }

    /**
     * Missing name, email and image become "", and a missing gender becomes "male"; the id and
     * token are passed as they are.
     */
    private void startSignUpFacebookActivity(Bundle bundle) {
        Intent mIntent = new Intent(this, FormProfileActivity.class);

        mIntent.putExtra("facebook_id", bundle.getString("facebook_id"));
        mIntent.putExtra("facebook_token", bundle.getString("facebook_token"));
        mIntent.putExtra("user_name", bundle.getString("user_name", ""));
        mIntent.putExtra("user_email", bundle.getString("user_email", ""));
        mIntent.putExtra("user_gender", bundle.getString("user_gender", "male"));
        mIntent.putExtra("user_image", bundle.getString("user_image", ""));

        startActivityForResult(mIntent, 5);
    }

    /**
     * Google variant of the form launch; it sends no gender extra.
     */
    private void startSignUpGoogleActivity(Bundle bundle) {
        Intent mIntent = new Intent(this, FormProfileActivity.class);

        mIntent.putExtra("google_id", bundle.getString("google_id"));
        mIntent.putExtra("google_token", bundle.getString("google_token"));
        mIntent.putExtra("user_name", bundle.getString("user_name", ""));
        mIntent.putExtra("user_email", bundle.getString("user_email", ""));
        mIntent.putExtra("user_image", bundle.getString("user_image", ""));

        startActivityForResult(mIntent, 5);
    }

    /**
     * For app ids outside this five-item list, an occupation must be chosen first (request code
     * 10), whose result repeats the switch below. For listed ids the login type is stored at once
     * and the provider or email form starts immediately.
     */
    private void startSignUpVerify() {
        if (!PreferencesHelper.getAppId().equals("com.norriza")
                && !PreferencesHelper.getAppId().equals("com.norriza.vagacerta")
                && !PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")
                && !PreferencesHelper.getAppId().equals("com.norriza.contratamg")
                && !PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
            startSelectOccupationActivity();
        } else {
            switch (requestType) {
                case FACEBOOK_REGISTER:
                    // The login type is stored here before the provider finishes, whether or not
                    // the sign-up completes.
                    PreferencesHelper.setLoginType(2);
                    startFacebookRequest();
                    break;
                case GOOGLE_REGISTER:
                    PreferencesHelper.setLoginType(3);
                    startGoogleRequest();
                    break;
                case EMAIL_REGISTER:
                    PreferencesHelper.setLoginType(1);
                    startSignUpActivity();
                    break;
            }
        }
    }

    /**
     * Opens SettingsActivity without waiting for a result, so returning does not affect this flow.
     */
    private void startHowItWorksIntent() {
        Intent mIntent = new Intent(this, SettingsActivity.class);
        startActivity(mIntent);
    }

    private void startSelectOccupationActivity() {
        Intent mIntent = new Intent(this, SelectOccupationActivity.class);
        // Request code 10 sends the chosen occupation back to onActivityResult, which then resumes
        // the pending registration.
        startActivityForResult(mIntent, 10);
    }

    // endregion

    private enum REQUEST_TYPE {
        /**
         * Enum values are serialized by name, which lets requestType be stored in the
         * instance-state bundle.
         */
        FACEBOOK_LOGIN,
        FACEBOOK_REGISTER,
        EMAIL_LOGIN,
        EMAIL_REGISTER,
        GOOGLE_LOGIN,
        GOOGLE_REGISTER
    }
}
