/*
 * Holds one page of the user's club transactions. Each row gives an id, the company's name and
 * picture, the creation time, the rating and the review. The detail response adds the address, the
 * company group and the reply, so a row here is a summary of that record. Company and
 * ProfilePicture are nested here as types of their own.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's club transactions.
 */
public class ClubTransactionsResponse {

    /**
     * Boxed, so a missing page number is null.
     */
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
    @SerializedName("transactions")
    private List<Transactions> transactions;

    public Integer getPage() {
        return page;
    }

    /**
     * Testing this directly in an if throws NullPointerException when the key is missing;
     * Boolean.TRUE.equals(...) reads null as no next page.
     */
    public Boolean getNextPage() {
        return nextPage;
    }

    public Integer getEntries() {
        return entries;
    }

    public List<Transactions> getTransactions() {
        return transactions;
    }

    /**
     * One row of the list; its id is boxed, so a row without one has a null id.
     */
    public class Transactions {

        @Expose
        @SerializedName("id")
        private Long id;

        @Expose
        @SerializedName("company")
        private Company company;

        /**
         * yyyy-MM-dd HH:mm:ss
         */
        @Expose
        @SerializedName("created_at")
        private String createdAt;

        /**
         * 0 until the user reviews the transaction.
         */
        @Expose
        @SerializedName("rating")
        private int rating;

        @Expose
        @SerializedName("review")
        private String review;

        public Long getId() {
            return id;
        }

        public Company getCompany() {
            return company;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        /**
         * Primitive: a missing key and an unreviewed transaction both give 0.
         */
        public int getRating() {
            return rating;
        }

        public String getReview() {
            return review;
        }
    }

    /**
     * Has no group field, unlike the Company of the detail response.
     */
    public class Company {

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("profile_picture")
        private ProfilePicture profilePicture;

        public String getName() {
            return name;
        }

        public ProfilePicture getProfilePicture() {
            return profilePicture;
        }
    }

    /**
     * Same shape as the ProfilePicture classes in the other responses but a distinct type, so it
     * can't be passed where those are expected.
     */
    public class ProfilePicture {

        @Expose
        @SerializedName("full")
        private String full;

        @Expose
        @SerializedName("thumbnail")
        private String thumbnail;

        public String getFull() {
            return full;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
