/*
 * Models one academic record, identified by id, with its institution, course and degree. The start
 * and end dates are kept as raw strings. It is the element type of the list in
 * SineCurriculumAcademicsResponse.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class SineCurriculumAcademicResponse {

    @Expose @SerializedName("id")
    private Long id;

    @Expose @SerializedName("university")
    private String university;

    @Expose @SerializedName("course")
    private String course;

    @Expose @SerializedName("academic_degree")
    private String academicDegree;

    @Expose @SerializedName("start_date")
    private String startDate;

    @Expose @SerializedName("end_date")
    private String endDate;

}
