/*
 * Reads the profile_picture value from an upload response; the getter gives null if the key is
 * missing.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadProfilePictureResponse {

    @SerializedName("profile_picture")
    @Expose
    private String profilePicture;

    /**
     * @return The profilePicture
     */
    public String getProfilePicture() {
        return profilePicture;
    }

}
