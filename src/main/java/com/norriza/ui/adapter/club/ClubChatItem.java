/*
 * Binds one chat message into a row holding two bubbles, one for received and one for sent
 * messages, and shows only the bubble that matches the message's received flag. The creation time
 * is parsed from the API string, shifted by the device time zone's offset, and shown as a time if
 * it falls on today or as a date otherwise. Each of the two constructors stores only its own
 * fragment, club chat or work-order chat, and leaves the other null.
 */
package com.norriza.ui.adapter.club;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubChatMessagesResponse;
import com.norriza.ui.adapter.ClubChatAdapter;
import com.norriza.ui.club.ClubChatFragment;
import com.norriza.ui.workorder.WorkOrderChatFragment;
import com.norriza.utils.DateHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ClubChatItem extends ClubChatAdapter.Message<ClubChatItem.ViewHolder> {

    ClubChatMessagesResponse.Messages message;
    private ClubChatFragment fragment;
    private WorkOrderChatFragment fragmentWO;

    public ClubChatItem(ClubChatMessagesResponse.Messages message, ClubChatFragment fragment) {
        this.message = message;
        this.fragment = fragment;
    }

    // Work Order
    public ClubChatItem(ClubChatMessagesResponse.Messages message, WorkOrderChatFragment fragment) {
        this.message = message;
        this.fragmentWO = fragment;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Null or empty text binds nothing and hides both bubbles, so nothing from a recycled
        // view shows.
        if (this.message.getMessage() != null && this.message.getMessage().length() > 0) {

            // Each branch sets the visibility of both bubbles, because a recycled row may have
            // shown the other one.
            if (this.message.getReceived()) {
                holder.chatReceived.setVisibility(View.VISIBLE);
                holder.chatSent.setVisibility(View.GONE);
                holder.chatMessageReceived.setText(this.message.getMessage());
            } else {
                holder.chatSent.setVisibility(View.VISIBLE);
                holder.chatReceived.setVisibility(View.GONE);
                holder.chatMessageSent.setText(this.message.getMessage());
            }

            // A missing or empty creation time leaves the time views unchanged.
            if (this.message.getCreatedAt() != null && this.message.getCreatedAt().length() > 0) {
                Calendar ucal = new GregorianCalendar();
                TimeZone tz = ucal.getTimeZone();
                // The offset starts from the zone's standard offset and adds the daylight-saving
                // amount when needed. For example, a zone at UTC-3 with no daylight saving gives
                // -10,800,000 ms, so a parsed 15:00 becomes 12:00.
                int offset = tz.getRawOffset();

                // Daylight time is checked at the message's own instant, not at the current time,
                // so older messages get the offset that applied when they were sent.
                if (tz.inDaylightTime(DateHelper.fromApiDateTime(this.message.getCreatedAt()))){
                    offset = offset + tz.getDSTSavings();
                }

                ucal.setTime(DateHelper.fromApiDateTime(this.message.getCreatedAt()));
                // Adding milliseconds rolls the date over when needed. For example, 01:00 shifted
                // by -3 h becomes 22:00 on the previous day, which is why the same-day test uses
                // the shifted value.
                ucal.add(Calendar.MILLISECOND, offset);

                // The same-day test below compares formatted date strings of now and of the
                // shifted calendar time, the same value that is displayed.
                Date date = ucal.getTime();

                // Today's messages show only the time; older ones show the date. Only the visible
                // bubble's time view is written.
                if (DateHelper.formatDate(new Date()).equals(DateHelper.formatDate(date))) {
                    if (this.message.getReceived()) {
                        holder.timeMessageReceived.setText(DateHelper.formatTime(ucal.getTime()));
                    } else {
                        holder.timeMessageSent.setText(DateHelper.formatTime(ucal.getTime()));
                    }
                } else {
                    if (this.message.getReceived()) {
                        holder.timeMessageReceived.setText(DateHelper.formatDate(ucal.getTime()));
                    } else {
                        holder.timeMessageSent.setText(DateHelper.formatDate(ucal.getTime()));
                    }
                }
            }

        } else {
            holder.chatReceived.setVisibility(View.GONE);
            holder.chatSent.setVisibility(View.GONE);
        }

    }

    public ClubChatMessagesResponse.Messages getMessage() {
        return message;
    }

    @Override
    public int getViewType() {
        // Every message uses the single view type 1, sent or received; the direction is handled by
        // visibility inside one layout.
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView itemMessage;
        public LinearLayout chatReceived;
        public TextView chatMessageReceived;
        public TextView timeMessageReceived;
        public LinearLayout chatSent;
        public TextView chatMessageSent;
        public TextView timeMessageSent;

        public ViewHolder(View v) {
            super(v);
            itemMessage = (CardView) v.findViewById(R.id.item_message);
            chatReceived = (LinearLayout) v.findViewById(R.id.chat_received);
            chatMessageReceived = (TextView) v.findViewById(R.id.chat_message_received);
            timeMessageReceived = (TextView) v.findViewById(R.id.time_message_received);
            chatSent = (LinearLayout) v.findViewById(R.id.chat_sent);
            chatMessageSent = (TextView) v.findViewById(R.id.chat_message_sent);
            timeMessageSent = (TextView) v.findViewById(R.id.time_message_sent);
        }
    }

}
