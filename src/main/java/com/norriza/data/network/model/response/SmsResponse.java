/*
 * A wrapper whose only field is read from the camelCase key sendSmsResponse into a
 * SendSmsResponse; it is null when that key is absent.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmsResponse {

    @SerializedName("sendSmsResponse")
    @Expose
    private com.norriza.data.network.model.response.SendSmsResponse sendSmsResponse;

    public com.norriza.data.network.model.response.SendSmsResponse getSendSmsResponse() {
        return sendSmsResponse;
    }

}
