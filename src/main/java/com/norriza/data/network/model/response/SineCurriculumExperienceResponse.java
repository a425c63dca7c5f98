package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import lombok.Getter;

/**
 * One work experience, or one occupation of interest (company and location "n/a"). The dates stay
 * unparsed "yyyy-MM" strings and are null when absent.
 */
@Getter
public class SineCurriculumExperienceResponse {

    @Expose @SerializedName("id")
    private Long id;

    @Expose @SerializedName("occupation_id")
    private Long occupationId;

    @Expose @SerializedName("occupation")
    private String occupation;

    @Expose @SerializedName("company")
    private String company;

    @Expose @SerializedName("location")
    private String location;

    @Expose @SerializedName("description")
    private String description;

    @Expose @SerializedName("last_wage")
    private BigDecimal lastWage;

    @Expose @SerializedName("work_type")
    private String workType;

    @Expose @SerializedName("start_date")
    private String startDate;

    @Expose @SerializedName("end_date")
    private String endDate;

}
