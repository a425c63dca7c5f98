/*
 * Holds a single description string from the response; it is null when the description key is
 * absent.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserCftyTutorialResponse {

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

}
