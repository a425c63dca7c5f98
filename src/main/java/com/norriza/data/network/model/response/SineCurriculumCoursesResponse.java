/*
 * Pairs a user id with a list of course records, each deserialized by Gson as a
 * SineCurriculumCourseResponse.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

@Getter
public class SineCurriculumCoursesResponse {

    @Expose @SerializedName("user_id")
    private Long userId;

    @Expose @SerializedName("courses")
    private List<SineCurriculumCourseResponse> courses;
}
