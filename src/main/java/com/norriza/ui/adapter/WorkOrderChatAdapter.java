/*
 * Adapts a list of chat Message objects to a RecyclerView, where a null entry in the list stands
 * for a loading footer row. getItemViewType maps a null entry to VIEW_TYPE_FOOTER, and
 * onCreateViewHolder builds either a message holder or a ProgressViewHolder. onBindViewHolder
 * chooses by holder class: message holders are bound by their Message, and footer holders only get
 * an indeterminate spinner.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.workorder.WorkOrderChatItem;

import java.util.List;

public class WorkOrderChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Message> mWorkOrderChat;

    public WorkOrderChatAdapter(List<Message> mWorkOrderChat) {
        this.mWorkOrderChat = mWorkOrderChat;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the footer marker and is checked before getViewType is called on it.
        // Example: the list [m1, m2, null] gives the types 1, 1 and 5.
        if (this.mWorkOrderChat.get(position) != null)
            return this.mWorkOrderChat.get(position).getViewType();
        return Message.VIEW_TYPE_FOOTER;
    }

    public @Nullable
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case Message.VIEW_TYPE_WORK_ORDER_MESSAGE:
                return new WorkOrderChatItem.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_order_chat, parent, false));
            case Message.VIEW_TYPE_FOOTER:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than by list entry, so the null footer entry is
        // never dereferenced while binding.
        if (holder instanceof WorkOrderChatItem.ViewHolder) {
            getItem(position).onBindViewHolder(holder, position);
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mWorkOrderChat.size();
    }

    public Message getItem(int position) {
        return this.mWorkOrderChat.get(position);
    }

    public static abstract class Message<ViewHolder extends RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_WORK_ORDER_MESSAGE = 1;

        public static final int VIEW_TYPE_FOOTER = 5;

        /**
         * Binding does nothing by default; a subclass overrides it to fill its own holder.
         */
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        public abstract int getViewType();

        public interface OnItemClickListener {
            void onItemClick(View v);
        }

    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

}
