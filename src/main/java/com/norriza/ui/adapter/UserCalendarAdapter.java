/*
 * Feeds a RecyclerView from a list of Item objects, each of which reports its own view type and
 * binds its own holder. The adapter asks an item for its type, inflates the matching layout in
 * onCreateViewHolder, then hands the holder back to that same item in onBindViewHolder. Each item
 * carries its own click listener slot, and binding attaches a row click handler that forwards to
 * whatever listener the item holds when the click happens.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.usercalendar.UserCalendarItem1;

import java.util.List;

public class UserCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored by reference, so later changes to it show in the count and binds
     * once the adapter is notified.
     */
    private List<UserCalendarAdapter.Item> mItems;

    public UserCalendarAdapter(List<UserCalendarAdapter.Item> items) {
        this.mItems = items;
    }

    @Override
    public int getItemViewType(int position) {
        return this.mItems.get(position).getViewType();
    }

    public @Nullable
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both known view types inflate the same layout into the same holder class; any other type
        // falls through to null.
        switch (viewType) {
            case UserCalendarAdapter.Item.VIEW_TYPE_HEADER1:
                return new UserCalendarItem1.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_calendar_item1, parent, false));
            case UserCalendarAdapter.Item.VIEW_TYPE_ITEM1:
                return new UserCalendarItem1.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_calendar_item1, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((UserCalendarAdapter.Item) getItem(position)).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public Item getItem(int position) {
        return this.mItems.get(position);
    }

    public static abstract class Item<ViewHolder extends RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_HEADER1 = 1;
        public static final int VIEW_TYPE_ITEM1 = 2;

        public abstract int getViewType();

        protected UserCalendarAdapter.Item.OnItemClickListener mListener;

        /**
         * The listener is read at click time, not at bind time, so calling setListener after
         * binding still takes effect; with no listener set, a click does nothing.
         */
        public void onBindViewHolder(ViewHolder holder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onItemClick(v);
                }
            });
        }

        public OnItemClickListener getListener() {
            return mListener;
        }

        public void setListener(OnItemClickListener listener) {
            mListener = listener;
        }

        public interface OnItemClickListener {
            void onItemClick(View v);
        }

    }

}
