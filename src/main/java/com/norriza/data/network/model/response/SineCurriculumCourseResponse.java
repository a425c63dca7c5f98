package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * One course entry with its id. The end date stays an unparsed "yyyy-MM" string and is null when
 * absent.
 */
@Getter
public class SineCurriculumCourseResponse {

    @Expose @SerializedName("id")
    private Long id;

    @Expose @SerializedName("name")
    private String name;

    @Expose @SerializedName("institution")
    private String institution;

    /**
     * Hours; null when absent.
     */
    @Expose @SerializedName("duration")
    private Long duration;

    @Expose @SerializedName("end_date")
    private String endDate;

}
