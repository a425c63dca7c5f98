/*
 * Pairs a work order id with a message text for a chat request; both are nullable and set only
 * through setters.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkOrderChatStartRequest {

    @Expose
    @SerializedName("work_order_id")
    private Long workOrderId;

    @Expose
    @SerializedName("message")
    private String message;

    public void setWorkOrderId(Long workOrderId) {
        this.workOrderId = workOrderId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
