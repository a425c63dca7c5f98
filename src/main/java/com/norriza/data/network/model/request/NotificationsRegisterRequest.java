/*
 * JSON body carrying only fcm_token, the same key LoginRequest can send; a null token leaves the
 * body empty.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationsRegisterRequest {

    @Expose
    @SerializedName("fcm_token")
    private String fcmToken;

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }
}
