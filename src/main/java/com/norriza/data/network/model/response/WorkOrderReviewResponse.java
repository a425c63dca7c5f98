/*
 * Holds the single rating_id that Gson parses from the reply; a missing key reads as 0.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkOrderReviewResponse {

    @Expose
    @SerializedName("rating_id")
    private long ratingId;

    public long getRatingId() {
        return ratingId;
    }
}
