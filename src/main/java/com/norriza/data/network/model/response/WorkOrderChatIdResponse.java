/*
 * Holds the chat id from a reply; as a primitive long it reads 0 when the key is missing.
 */
package com.norriza.data.network.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkOrderChatIdResponse {
    @SerializedName("chat_id")
    @Expose
    private long chatId;

    public long getChatId() {
        return chatId;
    }
}
