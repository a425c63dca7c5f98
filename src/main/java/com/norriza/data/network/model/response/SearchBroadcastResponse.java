package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchBroadcastResponse {

    /**
     * How many workers the broadcast would reach.
     */
    @Expose
    @SerializedName("count")
    private Integer count;

    /**
     * Kilometres to the farthest of them.
     */
    @Expose
    @SerializedName("max_distance")
    private Double maxDistance;

    public Integer getCount() {
        return count;
    }

    public Double getMaxDistance() {
        return maxDistance;
    }
}
