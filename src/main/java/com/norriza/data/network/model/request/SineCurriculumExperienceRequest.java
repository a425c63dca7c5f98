/*
 * Request body for one work experience of a curriculum: the occupation as an id and as text,
 * employer, place, description, last wage, work type and start and end months.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class SineCurriculumExperienceRequest {

    /**
     * Boxed, so it can be null while the occupation text is set; both keys are sent independently
     * and nothing here makes them agree.
     */
    @Expose
    @SerializedName("occupation_id")
    private Long occupationId;

    @Expose
    @SerializedName("occupation")
    private String occupation;

    @Expose
    @SerializedName("company")
    private String company;

    @Expose
    @SerializedName("location")
    private String location;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Gson writes the BigDecimal's own digits, so new BigDecimal("1500.50") goes out as 1500.50
     * with its trailing zero and scale kept.
     */
    @Expose
    @SerializedName("last_wage")
    private BigDecimal lastWage;

    @Expose
    @SerializedName("work_type")
    private String workType;

    /**
     * yyyy-MM
     */
    @Expose
    @SerializedName("start_date")
    private String startDate;

    /**
     * Like startDate a plain string; nothing here checks its format or its order against the
     * start.
     */
    @Expose
    @SerializedName("end_date")
    private String endDate;

    public void setOccupationId(Long occupationId) {
        this.occupationId = occupationId;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLastWage(BigDecimal lastWage) {
        this.lastWage = lastWage;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
