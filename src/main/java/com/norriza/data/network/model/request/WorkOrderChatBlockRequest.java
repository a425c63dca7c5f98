/*
 * Sends a single nullable block flag under the key block, set through its one setter.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkOrderChatBlockRequest {

    @Expose
    @SerializedName("block")
    private Boolean block;

    public void setBlock(Boolean block) {
        this.block = block;
    }
}
