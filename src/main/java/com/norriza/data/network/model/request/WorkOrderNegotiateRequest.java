/*
 * Carries a counter-offer with a new start time and price; unlike the proposal bodies, it has no
 * address.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class WorkOrderNegotiateRequest {

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    @Expose
    @SerializedName("start")
    private String start;

    /**
     * BigDecimal keeps the exact decimal amount, so 10.50 is sent as 10.50 with no binary
     * rounding.
     */
    @Expose
    @SerializedName("price")
    private BigDecimal price;

    public void setStart(String start) {
        this.start = start;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }
}
