/*
 * JSON body naming a company by company_id. The id is a boxed Long, so an unset id is omitted
 * rather than sent as 0.
 */
package com.norriza.data.network.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClubChatStartRequest {

    @Expose
    @SerializedName("company_id")
    private Long companyId;


    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }
}
