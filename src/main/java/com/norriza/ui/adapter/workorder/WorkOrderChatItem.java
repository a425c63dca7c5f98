/*
 * Binds one chat message to a row that holds both a received bubble and a sent bubble, showing
 * only the bubble that matches the message's direction. An item wraps either a chat-start message
 * or a chat-messages message: each constructor sets one of the two fields and leaves the other
 * null, and binding checks the start message first. The creation time from the API is shifted by
 * the device zone's offset, then shown as a clock time if it falls on today and as a date
 * otherwise. The view holder looks up the row's views once, so binding only sets visibility and
 * text.
 */
package com.norriza.ui.adapter.workorder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.WorkOrderChatMessagesResponse;
import com.norriza.data.network.model.response.WorkOrderChatStartResponse;
import com.norriza.ui.adapter.WorkOrderChatAdapter;
import com.norriza.ui.workorder.WorkOrderChatFragment;
import com.norriza.utils.DateHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Adapter entry for a single chat message; which of the two message fields is non-null decides
 * which branch of binding runs.
 */
public class WorkOrderChatItem extends WorkOrderChatAdapter.Message<WorkOrderChatItem.ViewHolder> {

    private WorkOrderChatFragment fragment;
    /**
     * Set only by the first constructor and checked before messageList when binding.
     */
    WorkOrderChatStartResponse.Messages messageStart;
    /**
     * Set only by the second constructor; it is read only when messageStart is null.
     */
    WorkOrderChatMessagesResponse.Messages messageList;


    /**
     * Used for messages from the chat start response; messageList stays null.
     */
    public WorkOrderChatItem(WorkOrderChatStartResponse.Messages message, WorkOrderChatFragment fragment) {

        this.messageStart = message;
        this.fragment = fragment;

    }

