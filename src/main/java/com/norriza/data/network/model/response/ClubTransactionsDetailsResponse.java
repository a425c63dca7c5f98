/*
 * Describes a single club transaction in detail. It gives the company with its group and picture,
 * the address with coordinates, the creation time, the user's rating and review, and the company's
 * reply. Company, ProfilePicture, Address and Reply are nested here as types of their own. They
 * are distinct from the same-named classes in ClubTransactionsResponse, so objects of one can't be
 * passed where the other is expected.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClubTransactionsDetailsResponse {

    /**
     * Boxed: null when the key is missing.
     */
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("company")
    private Company company;

    @Expose
    @SerializedName("address")
    private Address address;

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

    /**
     * The company's answer to the review; null when none.
     */
    @Expose
    @SerializedName("reply")
    private Reply reply;

    public Long getId() {
        return id;
    }

    public Company getCompany() {
        return company;
    }

    public Address getAddress() {
        return address;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Primitive int, so a missing key and an unreviewed transaction both give 0, and a caller
     * can't tell the two apart.
     */
    public int getRating() {
        return rating;
    }

    /**
     * Text of the user's review as sent; a missing key leaves it null.
     */
    public String getReview() {
        return review;
    }

    /**
     * Check for null before calling getContent.
     */
    public Reply getReply() {
        return reply;
    }

    /**
     * Unlike the Company in the transaction list, this one also carries the group name.
     */
    public class Company {

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("group")
        private String group;

        /**
         * An object key: null when the company has no profile_picture in the body.
         */
        @Expose
        @SerializedName("profile_picture")
        private ProfilePicture profilePicture;

        public String getName() {
            return name;
        }

        public String getGroup() {
            return group;
        }

        public ProfilePicture getProfilePicture() {
            return profilePicture;
        }
    }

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

    /**
     * streetNumber, latitude and longitude are boxed, so each reads as null when absent and must
     * be checked before unboxing or use on a map.
     */
    public class Address {

        @Expose
        @SerializedName("street_name")
        private String streetName;

        @Expose
        @SerializedName("street_number")
        private Integer streetNumber;

        @Expose
        @SerializedName("district")
        private String district;

        @Expose
        @SerializedName("city")
        private String city;

        @Expose
        @SerializedName("state")
        private String state;

        @Expose
        @SerializedName("country")
        private String country;

        /**
         * Both coordinates have to be non-null before they can be used together as a position.
         */
        @Expose
        @SerializedName("latitude")
        private Double latitude;

        @Expose
        @SerializedName("longitude")
        private Double longitude;

        public String getStreetName() {
            return streetName;
        }

        public Integer getStreetNumber() {
            return streetNumber;
        }

        public String getDistrict() {
            return district;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getCountry() {
            return country;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }
    }

    /**
     * Holds only the reply text; other keys in the reply object are skipped by Gson.
     */
    public class Reply {

        @Expose
        @SerializedName("content")
        private String content;

        public String getContent() {
            return content;
        }
    }
}
