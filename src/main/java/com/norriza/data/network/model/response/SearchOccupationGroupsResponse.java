/*
 * Describes one occupation group: an id, a name, a description and an image object, from which
 * only the android string is read.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchOccupationGroupsResponse {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Null when the key is absent, so check getImage before calling getAndroid.
     */
    @Expose
    @SerializedName("image")
    private Image image;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Image getImage() {
        return image;
    }

    /**
     * Gson skips JSON keys that have no matching field, so any other keys in the image object are
     * ignored.
     */
    public class Image {

        /**
         * The image URL for Android screens.
         */
        @Expose
        @SerializedName("android")
        private String android;

        public String getAndroid() {
            return android;
        }
    }
}
