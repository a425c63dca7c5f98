/*
 * Adds user_id, is_worker and an addresses list to whatever fields Address itself declares, so one
 * object carries both. The primitive int and boolean default to 0 and false when their keys are
 * absent.
 */
package com.norriza.data.network.model.response;

import com.norriza.data.network.model.Address;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserAddressResponse extends Address {

    @SerializedName("user_id")
    @Expose
    private int userId;

    @SerializedName("is_worker")
    @Expose
    private boolean isWorker;

    @SerializedName("addresses")
    @Expose
    private List<Address> addresses;

    public int getUserId() {
        return userId;
    }

    public boolean isWorker() {
        return isWorker;
    }

    public List<Address> getAddresses() {
        return addresses;
    }


}
