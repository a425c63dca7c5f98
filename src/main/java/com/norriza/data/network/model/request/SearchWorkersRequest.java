/*
 * Request body for a paged worker search by occupation, position and name.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchWorkersRequest {

    /**
     * Boxed, so it can stay null, and under Gson's default a null drops the key; the primitive
     * coordinates always go out, as 0.0 if unset.
     */
    @Expose
    @SerializedName("occupation_id")
    private Long occupationId;

    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    /**
     * Boxed like occupationId; a null page drops the key, while any value is sent as given with no
     * check on its range.
     */
    @Expose
    @SerializedName("page")
    private Integer page;

    /**
     * A name filter; empty for none.
     */
    @Expose
    @SerializedName("worker")
    private String worker;

    public void setOccupationId(Long occupationId) {
        this.occupationId = occupationId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setWorker(String worker) {
        this.worker = worker;
    }
}
