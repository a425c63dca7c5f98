/*
 * Gson model of one page of profile search results: the page number, whether another page follows,
 * an entry count and the workers on this page. Page, next-page flag and count are boxed, so each
 * is null when its key is missing and must be checked before unboxing.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of SINE profiles.
 */
public class SearchSineResponse {

    @Expose
    @SerializedName("page")
    private Integer page;

    /**
     * Boxed: null when the key is missing.
     */
    @Expose
    @SerializedName("next_page")
    private Boolean nextPage;

    @Expose
    @SerializedName("entries")
    private Integer entries;

    @Expose
    @SerializedName("workers")
    private List<Worker> workers;

    public Integer getPage() {
        return page;
    }

    public Boolean getNextPage() {
        return nextPage;
    }

    public Integer getEntries() {
        return entries;
    }

    public List<Worker> getWorkers() {
        return workers;
    }

    public class Worker {

        @Expose
        @SerializedName("id")
        private long id;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("description")
        private String description;

        /**
         * Kilometres from the searched point.
         */
        @Expose
        @SerializedName("distance")
        private Double distance;

        /**
         * Left as the raw string from the JSON; nothing here resolves or checks it.
         */
        @Expose
        @SerializedName("profile_picture")
        private String profilePicture;

        /**
         * Boxed like nextPage: null when the key is missing.
         */
        @Expose
        @SerializedName("is_imported")
        private Boolean isImported;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Boxed Double, null when absent.
         */
        public Double getDistance() {
            return distance;
        }

        public String getProfilePicture() {
            return profilePicture;
        }

        public Boolean getIsImported() {
            return isImported;
        }
    }
}
