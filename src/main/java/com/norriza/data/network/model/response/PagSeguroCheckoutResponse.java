/*
 * Holds a single-field answer from which the app reads one string, the checkout address; a missing
 * key leaves it null.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PagSeguroCheckoutResponse {

    /**
     * The checkout page to open.
     */
    @Expose
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
