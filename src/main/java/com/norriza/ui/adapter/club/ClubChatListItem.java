package com.norriza.ui.adapter.club;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubChatsListResponse;
import com.norriza.ui.adapter.ClubChatListAdapter;
import com.norriza.ui.club.ClubChatListFragment;
import com.norriza.utils.DateHelper;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One row in the club chat list. Row clicks go to the fragment, and the row's adapter position is
 * carried in the view tag.
 */
public class ClubChatListItem extends ClubChatListAdapter.Chat<ClubChatListItem.ViewHolder> {


    private ClubChatListFragment fragment;
    ClubChatsListResponse.Chats chat;

    public ClubChatListItem(ClubChatsListResponse.Chats chat, ClubChatListFragment fragment) {
        this.chat = chat;
        this.fragment = fragment;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        String thumbnail = this.chat.getCompanyPicture().getThumbnail();
        // A null or empty thumbnail falls back to the bundled club icon, so a recycled row never
        // keeps the previous chat's picture.
        if (thumbnail != null && thumbnail.length() > 0) {
            Picasso.get().load(thumbnail).into(holder.chatImage);
        }else{
            Picasso.get().load(R.drawable.ic_notification_crafty_club).into(holder.chatImage);
        }

        // The fragment is the shared click listener for every row, so the position tag is how it
        // tells which chat was tapped.
        holder.itemChat.setTag(position);
        holder.itemChat.setOnClickListener(fragment);

        if (this.chat.getCompanyName() != null && this.chat.getCompanyName().length() > 0) {
            holder.chatName.setText(this.chat.getCompanyName());
        }

        if (this.chat.getLastMessage() != null && this.chat.getLastMessage().length() > 0){
            // Outgoing messages get a check mark and a space before the text; received messages
            // are shown as they are.
            if(this.chat.getLastMessageReceived()){
                holder.chatLastMessage.setText(this.chat.getLastMessage());
            }else{
                holder.chatLastMessage.setText("\u2713 "+this.chat.getLastMessage());
            }
        }else{
            // Cleared explicitly because holders are reused and would otherwise show another
            // chat's last message.
            holder.chatLastMessage.setText("");
        }

        // Shifts the parsed message time by the device zone offset before display. The DST savings
        // are added only when the message instant is in daylight time. With a raw offset of -3 h
        // and no DST, 15:00 becomes 12:00.
        Calendar calendar = new GregorianCalendar();
        TimeZone timeZone = calendar.getTimeZone();
        int offset = timeZone.getRawOffset();

        if (timeZone.inDaylightTime(DateHelper.fromApiDateTime(this.chat.getLastMessageAt()))) {
            offset = offset + timeZone.getDSTSavings();
        }

        calendar.setTime(DateHelper.fromApiDateTime(this.chat.getLastMessageAt()));
        calendar.add(Calendar.MILLISECOND, offset);


        if (this.chat.getLastMessageAt() != null && this.chat.getLastMessageAt().length() > 0) {

            Date date1 = calendar.getTime();

            Date date2 = new Date();

            String date1Formatted = DateHelper.formatDate(date1);
            String date2Formatted = DateHelper.formatDate(date2);

            // The same-day test compares the shifted message date with now, both run through
            // formatDate. A match shows the shifted time; otherwise it shows the shifted date.
            if (date2Formatted.equals(date1Formatted)) {
                holder.chatLastMessageTime.setText(DateHelper.formatTime(calendar.getTime()));
            }else {
                holder.chatLastMessageTime.setText(DateHelper.formatDate(calendar.getTime()));
            }
        }else{
            holder.chatLastMessageTime.setText("");
        }

        // Both branches set visibility so a recycled row does not keep the blocked or silent icon
        // from an earlier chat.
        if(this.chat.getBlocked()){
            holder.iconBlocked.setVisibility(View.VISIBLE);
        }else{
            holder.iconBlocked.setVisibility(View.GONE);
        }

        if(this.chat.getSilent()){
            holder.iconSilent.setVisibility(View.VISIBLE);
        }else{
            holder.iconSilent.setVisibility(View.GONE);
        }

        // A null count is treated like zero. With unread messages the badge shows the count and
        // the time turns primary colour; otherwise the time is grey.
        if (this.chat.getUnreadMessages() != null && this.chat.getUnreadMessages() > 0) {
            holder.newMessages.setVisibility(View.VISIBLE);
            holder.chatMessageCounter.setText(String.format(Locale.getDefault(), "%d", this.chat.getUnreadMessages()));
            holder.chatLastMessageTime.setTextColor(ContextCompat.getColor(holder.chatLastMessageTime.getContext(), R.color.primary_color));
        } else {
            holder.newMessages.setVisibility(View.GONE);
            holder.chatLastMessageTime.setTextColor(ContextCompat.getColor(holder.chatLastMessageTime.getContext(), R.color.grey_text));
        }

    }

    @Override
    public int getViewType() {
        return 1;
    }

    public ClubChatsListResponse.Chats getChat() {
        return chat;
    }

    /**
     * Caches the row's views once so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView chatImage;
        public TextView chatName;
        public TextView chatLastMessage;
        public TextView chatLastMessageTime;
        public ImageView iconBlocked;
        public ImageView iconSilent;
        public FrameLayout newMessages;
        public TextView chatMessageCounter;
        public LinearLayout itemChat;

        public ViewHolder(View itemView) {
            super(itemView);

            this.chatImage = itemView.findViewById(R.id.chat_image);
            this.chatName = itemView.findViewById(R.id.chat_name);
            this.chatLastMessageTime = itemView.findViewById(R.id.chat_last_message_time);
            this.chatLastMessage = itemView.findViewById(R.id.chat_last_message);
            this.iconBlocked = itemView.findViewById(R.id.icon_blocked);
            this.iconSilent = itemView.findViewById(R.id.icon_silent);
            this.newMessages = itemView.findViewById(R.id.new_messages);
            newMessages = itemView.findViewById(R.id.new_messages);
            chatMessageCounter = itemView.findViewById(R.id.chat_message_counter);
            itemChat = itemView.findViewById(R.id.item_chat);

        }
    }

}
