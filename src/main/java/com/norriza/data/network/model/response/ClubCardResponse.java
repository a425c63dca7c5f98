/*
 * Gson-mapped page of loyalty cards. It carries paging data (page number, whether a next page
 * exists, entry count) plus one summary per card: the company name and its picture URLs, the card
 * name, and the stamps owned versus the stamps target. A caller typically reads getNextPage to
 * decide whether to request the following page, and then renders getLoyaltyCards. Every field
 * arrives through Gson; nothing here computes values.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubCardResponse {

    @SerializedName("page")
    @Expose
    private Integer page;
    /**
     * Boxed Boolean: an absent "next_page" gives null, not false. Test it with
     * Boolean.TRUE.equals(...) so the paging loop does not throw on unboxing.
     */
    @SerializedName("next_page")
    @Expose
    private Boolean nextPage;
    @SerializedName("entries")
    @Expose
    private Integer entries;
    /**
     * Null when the key is absent, and an empty list only when the server sends [].
     */
    @SerializedName("loyalty_cards")
    @Expose
    private List<LoyaltyCards> loyaltyCards = null;

    public Integer getPage() {
        return page;
    }

    public Boolean getNextPage() {
        return nextPage;
    }

    public Integer getEntries() {
        return entries;
    }

    public List<LoyaltyCards> getLoyaltyCards() {
        return loyaltyCards;
    }

    public class LoyaltyCards{
        @SerializedName("id")
        @Expose
        private Long id;
        @SerializedName("company_name")
        @Expose
        private String companyName;
        /**
         * A nested JSON object. It is null when the server omits it, so check it before calling
         * getFull or getThumbnail.
         */
        @SerializedName("company_picture")
        @Expose
        private CompanyPicture companyPicture;
        @SerializedName("card_name")
        @Expose
        private String cardName;
        @SerializedName("stamps_owned")
        @Expose
        private Integer stampsOwned;
        @SerializedName("stamps_target")
        @Expose
        private Integer stampsTarget;

        public Long getId() {
            return id;
        }

        public String getCompanyName() {
            return companyName;
        }

        public CompanyPicture getCompanyPicture() {
            return companyPicture;
        }

        public String getCardName() {
            return cardName;
        }

        public Integer getStampsOwned() {
            return stampsOwned;
        }

        public Integer getStampsTarget() {
            return stampsTarget;
        }

        /**
         * Holds two image URLs as plain strings: "full" for the full-size image and "thumbnail"
         * for the reduced one. Either may be null.
         */
        public class CompanyPicture{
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
