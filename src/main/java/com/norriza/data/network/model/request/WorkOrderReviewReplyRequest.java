/*
 * Request body that carries a single reply text, which Gson serializes as a JSON object under the
 * key "reply".
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkOrderReviewReplyRequest {

    @SerializedName("reply")
    @Expose
    private String reply;

    public void setReply(String reply) {
        this.reply = reply;
    }
}
