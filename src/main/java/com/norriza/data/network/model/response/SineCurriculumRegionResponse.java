/*
 * One region entry with a region name, city, state abbreviation and id, each read by Gson from its
 * key and returned unchanged, with null for absent keys. It serves as the element type of
 * SineCurriculumRegionsResponse.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SineCurriculumRegionResponse {

    @SerializedName("region")
    @Expose
    private String region;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("state_abbrev")
    @Expose
    private String state;

    @SerializedName("id")
    @Expose
    private Long id;


    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getState() {
        return state;
    }

    public Long getId() {
        return id;
    }

}
