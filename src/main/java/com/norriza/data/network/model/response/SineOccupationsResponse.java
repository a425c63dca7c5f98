/*
 * One occupation entry: an occupation id, a separate synonym id, the cbo_code and a display name,
 * read by Gson and returned unchanged. These are boxed Longs that stay null when a key is absent,
 * so callers must check before unboxing.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SineOccupationsResponse {
    @SerializedName("occupation_id")
    @Expose
    private Long occupationId;

    @SerializedName("occupation_synonym_id")
    @Expose
    private Long occupationSynonymId;

    @SerializedName("cbo_code")
    @Expose
    private Long cboCode;

    @SerializedName("name")
    @Expose
    private String name;

    public Long getOccupationId() {
        return occupationId;
    }

    public Long getOccupationSynonymId() {
        return occupationSynonymId;
    }

    public Long getCboCode() {
        return cboCode;
    }

    public String getName() {
        return name;
    }
}
