/*
 * Maps one page of reviews written about a user, together with paging data: the page number, a
 * next-page flag, an entries count and an order string. Each Review nests its reviewer as an inner
 * User with a profile picture, and may carry a Reply. Every type has getters only, so all state
 * comes from Gson binding the @SerializedName keys.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class UserReviewsResponse {
    /**
     * One element of the "reviews" array. Ids are primitive longs and rating is a primitive float,
     * so missing keys read as 0. String and object fields read as null.
     */
    public class Review {
        /**
         * Reviewer type. Inside Review the name User means this nested class, not
         * com.norriza.data.network.model.User.
         */
        public class User {
            /**
             * Full-size and thumbnail picture strings. Either may be null independently.
             */
            public class ProfilePicture {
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

            /**
             * A primitive long, so a reviewer with no id key reads as 0.
             */
            @SerializedName("id")
            @Expose
            private long id;
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("profile_picture")
            @Expose
            private ProfilePicture profilePicture;
            @SerializedName("gender")
            @Expose
            private String gender;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public ProfilePicture getProfilePicture() {
                return profilePicture;
            }

            public String getGender() {
                return gender;
            }
        }

        /**
         * The optional response to a review. The reply field stays null when the server omits it,
         * so check getReply() before reading its content.
         */
        public class Reply {
            @SerializedName("content")
            @Expose
            private String content;
            @SerializedName("created_at")
            @Expose
            private String createdAt;
            /**
             * Kept as an opaque string, like the review's own block_explorer, and never parsed
             * here.
             */
            @SerializedName("block_explorer")
            @Expose
            private String blockExplorer;

            public String getCreatedAt() {
                return createdAt;
            }

            public String getContent() {
                return content;
            }

            public String getBlockExplorer() {
                return blockExplorer;
            }
        }

        @SerializedName("id")
        @Expose
        private long id;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("profile")
        @Expose
        private String profile;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("review")
        @Expose
        private String review;
        /**
         * A float, so a value such as 4.5 is exact, but decimals such as 4.3 are only approximated
         * in binary.
         */
        @SerializedName("rating")
        @Expose
        private float rating;
        /**
         * A BigDecimal, so the price keeps the exact digits sent; it is null when the key is
         * absent.
         */
        @SerializedName("price")
        @Expose
        private BigDecimal price;
        /**
         * Defaults to 0 when the key is absent, so 0 can mean either no work order or a missing
         * key.
         */
        @SerializedName("work_order_id")
        @Expose
        private long workOrderId;
        /**
         * Uses the nested Review.User type described above, not the network model User.
         */
        @SerializedName("user")
        @Expose
        private User user;
        /**
         * Null when the review has no reply.
         */
        @SerializedName("reply")
        @Expose
        private Reply reply;
        @SerializedName("block_explorer")
        @Expose
        private String blockExplorer;
        @SerializedName("rating_id")
        @Expose
        private long ratingId;

        public long getWorkOrderId() {
            return workOrderId;
        }

        public long getRatingId() {
            return ratingId;
        }

        public long getId() {
            return id;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getProfile() {
            return profile;
        }

        public String getType() {
            return type;
        }

        public String getReview() {
            return review;
        }

        public float getRating() {
            return rating;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public User getUser() {
            return user;
        }

        public Reply getReply() {
            return reply;
        }

        public String getBlockExplorer() {
            return blockExplorer;
        }
    }

    @SerializedName("entries")
    @Expose
    private int entries;
    @SerializedName("page")
    @Expose
    private int page;
    /**
     * A primitive boolean, so a missing next_page key reads as false. A loop that fetches while
     * getNextPage() is true therefore stops.
     */
    @SerializedName("next_page")
    @Expose
    private boolean nextPage;
    @SerializedName("order")
    @Expose
    private String order;
    /**
     * Null when absent; otherwise it holds the reviews in the order the server sent them.
     */
    @SerializedName("reviews")
    @Expose
    private List<Review> reviews;

    public int getPage() {
        return page;
    }

    public boolean getNextPage() {
        return nextPage;
    }

    public String getOrder() {
        return order;
    }

    public int getEntries() {
        return entries;
    }

    public List<Review> getReviews() {
        return reviews;
    }
}
