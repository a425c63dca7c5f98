/*
 * JSON body with a single block flag; if it is never set, Gson omits the null and sends an empty
 * object.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClubChatBlockRequest {

    @Expose
    @SerializedName("block")
    private Boolean block;

    public void setBlock(Boolean block) {
        this.block = block;
    }
}
