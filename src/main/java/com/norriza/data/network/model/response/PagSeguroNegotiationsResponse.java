/*
 * Holds a list of negotiations, each with only an id and a name, a slimmer form than
 * PagSeguroNegotiationResponse.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagSeguroNegotiationsResponse {

    /**
     * Null when the key is absent, so check it before iterating.
     */
    @Expose
    @SerializedName("negotiations")
    private List<Negotiation> negotiations;

    public List<Negotiation> getNegotiations() {
        return negotiations;
    }

    public class Negotiation {

        @Expose
        @SerializedName("id")
        private Long id;

        @Expose
        @SerializedName("name")
        private String name;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
