/*
 * Maps region_interest_id into a field named id, so its getter is getId().
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class SineCurriculumAddRegionResponse {

    @Expose @SerializedName("region_interest_id")
    private Long id;
}
