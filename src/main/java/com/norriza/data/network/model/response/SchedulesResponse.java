/*
 * Holds one page of work orders. The page gives its number, a next-page flag, an entry count and
 * the orders. Each order carries an id, a customer and a worker, an occupation, a start time, a
 * status text, a price and a chat with an unread count. User, Occupation and Chat are nested
 * inside WorkOrder, so they are reached as SchedulesResponse.WorkOrder.User and so on. One User
 * type serves both the customer and the worker.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's work orders, as customer or as worker.
 */
public class SchedulesResponse {

    /**
     * Boxed, so a missing page number is null.
     */
    @Expose
    @SerializedName("page")
    private Integer page;

    /**
     * Boxed: null when the key is missing.
     */
    @Expose
    @SerializedName("next_page")
    private Boolean nextPage;

    @Expose
    @SerializedName("entries")
    private Integer entries;

    @Expose
    @SerializedName("work_orders")
    private List<WorkOrder> workOrders;

    public Integer getPage() {
        return page;
    }

    /**
     * A bare if on this throws NullPointerException when the key is missing;
     * Boolean.TRUE.equals(...) reads null as no next page.
     */
    public Boolean getNextPage() {
        return nextPage;
    }

    public Integer getEntries() {
        return entries;
    }

    public List<WorkOrder> getWorkOrders() {
        return workOrders;
    }

    public class WorkOrder {

        /**
         * Primitive: an order without an id reads 0.
         */
        @Expose
        @SerializedName("id")
        private long id;

        /**
         * Same User type as worker, so code that shows a person works for either side.
         */
        @Expose
        @SerializedName("customer")
        private User customer;

        @Expose
        @SerializedName("worker")
        private User worker;

        @Expose
        @SerializedName("occupation")
        private Occupation occupation;

        /**
         * yyyy-MM-dd HH:mm:ss
         */
        @Expose
        @SerializedName("start")
        private String start;

        /**
         * A plain string, not an enum; unknown status values parse without error and reach the
         * caller as-is.
         */
        @Expose
        @SerializedName("status")
        private String status;

        /**
         * A Double, unlike the BigDecimal prices in the request bodies: 0.1 has no exact binary
         * form, so round when formatting, and the value is null when absent.
         */
        @Expose
        @SerializedName("price")
        private Double price;

        @Expose
        @SerializedName("chat")
        private Chat chat;

        public long getId() {
            return id;
        }

        public User getCustomer() {
            return customer;
        }

        public User getWorker() {
            return worker;
        }

        public Occupation getOccupation() {
            return occupation;
        }

        /**
         * Parsing needs the documented pattern, e.g. new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
         * or the text will not match.
         */
        public String getStart() {
            return start;
        }

        public String getStatus() {
            return status;
        }

        public Double getPrice() {
            return price;
        }

        public Chat getChat() {
            return chat;
        }

        public class User {

            @Expose
            @SerializedName("id")
            private long id;

            @Expose
            @SerializedName("name")
            private String name;

            /**
             * The thumbnail URL.
             */
            @Expose
            @SerializedName("profile_picture")
            private String profilePicture;

            /**
             * Boxed: null when the person has no ratings_avg in the body.
             */
            @Expose
            @SerializedName("ratings_avg")
            private Double ratings_avg;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getProfilePicture() {
                return profilePicture;
            }

            public Double getRatings_avg() {
                return ratings_avg;
            }
        }

        public class Occupation {

            @Expose
            @SerializedName("id")
            private long id;

            @Expose
            @SerializedName("name")
            private String name;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * An object key: if the order has no chat in the body this is null, so check getChat
         * before reading the id or the count.
         */
        public class Chat {

            @Expose
            @SerializedName("id")
            private long id;

            /**
             * Boxed: null when the key is missing, so check it before treating it as a number.
             */
            @Expose
            @SerializedName("unread_messages")
            private Integer unreadMessages;

            public long getId() {
                return id;
            }

            public Integer getUnreadMessages() {
                return unreadMessages;
            }
        }
    }
}
