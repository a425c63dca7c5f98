package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth). The intent stands for
 * Google's sign-in screen; whatever comes back for it, GoogleSignIn.getSignedInAccountFromIntent
 * answers with the account of the setting norriza.google.account.
 */
public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }
}
