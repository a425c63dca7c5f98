/*
 * Gson-mapped result of opening a chat. It returns the chat's id along with the company name and
 * picture, the blocked and silent flags, and an initial list of messages shaped like those in the
 * paged history. Unlike the paged history it carries no page fields, so the list is whatever the
 * server returns in this one response. The chatId read here is the handle a caller would keep for
 * later chat requests, and it is null if the server omits "chat_id".
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubChatStartResponse {

    @SerializedName("chat_id")
    @Expose
    private Long chatId;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("company_picture")
    @Expose
    private CompanyPicture companyPicture;
    @SerializedName("blocked")
    @Expose
    private Boolean blocked;
    @SerializedName("silent")
    @Expose
    private Boolean silent;
    /**
     * Null when "messages" is absent, for example if the server sends no history; check before
     * iterating.
     */
    @SerializedName("messages")
    @Expose
    private List<Messages> messages = null;

    public Long getChatId() {
        return chatId;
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
     * A separate type from the CompanyPicture in the other chat responses, even though the fields
     * match, so values cannot be passed between them without copying.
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
         * Boxed, so an absent "received" is null; compare with Boolean.TRUE rather than unboxing.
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
