/*
 * Describes one help menu with a numeric id, a title and a numeric order value, all filled by
 * Gson.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One menu of the help pages.
 */
public class HelpMainResponse {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Primitive, so an entry sent without an order reads as 0 and ties with any other such entry.
     */
    @Expose
    @SerializedName("order")
    private long order;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getOrder() {
        return order;
    }
}
