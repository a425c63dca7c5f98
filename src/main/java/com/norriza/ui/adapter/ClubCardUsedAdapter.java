/*
 * Shows used club card entries in a RecyclerView with a single row kind. Each entry must report
 * type 1 to get the used-item layout and holder, and it then fills that holder itself when bound.
 * The list is read by reference and must hold no nulls, since each position calls into its entry.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.club.ClubCardUsedItem;

import java.util.List;

public class ClubCardUsedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Used> mClubCardStamp;

    public ClubCardUsedAdapter(List<Used> clubCardStamp) {
        mClubCardStamp = clubCardStamp;
    }

    @Override
    public int getItemViewType(int position) {
        return mClubCardStamp.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is the only case here. Any other type gets no holder.
        switch (viewType) {
            case Used.VIEW_TYPE_USED:
                return new ClubCardUsedItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_club_card_used, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the used-item holder is delegated. Any other holder class would be skipped.
        if (holder instanceof ClubCardUsedItem.ViewHolder) {
            getItem(position).onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mClubCardStamp.size();
    }

    public Used getItem(int position) {
        return mClubCardStamp.get(position);
    }

    public static abstract class Used<ViewHolder extends RecyclerView.ViewHolder> {
        public abstract int getViewType();
        public static final int VIEW_TYPE_USED = 1;

        /**
         * Empty by default. Subclasses fill the holder.
         */
        public void onBindViewHolder(ViewHolder holder, int position) {}

        public interface OnItemClickListener {
            void onItemClick(View view);
        }
    }
}
