/*
 * Gson-mapped response holding a single unread "count". It is boxed, so it is null when absent and
 * unboxing it would throw.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClubChatUnreadResponse {

    @SerializedName("count")
    @Expose
    private Integer count;

    public Integer getCount() {
        return count;
    }
}
