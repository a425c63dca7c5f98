/*
 * Gson model of the profile object read from the server: names, contact data, ratings as customer
 * and as worker, a nested picture object and a list of badges. Every field has only a getter, so
 * values arrive only by parsing JSON, and the two nested classes hold the picture sizes and the
 * badge entries.
 */
package com.norriza.data.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * The profile part of User.
 */
public class Profile {

    /**
     * name, firstName, lastName, nickname and publicName are separate keys; no getter here builds
     * one from the others.
     */
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("nickname")
    private String nickname;

    /**
     * The name shown on profile screens.
     */
    @Expose
    @SerializedName("public_name")
    private String publicName;

    /**
     * Null when the key is absent; check it before calling getFull or getThumbnail.
     */
    @Expose
    @SerializedName("profile_picture")
    private ProfilePicture profilePicture;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("cellphone_number")
    private String cellphoneNumber;

    /**
     * Kept as the raw string the server sends; no mapping to a fixed set of values happens here.
     */
    @Expose
    @SerializedName("gender")
    private String gender;

    /**
     * Parsed with ApiClient's yyyy-MM-dd date format; null when absent.
     */
    @Expose
    @SerializedName("birthday")
    private Date birthday;

    @Expose
    @SerializedName("bio")
    private String bio;

    /**
     * Free text, e.g. "10% de desconto"; null or empty when there is none.
     */
    @Expose
    @SerializedName("discount")
    private String discount;

    /**
     * Kept as the raw "yyyy-MM-dd HH:mm:ss" string.
     */
    @Expose
    @SerializedName("last_seen")
    private String lastSeen;

    /**
     * Null when the key is missing or null.
     */
    @Expose
    @SerializedName("facebook_id")
    private String facebookId;

    @Expose
    @SerializedName("google_id")
    private String googleId;

    /**
     * Primitive, so a missing average reads 0.0 and a missing count 0, the same values a user with
     * no ratings gets.
     */
    @Expose
    @SerializedName("customer_ratings_avg")
    private float customerRatingsAvg;

    @Expose
    @SerializedName("customer_ratings_count")
    private int customerRatingsCount;

    @Expose
    @SerializedName("worker_ratings_avg")
    private float workerRatingsAvg;

    @Expose
    @SerializedName("worker_ratings_count")
    private int workerRatingsCount;

    /**
     * Null, not empty, when the key is missing.
     */
    @Expose
    @SerializedName("badges")
    private List<Badge> badges;

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPublicName() {
        return publicName;
    }

    public ProfilePicture getProfilePicture() {
        return profilePicture;
    }

    public String getEmail() {
        return email;
    }

    public String getCellphoneNumber() {
        return cellphoneNumber;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Returns the stored Date itself; Date is mutable, so changing it changes this profile.
     */
    public Date getBirthday() {
        return birthday;
    }

    public String getBio() {
        return bio;
    }

    public String getDiscount() {
        return discount;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getGoogleId() {
        return googleId;
    }

    public float getCustomerRatingsAvg() {
        return customerRatingsAvg;
    }

    public int getCustomerRatingsCount() {
        return customerRatingsCount;
    }

    public float getWorkerRatingsAvg() {
        return workerRatingsAvg;
    }

    public int getWorkerRatingsCount() {
        return workerRatingsCount;
    }

    public List<Badge> getBadges() {
        return badges;
    }

    /**
     * The object under profile_picture, one string per size, full and thumbnail.
     */
    public class ProfilePicture {

        @Expose
        @SerializedName("full")
        private String full;

        @Expose
        @SerializedName("thumbnail")
        private String thumbnail;

        public String getFull() {
            return full;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }

    /**
     * One entry of the badges array: image, title and description, all strings and all read only.
     */
    public class Badge {

        @Expose
        @SerializedName("image")
        private String image;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("description")
        private String description;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
