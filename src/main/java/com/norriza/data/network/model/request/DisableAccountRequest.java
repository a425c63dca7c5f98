/*
 * JSON body with a single cpf string; when it is unset, Gson drops the key.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DisableAccountRequest {

    @Expose
    @SerializedName("cpf")
    private String cpf;

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }
}
