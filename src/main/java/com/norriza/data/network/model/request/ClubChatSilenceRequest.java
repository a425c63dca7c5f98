/*
 * JSON body with one silence flag, sent as true or false, or left out when null.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClubChatSilenceRequest {

    @Expose
    @SerializedName("silence")
    private Boolean silence;

    public void setSilence(Boolean silence) {
        this.silence = silence;
    }
}
