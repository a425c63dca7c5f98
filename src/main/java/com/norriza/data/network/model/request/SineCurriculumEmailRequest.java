/*
 * Pairs one email address with a primary flag for sending as JSON; both are boxed, so either can
 * be left unset as null.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SineCurriculumEmailRequest {

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("primary")
    private Boolean primary;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPrimary(Boolean primary) {
        this.primary = primary;
    }
}
