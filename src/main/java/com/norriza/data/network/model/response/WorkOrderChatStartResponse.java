/*
 * Maps the reply that opens a chat on a work order: the chat and work order ids, the other user's
 * id, name and picture, blocked and silent flags, and the initial messages. Its nested types match
 * those in the chat messages response. The top-level ids and flags here are primitives, so missing
 * keys read as 0 or false instead of null.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkOrderChatStartResponse {
    /**
     * One message of the opening batch, with the same fields and nullability as in the chat
     * messages response.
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
     * The three ids are ints. A value such as 3000000000, above the int maximum of 2147483647,
     * makes the Gson parse of the whole reply fail.
     */
    @SerializedName("chat_id")
    @Expose
    private int chatId;
    @SerializedName("work_order_id")
    @Expose
    private int workOrderId;
    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_picture")
    @Expose
    private UserPicture userPicture;
    /**
     * Primitive booleans, so an absent blocked or silent key reads as false.
     */
    @SerializedName("blocked")
    @Expose
    private boolean blocked;
    @SerializedName("silent")
    @Expose
    private boolean silent;
    /**
     * Null when no messages key is sent; otherwise the messages in JSON order.
     */
    @SerializedName("messages")
    @Expose
    private List<Messages> messages;

    public int getChatId() {
        return chatId;
    }

    public int getWorkOrderId() {
        return workOrderId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public UserPicture getUserPicture() {
        return userPicture;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isSilent() {
        return silent;
    }

    public List<Messages> getMessages() {
        return messages;
    }
}
