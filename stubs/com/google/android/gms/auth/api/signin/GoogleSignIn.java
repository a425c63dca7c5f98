package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In's GoogleSignIn (play-services-auth). The account comes from the
 * setting (system property) norriza.google.account=id,email,name,token; without it the sign-in
 * reports a cancel, as when the user backs out of Google's screen.
 */
public final class GoogleSignIn {

    private static final String SETTING_ACCOUNT = "norriza.google.account";

    /**
     * GoogleSignInStatusCodes.SIGN_IN_CANCELLED.
     */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String setting = System.getProperty(SETTING_ACCOUNT);
        if (setting == null || setting.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign in cancelled")));
        }
        // The token is last, so it may itself hold commas.
        String[] values = setting.split(",", 4);
        return Tasks.forResult(new GoogleSignInAccount(value(values, 0), value(values, 1), value(values, 2), value(values, 3)));
    }

    private static String value(String[] values, int index) {
        return index < values.length ? values[index].trim() : null;
    }
}
