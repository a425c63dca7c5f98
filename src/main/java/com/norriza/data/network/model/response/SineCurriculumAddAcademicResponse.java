/*
 * Carries only an academic id, read from the academic_id key of the response.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class SineCurriculumAddAcademicResponse {

    @Expose @SerializedName("academic_id")
    private Long academicId;
}
