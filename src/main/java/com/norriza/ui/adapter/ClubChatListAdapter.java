/*
 * Lists club chats in a RecyclerView, and a null entry in the list marks a loading row.
 * getItemViewType returns 5 for null and otherwise asks the entry, which returns 1 for a chat. The
 * matching layout is inflated, and at bind time the chat entry fills its own holder while a
 * loading holder only starts its progress bar.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.club.ClubChatListItem;

import java.util.List;

public class ClubChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Chat> mClubChat;

    public ClubChatListAdapter(List<Chat> clubChat) {
        mClubChat = clubChat;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the list [chat, null] yields types 1 and 5, a chat row followed by a
        // spinner.
        if (mClubChat.get(position) != null) {
            return mClubChat.get(position).getViewType();
        }
        return Chat.VIEW_TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case Chat.VIEW_TYPE_CLUB_CHAT:
                return new ClubChatListItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_club_chat_list, parent, false));
            case Chat.VIEW_TYPE_FOOTER:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Routing on the holder class keeps null entries from being called, because they only ever
        // get a ProgressViewHolder.
        if (holder instanceof ClubChatListItem.ViewHolder) {
            getItem(position).onBindViewHolder(holder, position);
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mClubChat.size();
    }

    /**
     * Returns null at a loading position, so callers must check for it.
     */
    public Chat getItem(int position) {
        return mClubChat.get(position);
    }

    public static abstract class Chat<ViewHolder extends RecyclerView.ViewHolder> {
        public abstract int getViewType();
        public static final int VIEW_TYPE_CLUB_CHAT = 1;
        /**
         * Kept distinct from 1 so that chat holders are never recycled into loading rows.
         */
        public static final int VIEW_TYPE_FOOTER = 5;

        /**
         * Empty by default. Subclasses bind their holder here.
         */
        public void onBindViewHolder(ViewHolder holder, int position) {}

        public interface OnItemClickListener {
            void onItemClick(View view);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        /**
         * Looks up the bar once per holder instead of on every bind.
         */
        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }
}
