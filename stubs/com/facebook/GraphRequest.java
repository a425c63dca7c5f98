package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's GraphRequest. No Graph API is asked: the "me" request answers,
 * on the main looper, with the account the token was made from (see AccessToken): id, e-mail, and
 * the name split at its first space into first_name and last_name. Only the fields asked for in
 * the "fields" parameter are given; the account has no gender.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject object = new JSONObject();
        try {
            String name = accessToken.name != null ? accessToken.name : "";
            int space = name.indexOf(' ');
            put(object, "id", accessToken.getUserId());
            put(object, "email", accessToken.email);
            put(object, "first_name", space < 0 ? name : name.substring(0, space));
            put(object, "last_name", space < 0 ? null : name.substring(space + 1));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(object, new GraphResponse()));
    }

    private void put(JSONObject object, String field, String value) throws JSONException {
        String fields = parameters.getString("fields");
        List<String> asked = fields == null ? null : Arrays.asList(fields.split(","));
        if (value != null && !value.isEmpty() && (asked == null || asked.contains(field))) {
            object.put(field, value);
        }
    }
}
