/*
 * Pairs one phone number with a nullable primary flag; the number is kept as a String, so
 * formatting and leading zeros pass through unchanged.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SineCurriculumPhoneRequest {

    @Expose
    @SerializedName("number")
    private String number;

    @Expose
    @SerializedName("primary")
    private Boolean primary;


    public void setNumber(String number) {
        this.number = number;
    }

    public void setPrimary(Boolean primary) {
        this.primary = primary;
    }
}
