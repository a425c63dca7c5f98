/*
 * Carries a single text message for a work order, filled by setMessage and serialized by Gson from
 * the field.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkOrderClarifyRequest {

    @Expose
    @SerializedName("message")
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
