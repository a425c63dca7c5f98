/*
 * Reports a user id together with imei, deep link and campaign strings, as a JSON body built
 * through setters.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserCampaignRequest {

    /**
     * Primitive long, so it is always written, as 0 when never set, unlike the nullable String
     * fields.
     */
    @Expose
    @SerializedName("user_id")
    private long userId;

    @Expose
    @SerializedName("imei")
    private String imei;

    @Expose
    @SerializedName("deep_link")
    private String deepLink;

    @Expose
    @SerializedName("campaign")
    private String campaign;

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
