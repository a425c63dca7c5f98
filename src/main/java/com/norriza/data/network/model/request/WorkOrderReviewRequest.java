/*
 * Carries a review: a numeric rating, a free-text review and the price paid, each set through a
 * setter and read by Gson from the fields.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkOrderReviewRequest {

    @Expose
    @SerializedName("rating")
    private int rating;

    @Expose
    @SerializedName("review")
    private String review;

    /**
     * What the work cost, in whole reais.
     */
    @Expose
    @SerializedName("price")
    private int price;

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setReview(String review) {
        this.review = review;
    }

    /**
     * Cents can't be expressed, so a cost of R$ 49,90 must become 49 or 50 before it is passed in.
     */
    public void setPrice(int price) {
        this.price = price;
    }
}
