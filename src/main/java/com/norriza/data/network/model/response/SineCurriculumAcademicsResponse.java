/*
 * Pairs a user id with that user's list of academic records, each mapped to a
 * SineCurriculumAcademicResponse by Gson.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

@Getter
public class SineCurriculumAcademicsResponse {

    @Expose @SerializedName("user_id")
    private Long userId;

    @Expose @SerializedName("academic")
    private List<SineCurriculumAcademicResponse> academic;
}
