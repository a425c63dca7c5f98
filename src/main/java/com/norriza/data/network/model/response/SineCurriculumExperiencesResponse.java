/*
 * Maps the work_experience array into a field named experiences, read through getExperiences()
 * next to the user id.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

@Getter
public class SineCurriculumExperiencesResponse {

    @Expose @SerializedName("user_id")
    private Long userId;

    @Expose @SerializedName("work_experience")
    private List<SineCurriculumExperienceResponse> experiences;
}
