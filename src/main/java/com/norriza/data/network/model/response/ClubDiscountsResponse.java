/*
 * Gson-mapped page of discount partners. Paging data (page, next_page, entries) sits beside a
 * "partners" list. Each partner has an id, title, abbreviation, description, badge and its own
 * list of products. Each product has an id, title, description, a discount value, a picture, a
 * liked flag and a url. The result is a three-level tree, page to partner to product to picture,
 * with every level filled by Gson. Each nested list or object is null when its key is missing, so
 * a caller walking the tree must null-check at each level.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubDiscountsResponse {

    @SerializedName("page")
    @Expose
    private Integer page;
    @SerializedName("next_page")
    @Expose
    private Boolean nextPage;
    @SerializedName("entries")
    @Expose
    private Integer entries;
    /**
     * Null rather than empty when "partners" is absent.
     */
    @SerializedName("partners")
    @Expose
    private List<Partners> partners = null;

    public Integer getPage() {
        return page;
    }

    public Boolean getNextPage() {
        return nextPage;
    }

    public Integer getEntries() {
        return entries;
    }

    public List<Partners> getPartners() {
        return partners;
    }

    /**
     * Non-static inner class for one partner; its products are nested inside it rather than linked
     * by id.
     */
    public class Partners{
        @SerializedName("id")
        @Expose
        private Long id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("abbrev")
        @Expose
        private String abbrev;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * Kept as the server's raw string; no formatting or mapping is applied here.
         */
        @SerializedName("badge")
        @Expose
        private String badge;
        /**
         * Per-partner product list, null when the partner's JSON has no "products" key.
         */
        @SerializedName("products")
        @Expose
        private List<Products> products = null;

        public Long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAbbrev() {
            return abbrev;
        }

        public String getDescription() {
            return description;
        }

        public String getBadge() {
            return badge;
        }

        public List<Products> getProducts() {
            return products;
        }

        public class Products{
            @SerializedName("id")
            @Expose
            private Long id;
            @SerializedName("title")
            @Expose
            private String title;
            @SerializedName("description")
            @Expose
            private String description;
            /**
             * A String, not a number, so it is shown exactly as sent. Any arithmetic would need
             * the caller to parse it first and handle values that are not numeric.
             */
            @SerializedName("discount")
            @Expose
            private String discount;
            /**
             * Nested object that is null when "picture" is omitted; check it before reading its
             * URLs.
             */
            @SerializedName("picture")
            @Expose
            private Picture picture;
            /**
             * Boxed flag: null when absent, so compare with Boolean.TRUE rather than unboxing.
             */
            @SerializedName("liked")
            @Expose
            private Boolean liked;
            @SerializedName("url")
            @Expose
            private String url;

            public Long getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getDiscount() {
                return discount;
            }

            public Picture getPicture() {
                return picture;
            }

            public Boolean getLiked() {
                return liked;
            }

            public String getUrl() {
                return url;
            }

            /**
             * Holds the "full" and "thumbnail" URL strings for one product image; either may be
             * null.
             */
            public class Picture{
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
