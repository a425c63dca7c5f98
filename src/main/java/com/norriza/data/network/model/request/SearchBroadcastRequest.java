/*
 * Request body for a broadcast search by occupation around a point.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchBroadcastRequest {

    @Expose
    @SerializedName("occupation_id")
    private long occupationId;

    /**
     * Boxed Double, so a position not set stays null, which Gson leaves out of the JSON by
     * default; the primitive occupationId always goes out, as 0 if unset.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;

    @Expose
    @SerializedName("longitude")
    private Double longitude;

    public void setOccupationId(long occupationId) {
        this.occupationId = occupationId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
