/*
 * Carries only the contact_id read from the response; it is null when the key is absent.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SinePersonalDataResponse {

    @SerializedName("contact_id")
    @Expose
    private Long contactId;

    public Long getContactId() {
        return contactId;
    }
}
