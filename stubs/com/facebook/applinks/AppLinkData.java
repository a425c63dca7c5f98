package com.facebook.applinks;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook SDK's AppLinkData. No deferred link is fetched from Facebook: when the
 * activity's intent carries an App Link (the extra bundle al_applink_data holding the string
 * target_url), that link is handed on; otherwise nothing is pending (null). The handler is called
 * on the main looper.
 */
public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        AppLinkData appLinkData = null;
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            Bundle applinkData = ((Activity) context).getIntent().getBundleExtra("al_applink_data");
            if (applinkData != null && applinkData.getString("target_url") != null) {
                appLinkData = new AppLinkData(Uri.parse(applinkData.getString("target_url")));
            }
        }
        AppLinkData fetched = appLinkData;
        new Handler(Looper.getMainLooper()).post(() -> completionHandler.onDeferredAppLinkDataFetched(fetched));
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