    /**
     * Used for messages from the messages response; messageStart stays null, so binding takes the
     * second branch.
     */
    public WorkOrderChatItem(WorkOrderChatMessagesResponse.Messages message, WorkOrderChatFragment fragment) {

        this.messageList = message;
        this.fragment = fragment;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // A null or empty message text hides both bubbles, so nothing from a recycled view shows.
        if (messageStart != null) {
            if (messageStart.getMessage() != null && messageStart.getMessage().length() > 0) {
                // Both bubbles get an explicit visibility because a recycled holder may still show
                // the other bubble from an earlier message.
                if (messageStart.getReceived()) {
                    holder.chatReceived.setVisibility(View.VISIBLE);
                    holder.chatSent.setVisibility(View.GONE);
                    holder.chatMessageReceived.setText(messageStart.getMessage());
                } else {
                    holder.chatSent.setVisibility(View.VISIBLE);
                    holder.chatReceived.setVisibility(View.GONE);
                    holder.chatMessageSent.setText(messageStart.getMessage());
                }

                // If the timestamp is null or empty, the time text is not set in this bind.
                if (messageStart.getCreatedAt() != null && messageStart.getCreatedAt().length() > 0) {
                    Calendar calendar = new GregorianCalendar();
                    TimeZone timeZone = calendar.getTimeZone();

                    // Shift the API time by the local zone offset, including daylight saving
                    int offset = timeZone.getRawOffset();

                    // Daylight saving is decided for the message's own instant, not for now. For
                    // example, with a raw offset of 3,600,000 ms and a message inside summer time
                    // with 3,600,000 ms savings, the offset becomes 7,200,000, so 10:00 from the
                    // API shows as 12:00.
                    if (timeZone.inDaylightTime(DateHelper.fromApiDateTime(messageStart.getCreatedAt()))) {
                        offset = offset + timeZone.getDSTSavings();
                    }

                    calendar.setTime(DateHelper.fromApiDateTime(messageStart.getCreatedAt()));

                    // Adding the offset in milliseconds moves the instant itself, so any day or
                    // month rollover is handled by the calendar.
                    calendar.add(Calendar.MILLISECOND, offset);

                    Date date = calendar.getTime();

                    // Equal formatted date strings for now and for the shifted time mean the
                    // message is from today, so only the time is shown; any other day shows the
                    // date.
                    if (DateHelper.formatDate(new Date()).equals(DateHelper.formatDate(date))) {
                        if (messageStart.getReceived()) {
                            holder.timeMessageReceived.setText(DateHelper.formatTime(calendar.getTime()));
                        } else {
                            holder.timeMessageSent.setText(DateHelper.formatTime(calendar.getTime()));
                        }
                    } else {
                        if (messageStart.getReceived()) {
                            holder.timeMessageReceived.setText(DateHelper.formatDate(calendar.getTime()));
                        } else {
                            holder.timeMessageSent.setText(DateHelper.formatDate(calendar.getTime()));
                        }
                    }
                }

            } else {
                holder.chatReceived.setVisibility(View.GONE);
                holder.chatSent.setVisibility(View.GONE);
            }
        } else if (messageList != null) {
            if (messageList.getMessage() != null && messageList.getMessage().length() > 0) {
                // Same direction rule as the start branch: getReceived picks the bubble and the
                // other one is hidden.
                if (messageList.getReceived()) {
                    holder.chatReceived.setVisibility(View.VISIBLE);
                    holder.chatSent.setVisibility(View.GONE);
                    holder.chatMessageReceived.setText(messageList.getMessage());
                } else {
                    holder.chatSent.setVisibility(View.VISIBLE);
                    holder.chatReceived.setVisibility(View.GONE);
                    holder.chatMessageSent.setText(messageList.getMessage());
                }

                if (messageList.getCreatedAt() != null && messageList.getCreatedAt().length() > 0) {
                    Calendar calendar = new GregorianCalendar();
                    TimeZone timeZone = calendar.getTimeZone();

                    // Shift the API time by the local zone offset, including daylight saving
                    int offset = timeZone.getRawOffset();

                    // Same daylight saving test as the start branch, run on this message's parsed
                    // creation time.
                    if (timeZone.inDaylightTime(DateHelper.fromApiDateTime(messageList.getCreatedAt()))) {
                        offset = offset + timeZone.getDSTSavings();
                    }

                    calendar.setTime(DateHelper.fromApiDateTime(messageList.getCreatedAt()));

                    calendar.add(Calendar.MILLISECOND, offset);

                    Date date = calendar.getTime();

                    // Same today-or-earlier choice as the start branch, comparing the formatted
                    // dates of now and the shifted time.
                    if (DateHelper.formatDate(new Date()).equals(DateHelper.formatDate(date))) {
                        if (messageList.getReceived()) {
                            holder.timeMessageReceived.setText(DateHelper.formatTime(calendar.getTime()));
                        } else {
                            holder.timeMessageSent.setText(DateHelper.formatTime(calendar.getTime()));
                        }
                    } else {
                        if (messageList.getReceived()) {
                            holder.timeMessageReceived.setText(DateHelper.formatDate(calendar.getTime()));
                        } else {
                            holder.timeMessageSent.setText(DateHelper.formatDate(calendar.getTime()));
                        }
                    }
                }
            } else {
                holder.chatReceived.setVisibility(View.GONE);
                holder.chatSent.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getViewType() {
        // Constant type that the adapter uses to tell this row layout apart from other message
        // kinds.
        return 1;
    }

    /**
     * Holds the row's views so they are found once per inflated row, not on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CardView itemMessage;
        public LinearLayout chatReceived;
        public TextView chatMessageReceived;
        public TextView timeMessageReceived;
        public LinearLayout chatSent;
        public TextView chatMessageSent;
        public TextView timeMessageSent;


        /**
         * Each id must exist in the inflated layout. If one is missing, findViewById returns null
         * and binding fails when it touches that view.
         */
        public ViewHolder(View view) {
            super(view);

            itemMessage = (CardView) view.findViewById(R.id.item_message);
            chatReceived = (LinearLayout) view.findViewById(R.id.chat_received);
            chatMessageReceived = (TextView) view.findViewById(R.id.chat_message_received);
            timeMessageReceived = (TextView) view.findViewById(R.id.time_message_received);
            chatSent = (LinearLayout) view.findViewById(R.id.chat_sent);
            chatMessageSent = (TextView) view.findViewById(R.id.chat_message_sent);
            timeMessageSent = (TextView) view.findViewById(R.id.time_message_sent);

        }

    }


}
