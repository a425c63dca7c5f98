/*
 * Carries the request body for a broadcast proposal: an address id, a start time and a price.
 * Callers fill it through the setters, and Gson reads the fields directly, since the class has no
 * getters.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class WorkOrderBroadcastProposalRequest {

    /**
     * Primitive, so the body carries 0 here when setAddressId is never called.
     */
    @Expose
    @SerializedName("address_id")
    private long addressId;

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    @Expose
    @SerializedName("start")
    private String start;

    @Expose
    @SerializedName("price")
    private BigDecimal price;

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }
}
