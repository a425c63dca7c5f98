/*
 * Gson-mapped page of customer reviews for a company. Paging data (page, next_page, entries) and
 * an "order" string accompany the "reviews" list. Each review holds a rating id, a creation time,
 * the review text, a numeric rating, the reviewing user (id, name, gender, profile picture) and an
 * optional reply with its own time and content. All values come from Gson, and no averages or
 * counts are derived here. The order value is returned exactly as the server sent it, and the list
 * arrives already in whatever sequence the server chose.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubEmporiumRatingResponse {

    @SerializedName("page")
    @Expose
    private Integer page;
    @SerializedName("next_page")
    @Expose
    private Boolean nextPage;
    /**
     * A raw string echoed from the response. This class does not reorder reviews based on it.
     */
    @SerializedName("order")
    @Expose
    private String order;
    @SerializedName("entries")
    @Expose
    private Integer entries;
    @SerializedName("reviews")
    @Expose
    private List<Reviews> reviews = null;

    public Integer getPage() {
        return page;
    }

    public Boolean getNextPage() {
        return nextPage;
    }

    public String getOrder() {
        return order;
    }

    public Integer getEntries() {
        return entries;
    }

    public List<Reviews> getReviews() {
        return reviews;
    }

    /**
     * Non-static inner class for one review; its user and reply are nested objects rather than
     * ids.
     */
    public class Reviews{
        @SerializedName("rating_id")
        @Expose
        private Long ratingId;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("review")
        @Expose
        private String review;
        /**
         * Primitive float, unlike the boxed fields around it. A missing or null "rating" leaves it
         * at 0.0f, so "no rating" and a real zero cannot be told apart here.
         */
        @SerializedName("rating")
        @Expose
        private float rating;
        @SerializedName("user")
        @Expose
        private User user;
        /**
         * Null when the review has no reply. Callers should test getReply() before reading its
         * content.
         */
        @SerializedName("reply")
        @Expose
        private Reply reply;

        public Long getRatingId() {
            return ratingId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getReview() {
            return review;
        }

        public float getRating() {
            return rating;
        }

        public User getUser() {
            return user;
        }

        public Reply getReply() {
            return reply;
        }

        /**
         * Holds the reply text and its timestamp, both as unparsed strings.
         */
        public class Reply{
            @SerializedName("created_at")
            @Expose
            private String createdAt;
            @SerializedName("content")
            @Expose
            private String content;

            public String getCreatedAt() {
                return createdAt;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * Reviewer details. Gender is kept as the server's raw string, and the picture is a
         * further nested object that may be null.
         */
        public class User{
            @SerializedName("id")
            @Expose
            private Long id;
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("gender")
            @Expose
            private String gender;
            @SerializedName("profile_picture")
            @Expose
            private ProfilePicture profilePicture;

            public Long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getGender() {
                return gender;
            }

            public ProfilePicture getProfilePicture() {
                return profilePicture;
            }

            /**
             * Holds the "full" and "thumbnail" URL strings for the reviewer's picture; either may
             * be null.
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
    }
}
