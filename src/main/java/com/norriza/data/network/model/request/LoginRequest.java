/*
 * One JSON body shared by several sign-in inputs: cpf, email with password, two third-party
 * tokens, cellphone number with token, plus an fcm_token and two flags. Every field is a String or
 * Boolean object, so only the fields a caller sets are sent. For example, setting just email and
 * password yields a body with those two keys.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @Expose
    @SerializedName("cpf")
    private String cpf;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("facebook_token")
    private String facebookToken;

    @Expose
    @SerializedName("google_token")
    private String googleToken;

    @Expose
    @SerializedName("is_worker")
    private Boolean isWorker;

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("cellphone_number")
    private String cellphoneNumber;

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("fcm_token")
    private String fcmToken;

    /**
     * Boxed Boolean: null leaves mobile_verified out entirely, while false sends it explicitly.
     */
    @Expose
    @SerializedName("mobile_verified")
    private Boolean mobileVerified;

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public void setGoogleToken(String googleToken) {
        this.googleToken = googleToken;
    }

    /**
     * The setter is named setWorker but fills isWorker, which is sent as is_worker.
     */
    public void setWorker(Boolean worker) {
        isWorker = worker;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCellphoneNumber(String cellphoneNumber) {
        this.cellphoneNumber = cellphoneNumber;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setMobileVerified(Boolean mobileVerified) {
        this.mobileVerified = mobileVerified;
    }
}
