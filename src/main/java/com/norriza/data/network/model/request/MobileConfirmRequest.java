/*
 * Request body that confirms a phone number by sending the number, the token from the verify step
 * and the code the user typed, all as strings.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileConfirmRequest {

    /**
     * Sent as set; no formatting or check of the number happens here.
     */
    @Expose
    @SerializedName("cellphone_number")
    private String cellphoneNumber;

    /**
     * The token mobile-verify answered.
     */
    @Expose
    @SerializedName("token")
    private String token;

    /**
     * The code the user received by SMS.
     */
    @Expose
    @SerializedName("code")
    private String code;

    public void setCellphoneNumber(String cellphoneNumber) {
        this.cellphoneNumber = cellphoneNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
