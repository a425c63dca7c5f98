/*
 * Request body for a user's profile: personal data, password, phone with its token, a separate fcm
 * token, social ids with their tokens and an occupation. It has only setters, so callers fill the
 * fields they need and Gson writes them.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileRequest {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("bio")
    private String bio;

    /**
     * Sent as the string given; no digit check or formatting happens here.
     */
    @Expose
    @SerializedName("cpf")
    private String cpf;

    @Expose
    @SerializedName("gender")
    private String gender;

    /**
     * MD5 of the password, as Crypto.md5 gives it.
     */
    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("cellphone_number")
    private String cellphoneNumber;

    /**
     * The mobile-verify token of the confirmed phone.
     */
    @Expose
    @SerializedName("token")
    private String token;

    /**
     * A different value from token above; the two have separate setters and must not be swapped.
     */
    @Expose
    @SerializedName("fcm_token")
    private String fcmToken;

    /**
     * Each social id travels with its own token; nothing here requires a pair to be set together.
     */
    @Expose
    @SerializedName("facebook_id")
    private String facebookId;

    @Expose
    @SerializedName("facebook_token")
    private String facebookToken;

    @Expose
    @SerializedName("google_id")
    private String googleId;

    @Expose
    @SerializedName("google_token")
    private String googleToken;

    /**
     * The occupation a new worker registers with.
     */
    @Expose
    @SerializedName("occupation_id")
    private long occupationId;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCellphoneNumber(String cellphoneNumber) {
        this.cellphoneNumber = cellphoneNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setGoogleToken(String googleToken) {
        this.googleToken = googleToken;
    }

    /**
     * The field is a primitive long, so it goes out as 0 whenever it is not set, unlike the string
     * fields, which Gson leaves out when null under its default settings.
     */
    public void setOccupationId(long occupationId) {
        this.occupationId = occupationId;
    }
}
