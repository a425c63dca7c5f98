/*
 * Gson-mapped response holding a single tutorial description string, which is null if the key is
 * absent.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClubCardTutorialResponse {

    @SerializedName("description")
    @Expose
    private String description;

    public String getDescription() {
        return description;
    }
}
