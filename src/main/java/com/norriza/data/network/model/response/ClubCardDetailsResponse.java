/*
 * Gson-mapped view of one loyalty card's details: its id, name and description, the number of
 * stamps held against the number required, and two nested lists. One list has an entry per stamp
 * with its creation and expiry times. The other has an entry per past use of the card. Gson fills
 * every field from the response JSON, and the class offers only getters, so it is read-only after
 * parsing.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubCardDetailsResponse {

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Boxed, so a missing or null "stamps_owned" stays null instead of 0. Unboxing it for progress
     * arithmetic, for example against stampsTarget, would then throw.
     */
    @SerializedName("stamps_owned")
    @Expose
    private Integer stampsOwned;
    @SerializedName("stamps_target")
    @Expose
    private Integer stampsTarget;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Starts as null, so a response without a "stamps" key makes getStamps return null rather than
     * an empty list. Callers must check for null before iterating.
     */
    @SerializedName("stamps")
    @Expose
    private List<Stamps> stamps = null;
    @SerializedName("cards_used")
    @Expose
    private List<CardsUsed> cardsUsed = null;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getStampsOwned() {
        return stampsOwned;
    }

    public Integer getStampsTarget() {
        return stampsTarget;
    }

    public String getDescription() {
        return description;
    }

    public List<Stamps> getStamps() {
        return stamps;
    }

    public List<CardsUsed> getCardsUsed() {
        return cardsUsed;
    }

    /**
     * Non-static inner class holding one usage timestamp. The value stays the server's raw string
     * and is not parsed here.
     */
    public class CardsUsed{
        @SerializedName("used_at")
        @Expose
        private String usedAt;

        public String getUsedAt() {
            return usedAt;
        }
    }

    /**
     * Both timestamps are kept as the server's raw strings; this class does no date parsing or
     * time-zone handling.
     */
    public class Stamps{
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("expires_at")
        @Expose
        private String expiresAt;

        public String getCreatedAt() {
            return createdAt;
        }

        public String getExpiresAt() {
            return expiresAt;
        }
    }
}
