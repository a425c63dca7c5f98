package com.google.android.gms.auth.api.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the SMS Retriever API's SmsRetrieverClient (play-services-auth-api-phone). Starting
 * always succeeds. No SMS reaches the host, so the code comes from the setting (system property)
 * norriza.sms.code: when it is set, the "received" code is handed to the app as the broadcast its
 * token screen listens for (action com.norriza.ACTION_SMS_RECEIVED, extra code_sms), after the
 * screen has finished resuming. Without the setting nothing arrives and the user types the code.
 */
public class SmsRetrieverClient {

    private static final String SETTING_CODE = "norriza.sms.code";

    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context;
    }

    public Task<Void> startSmsRetriever() {
        String code = System.getProperty(SETTING_CODE);
        if (code != null && !code.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(
                    new Intent("com.norriza.ACTION_SMS_RECEIVED")
                            .setPackage(context.getPackageName())
                            .putExtra("code_sms", code)));
        }
        return Tasks.forResult(null);
    }
}
