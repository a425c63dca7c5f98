/*
 * Request body for one academic entry of a curriculum: institution, course, degree and start and
 * end months, all plain strings sent as set.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SineCurriculumAcademicRequest {

    @Expose
    @SerializedName("university")
    private String university;

    @Expose
    @SerializedName("course")
    private String course;

    /**
     * Free string; nothing here limits it to a fixed set of degrees.
     */
    @Expose
    @SerializedName("academic_degree")
    private String academicDegree;

    /**
     * yyyy-MM
     */
    @Expose
    @SerializedName("start_date")
    private String startDate;

    /**
     * A plain string like startDate; nothing here checks its format or that it comes after the
     * start.
     */
    @Expose
    @SerializedName("end_date")
    private String endDate;

    public void setUniversity(String university) {
        this.university = university;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setAcademicDegree(String academicDegree) {
        this.academicDegree = academicDegree;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
