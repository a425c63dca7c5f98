/*
 * Request body for a password change, carrying the current and the new password under old_password
 * and password.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

    /**
     * MD5 of the current password, as Crypto.md5 gives it.
     */
    @Expose
    @SerializedName("old_password")
    private String old_password;

    /**
     * Sent as set; this class neither hashes nor compares the two values.
     */
    @Expose
    @SerializedName("password")
    private String password;

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
