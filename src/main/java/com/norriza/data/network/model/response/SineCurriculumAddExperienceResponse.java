/*
 * Reads the work_experience_id key into experienceId, so its getter is getExperienceId().
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class SineCurriculumAddExperienceResponse {

    @Expose @SerializedName("work_experience_id")
    private Long experienceId;
}
