/*
 * A group entry with an id, a numeric cbo_code, a name, a description and a nested Image holding
 * three per-platform strings keyed web, ios and android. Gson fills all fields, and absent keys
 * leave null.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SineGroupsResponse {

    @SerializedName("id")
    @Expose
    private Long id;

    /**
     * Parsed as a Long, so any leading zeros in the code are lost.
     */
    @SerializedName("cbo_code")
    @Expose
    private Long cboCode;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("image")
    @Expose
    private Image image;

    public Long getId() {
        return id;
    }

    public Long getCboCode() {
        return cboCode;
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
     * All three keys are parsed, but only the android value can be read through a getter.
     */
    public class Image {

        @SerializedName("web")
        @Expose
        private String web;

        @SerializedName("ios")
        @Expose
        private String ios;

        @SerializedName("android")
        @Expose
        private String android;

        public String getAndroid() {
            return android;
        }
    }

}
