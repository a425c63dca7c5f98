/*
 * Lists notifications in a RecyclerView and shows a loading footer wherever the list holds null.
 * The six notification view types (2–4 and 6–8) all create a NotificationItem.ViewHolder, each
 * over its own layout. A null entry maps to 5 and gets a ProgressViewHolder. onBindViewHolder
 * tells the two apart only by holder class. It lets the Notification bind its own row or starts
 * the footer spinner.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.notification.NotificationItem;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null elements become footer rows; all others supply their own view type.
     */
    private List<Notification> mNotifications;

    public NotificationAdapter(List<Notification> mNotifications) {
        this.mNotifications = mNotifications;
    }

    /**
     * 5 equals Notification.VIEW_TYPE_FOOTER, so a null entry always selects the loading layout.
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading footer
        return mNotifications.get(position) != null ? mNotifications.get(position).getViewType() :5;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Six cases build the same holder class with different layouts. RecyclerView pools holders
        // by view type, so a holder built on the rating layout is only reused for rating rows.
        switch (viewType){
            case Notification.VIEW_TYPE_NOTIF_EXPRESS:
                return new NotificationItem.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_express, parent, false));
            case Notification.VIEW_TYPE_NOTIF_FULL:
                return new NotificationItem.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_full, parent, false));
            case Notification.VIEW_TYPE_NOTIF_WORK_ORDER:
                return new NotificationItem.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_work_order, parent, false));
            case Notification.VIEW_TYPE_NOTIF_RATING:
                return new NotificationItem.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_rating, parent, false));
            case Notification.VIEW_TYPE_NOTIF_REPLY:
                return new NotificationItem.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_reply, parent, false));
            case Notification.VIEW_TYPE_NOTIF_CLUB:
                return new NotificationItem.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_club, parent, false));
            case Notification.VIEW_TYPE_FOOTER:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            // Type 1 has no case here, nor does any other unlisted value.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holder class cannot separate the six notification layouts, so the entry's own bind must
        // handle whichever layout its type chose; footer positions never reach getItem.
        if (holder instanceof  NotificationItem.ViewHolder) {
            getItem(position).onBindViewHolder(holder,position);
        }else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mNotifications.size();
    }

    /**
     * Returns null at a footer position.
     */
    public Notification getItem (int pos){
        return mNotifications.get(pos);
    }

    /**
     * The type numbers skip 1 and leave 5 for the footer between the work-order and rating types;
     * a new type must avoid these values.
     */
    public static abstract class Notification<ViewHolder extends RecyclerView.ViewHolder>{

        public static final int VIEW_TYPE_NOTIF_EXPRESS = 2;

        public static final int VIEW_TYPE_NOTIF_FULL = 3;

        public static final int VIEW_TYPE_NOTIF_WORK_ORDER = 4;

        public static final int VIEW_TYPE_FOOTER = 5;

        public static final int VIEW_TYPE_NOTIF_RATING = 6;

        public static final int VIEW_TYPE_NOTIF_REPLY = 7;

        public static final int VIEW_TYPE_NOTIF_CLUB = 8;

        public abstract int getViewType();

        /**
         * Subclasses override this to fill the typed holder; the base version does nothing.
         */
        public void onBindViewHolder(ViewHolder holder, int position){
        }

        public interface OnItemClickListener{
            void onItemClick(View v);
        }
    }

    /**
     * Looks up progressBar1 once so binding only needs to set indeterminate mode.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
