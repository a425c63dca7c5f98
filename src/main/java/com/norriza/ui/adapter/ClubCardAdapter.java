/*
 * Lists club card rows in a RecyclerView, with null list entries shown as loading rows.
 * getItemViewType turns a null into type 5, which gets the loading layout and a progress bar. Each
 * real card entry gives type 1 and fills its own holder. The adapter itself only chooses layouts
 * and routes each bind to the right place.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.club.ClubCardItem;

import java.util.List;

public class ClubCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Card> mClubCard;

    public ClubCardAdapter(List<Card> clubCard) {
        mClubCard = clubCard;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with the list [card, null], position 1 returns 5 and shows a spinner.
        if (mClubCard.get(position) != null) {
            return mClubCard.get(position).getViewType();
        }
        return Card.VIEW_TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case Card.VIEW_TYPE_CARD:
                return new ClubCardItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_club_card, parent, false));
            case Card.VIEW_TYPE_FOOTER:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class decides the path, so a null entry at a loading position is never
        // dereferenced.
        if (holder instanceof ClubCardItem.ViewHolder) {
            getItem(position).onBindViewHolder(holder, position);
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mClubCard.size();
    }

    /**
     * Gives null for a loading row.
     */
    public Card getItem(int position) {
        return mClubCard.get(position);
    }

    public static abstract class Card<ViewHolder extends RecyclerView.ViewHolder> {
        public abstract int getViewType();
        public static final int VIEW_TYPE_CARD = 1;
        /**
         * Kept apart from type 1 so that loading rows and card rows never share recycled holders.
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
         * Finds the progress bar once per holder. A recycled holder reuses the same reference.
         */
        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }
}
