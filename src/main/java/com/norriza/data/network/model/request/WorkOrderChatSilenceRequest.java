/*
 * Sends a single nullable silence flag; left unset, it stays null and Gson omits it by default.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkOrderChatSilenceRequest {

    @Expose
    @SerializedName("silence")
    private Boolean silence;

    public void setSilence(Boolean silence) {
        this.silence = silence;
    }
}
