/*
 * Wraps the single cnpj string of a response, which is reachable both as a public field and
 * through getCnpj().
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SineCnpjResponse {

    @Expose @SerializedName("cnpj")
    public String cnpj;

    public String getCnpj() {
        return cnpj;
    }
}
