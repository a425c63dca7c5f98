/*
 * Sends an occupation id under cbo_occupation_id together with a cnpj string; both are nullable
 * and assigned only through setters.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SinePersonalDataRequest {

    @SerializedName("cbo_occupation_id")
    @Expose
    private Long cboOccupationId;
    /**
     * Kept as a String, so any leading zeros survive.
     */
    @SerializedName("cnpj")
    @Expose
    private String cnpj;

    public void setCboOccupationId(Long cboOccupationId) {
        this.cboOccupationId = cboOccupationId;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }
}
