/*
 * Gson-mapped description of one company found by a search. It has three parts: the company id, an
 * address object and a profile object. The profile holds the name, group, profile picture, average
 * rating and rating count, a discount string, a cover picture URL, a bio text and a chat flag. The
 * address holds its own id, the street parts, district, city, state, country, and latitude and
 * longitude. Each part is a separate nested object that Gson leaves null when its key is absent,
 * so a caller showing a map pin or a profile card must null-check address or profile first.
 * Nothing is derived here; for example, the average rating is read as sent, not computed from
 * reviews.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClubSearchEmporiumResponse {

    @SerializedName("company_id")
    @Expose
    private Long companyId;
    /**
     * Nested object, null when "address" is missing; check it before reading coordinates.
     */
    @SerializedName("address")
    @Expose
    private Address address;
    @SerializedName("profile")
    @Expose
    private Profile profile;

    public Long getCompanyId() {
        return companyId;
    }

    public Profile getProfile() {
        return profile;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Non-static inner class for the company's public profile. Its picture is an object with two
     * URLs, while the cover picture is a single string.
     */
    public class Profile{
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("group")
        @Expose
        private String group;
        @SerializedName("profile_picture")
        @Expose
        private ProfilePicture profilePicture;
        /**
         * Primitive float: a missing or null "ratings_avg" stays 0.0f, so a company with no
         * average cannot be told apart from one averaging zero. The boxed ratingsCount beside it
         * can be null instead.
         */
        @SerializedName("ratings_avg")
        @Expose
        private float ratingsAvg;
        @SerializedName("ratings_count")
        @Expose
        private Integer ratingsCount;
        /**
         * Kept as a raw string; no numeric parsing is done here.
         */
        @SerializedName("discount")
        @Expose
        private String discount;
        /**
         * A single URL string, unlike profile_picture, which is an object with "full" and
         * "thumbnail" entries.
         */
        @SerializedName("cover_picture")
        @Expose
        private String coverPicture;
        @SerializedName("bio")
        @Expose
        private String bio;
        /**
         * Boxed flag: null when "chat" is absent. Compare with Boolean.TRUE rather than unboxing.
         */
        @SerializedName("chat")
        @Expose
        private Boolean chat;

        public String getName() {
            return name;
        }

        public String getGroup() {
            return group;
        }

        public ProfilePicture getProfilePicture() {
            return profilePicture;
        }

        public float getRatingsAvg() {
            return ratingsAvg;
        }

        public Integer getRatingsCount() {
            return ratingsCount;
        }

        public String getDiscount() {
            return discount;
        }

        public String getCoverPicture() {
            return coverPicture;
        }

        public String getBio() {
            return bio;
        }

        public Boolean getChat() {
            return chat;
        }

        /**
         * Holds the "full" and "thumbnail" URL strings of the company's profile picture; either
         * may be null.
         */
        public class ProfilePicture{
            @SerializedName("full")
            @Expose
            private String full;
            @SerializedName("thumbnail")
            @Expose
            private String thumbnail;

            public String getFull() {
                return full;
            }

            public String getThumbnail() {
                return thumbnail;
            }
        }

    }

    /**
     * Non-static inner class for one address of the company, with its own id separate from the
     * company id.
     */
    public class Address{
        @SerializedName("company_address_id")
        @Expose
        private Long companyAddressId;
        /**
         * Stored as a String, so leading zeros and any separator characters in the value survive
         * parsing.
         */
        @SerializedName("cep")
        @Expose
        private String cep;
        @SerializedName("street_name")
        @Expose
        private String streetName;
        /**
         * Boxed Integer, so a missing street number is null. A value that is not numeric in the
         * JSON would make Gson fail to parse the response.
         */
        @SerializedName("street_number")
        @Expose
        private Integer streetNumber;
        @SerializedName("complement")
        @Expose
        private String complement;
        @SerializedName("district")
        @Expose
        private String district;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("state")
        @Expose
        private String state;
        @SerializedName("country")
        @Expose
        private String country;
        /**
         * Boxed Doubles: each coordinate is null when absent, so check both before placing a map
         * marker, since unboxing a null would throw.
         */
        @SerializedName("latitude")
        @Expose
        private Double latitude;
        @SerializedName("longitude")
        @Expose
        private Double longitude;

        public Long getCompanyAddressId() {
            return companyAddressId;
        }

        public String getCep() {
            return cep;
        }

        public String getStreetName() {
            return streetName;
        }

        public Integer getStreetNumber() {
            return streetNumber;
        }

        public String getComplement() {
            return complement;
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
}
