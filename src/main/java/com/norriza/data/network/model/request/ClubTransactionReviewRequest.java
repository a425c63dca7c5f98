/*
 * Request body for a review: a numeric rating plus free text.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClubTransactionReviewRequest {

    /**
     * Primitive int, so a rating never set goes out as 0; nothing here limits its range.
     */
    @Expose
    @SerializedName("rating")
    private int rating;

    @Expose
    @SerializedName("review")
    private String review;

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
