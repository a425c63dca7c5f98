/*
 * JSON body for listing schedules, with paging, order, a status list, a date range and a profile.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class SchedulesRequest {

    /**
     * Starts at 1 and, being a primitive int, is always sent, so a body built from a fresh object
     * carries page 1.
     */
    @Expose
    @SerializedName("page")
    private int page = 1;

    @Expose
    @SerializedName("order")
    private String order;

    @Expose
    @SerializedName("status")
    private List<String> status;

    /**
     * Through ApiClient's yyyy-MM-dd date format, a Date at any time of day keeps only its year,
     * month and day.
     */
    @Expose
    @SerializedName("start")
    private Date start;

    @Expose
    @SerializedName("end")
    private Date end;

    @Expose
    @SerializedName("profile")
    private String profile;

    public void setPage(int page) {
        this.page = page;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setStatus(List<String> status) {
        this.status = status;
    }
}
