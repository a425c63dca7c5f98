package com.google.android.gms.auth.api.phone;

import android.content.Context;

/**
 * Stand-in for the SMS Retriever API's SmsRetriever (play-services-auth-api-phone). See
 * SmsRetrieverClient for what a started retriever does.
 */
public final class SmsRetriever {

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context);
    }
}
