/*
 * Holds one count that Gson parses from the count key; a missing key reads as 0.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkOrderUnreadMessagesResponse {

    @Expose
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }
}
