/*
 * Carries one feedback entry as JSON: type, result, admission date and occupation, qualifications
 * and an observation, all Strings, plus a numeric lastEvent. Every field is nullable and set only
 * through setters.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SineFeedback {

    @SerializedName("feedback_type")
    @Expose
    private String feedbackType;
    @SerializedName("feedback_result")
    @Expose
    private String feedbackResult;
    /**
     * The admission date is a String, so the caller must already have formatted it; Gson sends the
     * text unchanged.
     */
    @SerializedName("date_admission")
    @Expose
    private String dateAdmission;
    @SerializedName("occupation_admission")
    @Expose
    private String occupationAdmission;
    @SerializedName("qualifications")
    @Expose
    private String qualifications;
    @SerializedName("observation")
    @Expose
    private String observation;
    /**
     * Boxed Long written under last_event; if never set it stays null.
     */
    @SerializedName("last_event")
    @Expose
    private Long lastEvent;

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setFeedbackResult(String feedbackResult) {
        this.feedbackResult = feedbackResult;
    }

    public void setDateAdmission(String dateAdmission) {
        this.dateAdmission = dateAdmission;
    }

    public void setOccupationAdmission(String occupationAdmission) {
        this.occupationAdmission = occupationAdmission;
    }

    public void setQualifications(String qualifications) {
        this.qualifications = qualifications;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public void setLastEvent(Long lastEvent) {
        this.lastEvent = lastEvent;
    }
}
