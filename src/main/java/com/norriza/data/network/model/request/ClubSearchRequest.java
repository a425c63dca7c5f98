/*
 * JSON body for a club search, filled through setters. Latitude and longitude are primitive
 * doubles, so they are always sent, as 0.0 when never set. Page, groups, order, company and
 * application are objects, so Gson skips any that are left null.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubSearchRequest {

    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    @Expose
    @SerializedName("page")
    private Integer page;

    /**
     * Sent as a JSON array of numbers, e.g. [3, 7]. An empty list is sent as [], while null drops
     * the key.
     */
    @Expose
    @SerializedName("groups")
    private List<Long> groups;

    @Expose
    @SerializedName("order")
    private String order;

    @Expose
    @SerializedName("company")
    private String company;

    @Expose
    @SerializedName("application")
    private String application;


    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setGroups(List<Long> groups) {
        this.groups = groups;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setApplication(String application) {
        this.application = application;
    }
}
