package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileVerifyResponse {

    /**
     * Sent back with the SMS code in mobile-confirm and with the registration.
     */
    @Expose
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
