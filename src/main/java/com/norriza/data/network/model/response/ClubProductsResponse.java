/*
 * Gson-mapped page of a company's products. Paging data (page, next_page, entries) sits beside a
 * "products" list. Each entry carries product, company and user ids, a description, a price, a
 * code, active and public flags, created and updated timestamps, a picture and an observation.
 * Prices are read into BigDecimal, so the decimal text from the JSON is kept without binary
 * floating-point rounding. All fields come from Gson, and the getters return them unchanged.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class ClubProductsResponse {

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
     * Null when "products" is absent; an empty page only yields an empty list if the server sends
     * [].
     */
    @SerializedName("products")
    @Expose
    private List<Product> products = null;

    public Integer getPage() {
        return page;
    }

    public Boolean getNextPage() {
        return nextPage;
    }

    public Integer getEntries() {
        return entries;
    }

    public List<Product> getProducts() {
        return products;
    }

    /**
     * Non-static inner class for one product. Its getters keep snake_case names such as
     * getProduct_id, matching the field names rather than the usual bean style.
     */
    public class Product{
        @SerializedName("product_id")
        @Expose
        private Long product_id;
        @SerializedName("company_id")
        @Expose
        private Long company_id;
        @SerializedName("user_id")
        @Expose
        private Long user_id;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * BigDecimal keeps the exact decimal digits sent. For example, 19.90 stays 19.90 instead
         * of becoming a nearby binary float, so sums and comparisons should use BigDecimal
         * methods, not double.
         */
        @SerializedName("price")
        @Expose
        private BigDecimal price;
        @SerializedName("code")
        @Expose
        private String code;
        /**
         * The JSON key "active" maps to isActive, so the getter is getActive(). The value is boxed
         * and is null when the key is missing.
         */
        @SerializedName("active")
        @Expose
        private Boolean isActive;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;
        @SerializedName("picture")
        @Expose
        private Picture picture;
        /**
         * "public" is a Java keyword and cannot be a field name, so the annotation maps that JSON
         * key onto isPublic. It is read via getPublic() and is null when absent.
         */
        @SerializedName("public")
        @Expose
        private Boolean isPublic;
        @SerializedName("observation")
        @Expose
        private String observation;

        public Picture getPicture() {
            return picture;
        }

        public Long getProduct_id() {
            return product_id;
        }

        public Long getCompany_id() {
            return company_id;
        }

        public Long getUser_id() {
            return user_id;
        }

        public String getDescription() {
            return description;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public String getCode() {
            return code;
        }

        public Boolean getActive() {
            return isActive;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public Boolean getPublic() {
            return isPublic;
        }

        public String getObservation() {
            return observation;
        }

        /**
         * Holds the "full" and "thumbnail" URL strings of one product image; the whole object is
         * null if "picture" is omitted.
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
