/*
 * Carries a single notification count; it is boxed, so a missing count reads as null and must be
 * checked before use as an int.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationCountResponse {

    @Expose
    @SerializedName("count")
    private Integer count;

    public Integer getCount() {
        return count;
    }
}
