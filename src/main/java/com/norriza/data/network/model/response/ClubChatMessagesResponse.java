/*
 * Gson-mapped page of one chat's message history. Paging fields (page, next_page, entries) sit
 * beside chat-level data: the company name and picture, and the blocked and silent flags. The
 * messages list holds an id, a creation time, the text and a received flag for each message. Gson
 * fills everything from the response JSON. The getters only return stored values, so any ordering
 * of messages is whatever order the server sent.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubChatMessagesResponse {

    @SerializedName("page")
    @Expose
    private Integer page;
    @SerializedName("next_page")
    @Expose
    private Boolean nextPage;
    @SerializedName("entries")
    @Expose
    private Integer entries;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("company_picture")
    @Expose
    private CompanyPicture companyPicture;
    /**
     * Boxed flags: a missing "blocked" or "silent" key leaves them null. Code that branches on
     * them should compare with Boolean.TRUE instead of unboxing.
     */
    @SerializedName("blocked")
    @Expose
    private Boolean blocked;
    @SerializedName("silent")
    @Expose
    private Boolean silent;
    /**
     * Null rather than empty when "messages" is absent, so guard before iterating.
     */
    @SerializedName("messages")
    @Expose
    private List<Messages> messages = null;

    public Integer getPage() {
        return page;
    }

    public Boolean getNextPage() {
        return nextPage;
    }

    public Integer getEntries() {
        return entries;
    }

    public String getCompanyName() {
        return companyName;
    }

    public CompanyPicture getCompanyPicture() {
        return companyPicture;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public Boolean getSilent() {
        return silent;
    }

    public List<Messages> getMessages() {
        return messages;
    }

    /**
     * Kept separate from the other CompanyPicture classes in this package. Although the shape is
     * the same ("full" and "thumbnail" URL strings), the types are not interchangeable.
     */
    public  class CompanyPicture{
        @SerializedName("full")
        @Expose
        private String full;
        @SerializedName("thumbnail")
        @Expose
        private String thumbnail;

        public String getFull() {
            return full;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }

    /**
     * Non-static inner class describing one message. Its createdAt stays an unparsed string.
     */
    public class Messages{
        @SerializedName("id")
        @Expose
        private Long id;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("message")
        @Expose
        private String message;
        /**
         * The value of "received" as sent. It is null when the key is missing, so unboxing it
         * directly can throw.
         */
        @SerializedName("received")
        @Expose
        private Boolean received;

        public Long getId() {
            return id;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getMessage() {
            return message;
        }

        public Boolean getReceived() {
            return received;
        }
    }


}
