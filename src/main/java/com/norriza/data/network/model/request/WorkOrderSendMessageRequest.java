/*
 * Request body that carries a single chat message text, which Gson serializes as a JSON object
 * under the key "message".
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkOrderSendMessageRequest {

    @SerializedName("message")
    @Expose
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
