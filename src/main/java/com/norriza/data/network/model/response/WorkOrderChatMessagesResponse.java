/*
 * Maps one page of a work order chat: the other party's id, name and picture, blocked and silent
 * flags, paging fields and a list of messages. Apart from userId, every scalar is boxed, so any
 * missing key yields null rather than a default. Callers must null-check before unboxing page,
 * entries, nextPage, blocked or silent.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkOrderChatMessagesResponse {
    /**
     * One chat message. received is a nullable Boolean; the message text and created_at stay as
     * raw strings.
     */
    public class Messages {
        @SerializedName("id")
        @Expose
        private Long id;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("message")
        @Expose
        private String message;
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

    /**
     * Full and thumbnail picture strings for the other chat participant.
     */
    public class UserPicture {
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
     * The only primitive at the top level, so it reads 0 when user_id is missing, while its
     * neighbours read null.
     */
    @SerializedName("user_id")
    @Expose
    private long userId;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_picture")
    @Expose
    private UserPicture userPicture;
    /**
     * blocked and silent are boxed here but primitive in the chat start response, so the same
     * missing key gives null in one reply and false in the other.
     */
    @SerializedName("blocked")
    @Expose
    private Boolean blocked;
    @SerializedName("silent")
    @Expose
    private Boolean silent;
    @SerializedName("page")
    @Expose
    private Integer page;
    /**
     * A null value means the key was absent, which differs from an explicit false. Test it with
     * Boolean.TRUE.equals rather than unboxing.
     */
    @SerializedName("next_page")
    @Expose
    private Boolean nextPage;
    @SerializedName("entries")
    @Expose
    private Integer entries;
    /**
     * Null when the key is absent; otherwise it holds the messages in JSON order.
     */
    @SerializedName("messages")
    @Expose
    private List<Messages> messages;

    public Integer getPage() {
        return page;
    }

    public Boolean getNextPage() {
        return nextPage;
    }

    public Integer getEntries() {
        return entries;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public UserPicture getUserPicture() {
        return userPicture;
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
}
