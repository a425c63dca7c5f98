/*
 * Holds one page of a company search. The page holds its number, a flag for whether another page
 * follows, an entry count and the companies. Each company carries its picture, its distance, its
 * average rating, a discount text, an online-sales flag and a badge. ProfilePicture and Badge are
 * declared beside Companies and referenced from it, so they belong to this response only.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of club companies.
 */
public class ClubSearchResponse {

    @Expose
    @SerializedName("page")
    private Integer page;

    /**
     * Boxed: null when the key is missing.
     */
    @Expose
    @SerializedName("next_page")
    private Boolean nextPage;

    /**
     * Boxed like page, so a missing key reads as null, and unboxing it into an int throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("entries")
    private Integer entries;

    @Expose
    @SerializedName("companies")
    private List<Companies> companies;

    public Integer getPage() {
        return page;
    }

    /**
     * Writing if (r.getNextPage()) throws NullPointerException when the key was missing;
     * Boolean.TRUE.equals(r.getNextPage()) treats that case as no further page.
     */
    public Boolean getNextPage() {
        return nextPage;
    }

    public Integer getEntries() {
        return entries;
    }

    public List<Companies> getCompanies() {
        return companies;
    }

    /**
     * One company in the result list; every field is boxed or an object, so any of them can be
     * null.
     */
    public class Companies {

        @Expose
        @SerializedName("id")
        private Long id;

        @Expose
        @SerializedName("name")
        private String name;

        /**
         * Plain text, not the numeric id that ClubFilterResponse.Groups carries.
         */
        @Expose
        @SerializedName("group")
        private String group;

        @Expose
        @SerializedName("profile_picture")
        private ProfilePicture profilePicture;

        /**
         * Meters from the searched point.
         */
        @Expose
        @SerializedName("distance")
        private Integer distance;

        /**
         * Boxed Double: null when the key is missing, so check it before formatting the value as a
         * number.
         */
        @Expose
        @SerializedName("ratings_avg")
        private Double ratingsAvg;

        /**
         * Kept as text and shown as sent; no arithmetic is done on it.
         */
        @Expose
        @SerializedName("discount")
        private String discount;

        /**
         * Sells online.
         */
        @Expose
        @SerializedName("e_commerce")
        private Boolean eCommerce;

        /**
         * An object key: a company sent without it leaves this null, so check getBadge before
         * reading the title or image.
         */
        @Expose
        @SerializedName("badge")
        private Badge badge;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getGroup() {
            return group;
        }

        public ProfilePicture getProfilePicture() {
            return profilePicture;
        }

        public Integer getDistance() {
            return distance;
        }

        public Double getRatingsAvg() {
            return ratingsAvg;
        }

        public String getDiscount() {
            return discount;
        }

        /**
         * Boxed, so an absent e_commerce reads as null rather than false.
         */
        public Boolean getECommerce() {
            return eCommerce;
        }

        public Badge getBadge() {
            return badge;
        }
    }

    /**
     * Two sizes of the same picture, each a string; a separate type from the ProfilePicture
     * classes of the other responses.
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

    public class Badge {

        @Expose
        @SerializedName("image")
        private String image;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("description")
        private String description;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
