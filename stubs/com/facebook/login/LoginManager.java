package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager. Logging in starts, for result, an intent that
 * stands for Facebook's login screen (request code 64206, as the SDK's). When its result reaches
 * the callback manager, the login succeeds with the account of the setting
 * norriza.facebook.account=id,email,name,token (see AccessToken) if the result is RESULT_OK and the
 * setting is set; otherwise it is cancelled.
 */
public class LoginManager {

    private static final int REQUEST_CODE = 64206;

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            AccessToken accessToken = AccessToken.fromSetting();
            if (resultCode == Activity.RESULT_OK && accessToken != null) {
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            } else {
                callback.onCancel();
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").setPackage(activity.getPackageName()), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
