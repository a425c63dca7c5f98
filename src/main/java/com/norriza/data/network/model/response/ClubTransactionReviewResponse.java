/*
 * Gson-mapped response holding the "rating_id" for a submitted review. It is boxed, so it is null
 * when the server omits it.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClubTransactionReviewResponse {

    @SerializedName("rating_id")
    @Expose
    private Long ratingId;

    public Long getRatingId() {
        return ratingId;
    }
}
