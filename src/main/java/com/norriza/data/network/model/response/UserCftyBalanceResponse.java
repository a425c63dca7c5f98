/*
 * A balance plus one page of Rewards entries, each with an id, description, date and value. Gson
 * fills all fields. The int and boolean paging fields default to 0 and false when absent, so a
 * missing next_page reads as no further page.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserCftyBalanceResponse {

    /**
     * A Double, so it is null when absent, and amounts are binary floating point that may not be
     * exact.
     */
    @SerializedName("balance")
    @Expose
    private Double balance;

    @SerializedName("page")
    @Expose
    private int page;

    @SerializedName("next_page")
    @Expose
    private boolean nextPage;

    @SerializedName("entries")
    @Expose
    private int entries;

    @SerializedName("rewards")
    @Expose
    private List<Rewards> rewards;

    public Double getBalance() {
        return balance;
    }

    public int getPage() {
        return page;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public int getEntries() {
        return entries;
    }

    public List<Rewards> getRewards() {
        return rewards;
    }

    public class Rewards {

        @SerializedName("id")
        @Expose
        private long id;

        @SerializedName("description")
        @Expose
        private String description;

        /**
         * The date is kept as raw text; no parsing happens here.
         */
        @SerializedName("date")
        @Expose
        private String date;

        @SerializedName("value")
        @Expose
        private Double value;

        public long getId() {
            return id;
        }

        public String getDate() {
            return date;
        }

        public String getDescription() {
            return description;
        }

        public Double getValue() {
            return value;
        }
    }

}
