/*
 * JSON body carrying one message string; an unset message is null, and Gson leaves the key out.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClubChatSendMessageRequest {

    @Expose
    @SerializedName("message")
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
