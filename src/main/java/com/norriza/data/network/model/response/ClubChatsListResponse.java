/*
 * Gson-mapped page of chat summaries. Paging data (page, next_page, entries) wraps a "chats" list.
 * Each entry carries the chat id and creation time, the company name and picture, a preview of the
 * last message with its time and a received flag, an unread count, and the blocked and silent
 * flags. A list screen can build each row from one Chats entry without loading that chat's
 * messages. All values come straight from Gson, and no totals or sorting are computed here.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubChatsListResponse {

    @SerializedName("page")
    @Expose
    private Integer page;
    /**
     * Boxed; null when "next_page" is missing, which a paging loop should treat as "no further
     * page" only through an explicit null check or a Boolean.TRUE comparison.
     */
    @SerializedName("next_page")
    @Expose
    private Boolean nextPage;
    @SerializedName("entries")
    @Expose
    private Integer entries;
    /**
     * Null when "chats" is absent; iterate only after a null check.
     */
    @SerializedName("chats")
    @Expose
    private List<Chats> chats = null;

    public Integer getPage() {
        return page;
    }

    public Boolean getNextPage() {
        return nextPage;
    }

    public Integer getEntries() {
        return entries;
    }

    public List<Chats> getChats() {
        return chats;
    }

    public class Chats {

        @SerializedName("id")
        @Expose
        private Long id;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("company_name")
        @Expose
        private String companyName;
        @SerializedName("company_picture")
        @Expose
        private CompanyPicture companyPicture;
        /**
         * Preview text and timestamp are independent fields; either may be null for a chat with no
         * messages, because Gson leaves missing keys at null.
         */
        @SerializedName("last_message")
        @Expose
        private String lastMessage;
        @SerializedName("last_message_at")
        @Expose
        private String lastMessageAt;
        @SerializedName("last_message_received")
        @Expose
        private Boolean lastMessageReceived;
        /**
         * Boxed Integer; a null here means the server sent no count, which differs from 0 unread.
         * Unboxing it for a badge would throw.
         */
        @SerializedName("unread_messages")
        @Expose
        private Integer unreadMessages;
        @SerializedName("blocked")
        @Expose
        private Boolean blocked;
        @SerializedName("silent")
        @Expose
        private Boolean silent;

        public Long getId() {
            return id;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getCompanyName() {
            return companyName;
        }

        public CompanyPicture getCompanyPicture() {
            return companyPicture;
        }

        public String getLastMessage() {
            return lastMessage;
        }

        public String getLastMessageAt() {
            return lastMessageAt;
        }

        public Boolean getLastMessageReceived() {
            return lastMessageReceived;
        }

        public Integer getUnreadMessages() {
            return unreadMessages;
        }

        public Boolean getBlocked() {
            return blocked;
        }

        public Boolean getSilent() {
            return silent;
        }

        /**
         * Nested two levels deep as a non-static inner class. It holds the "full" and "thumbnail"
         * URL strings for one chat's company picture.
         */
        public class CompanyPicture {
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
    }
}
