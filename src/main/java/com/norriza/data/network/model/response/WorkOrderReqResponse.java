/*
 * Holds the work order id returned for a request; as a primitive long it is 0 when the key is
 * absent.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkOrderReqResponse {
    @SerializedName("work_order_id")
    @Expose
    private long workOrderId;

    public long getWorkOrderId() {
        return workOrderId;
    }
}
