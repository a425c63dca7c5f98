/*
 * Wraps a user id and the region_interest array, whose elements parse into
 * SineCurriculumRegionResponse. Note that the user_id key is read into a field named id.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SineCurriculumRegionsResponse {

    @SerializedName("user_id")
    @Expose
    private Long id;

    @SerializedName("region_interest")
    @Expose
    private List<SineCurriculumRegionResponse> regions = null;


    public List<SineCurriculumRegionResponse> getRegions() {
        return regions;
    }

    public Long getId() {
        return id;
    }
}
