/*
 * Lists Item rows in a RecyclerView, all inflated from one profile badge layout into the same
 * badge holder class, so there is a single view type. Each row's item binds its own holder, and it
 * gets the position as well. Because the list is shared by reference, the caller must tell the
 * adapter when its contents change.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.badge.BadgeItem;

import java.util.List;

public class ProfileBadgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, used without copying, so its size is the row count.
     */
    private List<Item> mItems;

    public ProfileBadgeAdapter(List<Item> items) {
        mItems = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one layout exists, so the viewType argument plays no part.
        return new BadgeItem.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profile_badge, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mItems.get(position).onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static abstract class Item<ViewHolder extends RecyclerView.ViewHolder>
    {
        protected OnItemClickListener mListener;

        /**
         * The row becomes clickable here. Clicks go to mListener if it is set when the tap
         * happens, and are ignored otherwise, so setListener may be called before or after
         * binding.
         */
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onItemClick(v);
                }
            });
        }

        public void setListener(OnItemClickListener listener) {
            mListener = listener;
        }

        public interface OnItemClickListener
        {
            void onItemClick(View view);
        }
    }
}
