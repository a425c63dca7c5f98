/*
 * Lists club emporium entries of two kinds, normal and recommended, with null entries shown as
 * loading rows. Each entry reports type 1 or 2, which selects its own layout and holder, and a
 * null maps to type 5 and the loading layout. When a row is bound, an entry fills its own holder,
 * while a loading holder only sets its progress bar to indeterminate.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.club.ClubEmporiumItem;
import com.norriza.ui.adapter.club.ClubEmporiumRecommendItem;

import java.util.List;

public class ClubEmporiumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Item> mClubEmporium;

    public ClubEmporiumAdapter(List<Item> clubEmporium) {
        mClubEmporium = clubEmporium;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is a loading marker. The list [item, recommend, null] yields types 1, 2 and
        // 5.
        if (mClubEmporium.get(position) != null) {
            return mClubEmporium.get(position).getViewType();
        }
        return Item.VIEW_TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type gets its own layout and holder class. If a subclass declares a narrower holder
        // type, an entry whose type does not match it fails with a ClassCastException when it is
        // bound.
        switch (viewType) {
            case Item.VIEW_TYPE_CLUB_EMPORIUM:
                return new ClubEmporiumItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_club_emporium, parent, false));
            case Item.VIEW_TYPE_EMPORIUM_RECOMMEND:
                return new ClubEmporiumRecommendItem.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_club_emporium_recommend, parent, false));
            case Item.VIEW_TYPE_FOOTER:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
     }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both item branches make the same delegating call. Checking holder class first keeps null
        // entries out of this path.
        if (holder instanceof ClubEmporiumItem.ViewHolder) {
            getItem(position).onBindViewHolder(holder, position);
        } else if (holder instanceof ClubEmporiumRecommendItem.ViewHolder) {
            getItem(position).onBindViewHolder(holder, position);
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mClubEmporium.size();
    }

    /**
     * Gives null for a loading row.
     */
    public Item getItem(int position) {
        return mClubEmporium.get(position);
    }

    public static abstract class Item<ViewHolder extends RecyclerView.ViewHolder> {
        public abstract int getViewType();
        public static final int VIEW_TYPE_CLUB_EMPORIUM = 1;
        public static final int VIEW_TYPE_EMPORIUM_RECOMMEND = 2;
        /**
         * Kept apart from 1 and 2 so that loading rows never reuse an item's recycled holder.
         */
        public static final int VIEW_TYPE_FOOTER = 5;

        /**
         * Does nothing unless a subclass overrides it.
         */
        public void onBindViewHolder(ViewHolder holder, int position) {}

        public interface OnItemClickListener {
            void onItemClick(View view);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        /**
         * Finds the progress bar once, when the holder is built.
         */
        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }
}
