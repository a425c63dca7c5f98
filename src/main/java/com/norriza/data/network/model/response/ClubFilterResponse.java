/*
 * Lists the choices a club search screen offers. These are sort orders, each with a text id, a
 * label and a default flag, and company groups, each with a numeric id and a label. Gson fills the
 * fields, and the getters only read them.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The orders and company groups the club search can filter by.
 */
public class ClubFilterResponse {

    @Expose
    @SerializedName("order")
    private List<Order> order;

    /**
     * Like order, this stays null when the key is absent, so check it before iterating.
     */
    @Expose
    @SerializedName("groups")
    private List<Groups> groups;

    public List<Order> getOrder() {
        return order;
    }

    public List<Groups> getGroups() {
        return groups;
    }

    public class Order {

        /**
         * e.g. "distance" or "online"
         */
        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("label")
        private String label;

        @Expose
        @SerializedName("default")
        private boolean defaul;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public boolean isDefaul() {
            return defaul;
        }
    }

    public class Groups {

        /**
         * Boxed: a group whose id is missing reads as null, not 0.
         */
        @Expose
        @SerializedName("id")
        private Long id;

        @Expose
        @SerializedName("label")
        private String label;

        public Long getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }
    }
}
