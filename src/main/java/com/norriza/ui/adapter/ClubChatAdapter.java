/*
 * Lists club chat messages in a RecyclerView, with null list entries shown as loading rows. A null
 * maps to type 5, which inflates the loading layout and a progress bar. A message entry reports
 * type 1, and it binds its own holder. Because of the holder-class check at bind, null entries are
 * only ever turned into spinners and are never called.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.club.ClubChatItem;

import java.util.List;

public class ClubChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Message> mClubChat;

    public ClubChatAdapter(List<Message> clubChat) {
        mClubChat = clubChat;
    }

    @Override
    public int getItemViewType(int position) {
        // A null here marks a loading row. The list [m1, m2, null] shows two messages followed by
        // a spinner.
        if (mClubChat.get(position) != null) {
            return mClubChat.get(position).getViewType();
        }
        return Message.VIEW_TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case Message.VIEW_TYPE_CLUB_MESSAGE:
                return new ClubChatItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_club_chat, parent, false));
            case Message.VIEW_TYPE_FOOTER:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder class, so getItem is only called where a message holder
        // was created.
        if (holder instanceof ClubChatItem.ViewHolder) {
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
     * May return null for a loading position.
     */
    public Message getItem(int position) {
        return mClubChat.get(position);
    }

    public static abstract class Message<ViewHolder extends RecyclerView.ViewHolder> {
        public abstract int getViewType();
        public static final int VIEW_TYPE_CLUB_MESSAGE = 1;
        /**
         * Different from 1, so RecyclerView keeps separate recycle pools for messages and loading
         * rows.
         */
        public static final int VIEW_TYPE_FOOTER = 5;

        /**
         * A no-op unless a subclass overrides it.
         */
        public void onBindViewHolder(ViewHolder holder, int position) {}

        public interface OnItemClickListener {
            void onItemClick(View view);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        /**
         * The progress bar is found once, when the holder is built, and reused on every bind.
         */
        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }
}
