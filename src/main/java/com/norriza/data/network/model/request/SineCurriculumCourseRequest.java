/*
 * Request body for one course of a curriculum: name, institution, an optional duration and an end
 * month.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SineCurriculumCourseRequest {

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Sent as the string given; Gson writes it under the key in SerializedName, not the field
     * name.
     */
    @Expose
    @SerializedName("institution")
    private String institution;

    /**
     * Hours; null leaves it out.
     */
    @Expose
    @SerializedName("duration")
    private Long duration;

    /**
     * yyyy-MM
     */
    @Expose
    @SerializedName("end_date")
    private String endDate;

    public void setName(String name) {
        this.name = name;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    /**
     * Only an end month is sent; the class has no start date.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
