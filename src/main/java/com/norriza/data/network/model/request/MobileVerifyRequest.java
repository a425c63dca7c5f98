/*
 * JSON body pairing a cellphone_number with a token, the same two keys LoginRequest can carry;
 * either one left null is omitted from the body.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileVerifyRequest {

    @Expose
    @SerializedName("cellphone_number")
    private String cellphoneNumber;

    @Expose
    @SerializedName("token")
    private String token;

    public void setCellphoneNumber(String cellphoneNumber) {
        this.cellphoneNumber = cellphoneNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
