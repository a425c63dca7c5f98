/*
 * Request body holding a like flag and the user's position as two floats.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Likes (true) or unlikes (false) a discount, from where the user is.
 */
public class ClubEmporiumDiscountLike {

    @Expose
    @SerializedName("like")
    private boolean like;

    /**
     * A float keeps about seven significant digits, so -23.5505199 goes out near -23.55052; a
     * coordinate never set goes out as 0.
     */
    @Expose
    @SerializedName("latitude")
    private float latitude;

    @Expose
    @SerializedName("longitude")
    private float longitude;

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }
}
