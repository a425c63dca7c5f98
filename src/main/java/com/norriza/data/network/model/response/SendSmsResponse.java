/*
 * Holds the status and detail codes and descriptions from an SMS response. Nothing here sets the
 * fields except Gson during deserialization, so callers can only read them through the four
 * getters.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendSmsResponse {

    /**
     * Codes are kept as strings, so callers must compare them as text, not as numbers.
     */
    @Expose @SerializedName("statusCode")
    private String statusCode;

    @Expose @SerializedName("statusDescription")
    private String statusDescription;

    @Expose @SerializedName("detailCode")
    private String detailCode;

    @Expose @SerializedName("detailDescription")
    private String detailDescription;

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getDetailCode() {
        return detailCode;
    }

    public String getDetailDescription() {
        return detailDescription;
    }
}
