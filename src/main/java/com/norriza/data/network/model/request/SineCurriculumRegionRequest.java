/*
 * Request body for a region entry of a curriculum: its name, city, state and a point as two
 * doubles.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SineCurriculumRegionRequest {

    @Expose
    @SerializedName("region")
    private String region;

    @Expose
    @SerializedName("city")
    private String city;

    /**
     * The Java field is state, but Gson takes the key from SerializedName, so it goes out as
     * state_abbrev.
     */
    @Expose
    @SerializedName("state_abbrev")
    private String state;

    /**
     * Primitive doubles, so a point never set goes out as 0.0, 0.0.
     */
    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
