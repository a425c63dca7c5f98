/*
 * Holds the work order id returned for a broadcast proposal. The id is a boxed Long, so a missing
 * key gives null.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkOrderBroadcastProposalResponse {
    @SerializedName("work_order_id")
    @Expose
    private Long workOrderId;

    public Long getWorkOrderId() {
        return workOrderId;
    }
}
