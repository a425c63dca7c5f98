/*
 * Gson model for one entry of the occupation lists returned by the search endpoints: a group's id,
 * name and image, plus the occupations under it. SearchRepository.occupations() yields a List of
 * these, one per group. Every field is a boxed or object type, so a key missing from the JSON
 * leaves its getter returning null rather than a default value.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An occupation group with its occupations.
 */
public class SearchOccupationsResponse {

    @Expose
    @SerializedName("group_occupation_id")
    private Long groupOccupationId;

    @Expose
    @SerializedName("group_occupation_name")
    private String groupOccupationName;

    @Expose
    @SerializedName("group_occupation_image")
    private GroupOccupationImage groupOccupationImage;

    @Expose
    @SerializedName("occupations")
    private List<Occupation> occupations;

    public Long getGroupOccupationId() {
        return groupOccupationId;
    }

    public String getGroupOccupationName() {
        return groupOccupationName;
    }

    public GroupOccupationImage getGroupOccupationImage() {
        return groupOccupationImage;
    }

    public List<Occupation> getOccupations() {
        return occupations;
    }

    /**
     * Holds the group image; only the "android" key is mapped, so any other keys in the image
     * object are ignored when Gson reads it.
     */
    public class GroupOccupationImage {

        @Expose
        @SerializedName("android")
        private String android;

        public String getAndroid() {
            return android;
        }
    }

    public class Occupation {

        @Expose
        @SerializedName("id")
        private Long id;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("icon")
        private String icon;

        @Expose
        @SerializedName("tags")
        private List<String> tags;

        /**
         * Boxed Boolean: null when the key is absent, so testing it as a plain boolean would throw
         * on unboxing.
         */
        @Expose
        @SerializedName("professional_registration")
        private Boolean professionalRegistration;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public List<String> getTags() {
            return tags;
        }

        public Boolean getProfessionalRegistration() {
            return professionalRegistration;
        }
    }
}
