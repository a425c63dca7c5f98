/*
 * Carries only a course id, read from the course_id key of the response.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class SineCurriculumAddCourseResponse {

    @Expose @SerializedName("course_id")
    private Long courseId;
}
