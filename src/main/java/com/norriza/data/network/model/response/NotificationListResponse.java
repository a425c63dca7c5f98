/*
 * Holds one page of notifications. The page gives its number, a next-page flag, an entry count, an
 * order string and the notifications. Each notification has an id, a type, a title, a message, an
 * image, a link, an optional work order id and a creation time. The fields use the JSON snake_case
 * names directly, so getters such as getNext_page mirror the keys.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of notifications; the getters keep the JSON names.
 */
public class NotificationListResponse {

    @Expose
    @SerializedName("page")
    private Integer page;

    /**
     * Boxed: checking it with a bare if throws NullPointerException when the key is missing.
     */
    @Expose
    @SerializedName("next_page")
    private Boolean next_page;

    @Expose
    @SerializedName("entries")
    private Integer entries;

    @Expose
    @SerializedName("order")
    private String order;

    @Expose
    @SerializedName("notifications")
    private List<Notifications> notifications;

    public Integer getPage() {
        return page;
    }

    public Boolean getNext_page() {
        return next_page;
    }

    public Integer getEntries() {
        return entries;
    }

    public String getOrder() {
        return order;
    }

    public List<Notifications> getNotifications() {
        return notifications;
    }

    /**
     * One notification; every field is a reference type, so any of them can come back null.
     */
    public class Notifications {

        @Expose
        @SerializedName("notification_id")
        private Long notification_id;

        /**
         * A plain string, not an enum, so an unfamiliar type value still parses and is left for
         * the caller to handle.
         */
        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("message")
        private String message;

        @Expose
        @SerializedName("image")
        private String image;

        @Expose
        @SerializedName("link")
        private String link;

        /**
         * Boxed, so a notification sent without the key gives null rather than 0.
         */
        @Expose
        @SerializedName("work_order_id")
        private Long work_order_id;

        /**
         * Kept as text; the shown code gives no format for it, so it is not parsed here.
         */
        @Expose
        @SerializedName("created_at")
        private String created_at;

        public Long getNotification_id() {
            return notification_id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public Long getWork_order_id() {
            return work_order_id;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
