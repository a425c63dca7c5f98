/*
 * Wraps one SendSmsRequest so it appears nested in the JSON under the key sendSmsRequest, which is
 * camelCase unlike the snake_case keys of the other requests.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmsRequest {

    @Expose
    @SerializedName("sendSmsRequest")
    private SendSmsRequest sendSmsRequest;

    public SendSmsRequest getSendSmsRequest() {
        return sendSmsRequest;
    }

    public void setSendSmsRequest(SendSmsRequest sendSmsRequest) {
        this.sendSmsRequest = sendSmsRequest;
    }



}
