/*
 * Holds the query for a paged contacts listing: a list of status strings, an order string and a
 * page number, all nullable and written by Gson under their own names.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SineContactsRequest {

    @Expose
    @SerializedName("status")
    private List<String> status;

    @Expose
    @SerializedName("order")
    private String order;

    @Expose
    @SerializedName("page")
    private Long page;

    public void setPage(Long page) {
        this.page = page;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public void setStatus(List<String> status) {
        this.status = status;
    }
}
