/*
 * Holds one page of a contact listing: the paging fields, the order and status values, and a short
 * summary record for each contact.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

@Getter
public class SineContactsResponse {

    @Expose @SerializedName("page")
    private Long page;

    /**
     * This flag is a primitive boolean, so a missing key reads as false, not null.
     */
    @Expose @SerializedName("next_page")
    private boolean nextPage;

    @Expose @SerializedName("order")
    private String order;

    /**
     * Status is a list at this level, while each Contact carries a single status string.
     */
    @Expose @SerializedName("status")
    private List<String> status;

    @Expose @SerializedName("entries")
    private Long entries;

    @Expose @SerializedName("contacts")
    private List<Contact> contacts;

    /**
     * Gives a getNextPage() accessor in place of the is-prefixed name Lombok uses for primitive
     * boolean fields.
     */
    public boolean getNextPage() {
        return nextPage;
    }


    @Getter
    public class Contact{

        @Expose @SerializedName("id")
        private Long id;

        @Expose @SerializedName("name")
        private String name;

        @Expose @SerializedName("occupation")
        private String occupation;

        @Expose @SerializedName("profile_picture")
        private String profilePicture;

        @Expose @SerializedName("status")
        private String status;

        @Expose @SerializedName("date")
        private String date;

    }
}
