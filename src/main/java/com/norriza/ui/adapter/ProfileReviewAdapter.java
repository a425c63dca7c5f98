/*
 * Adapter for mixed rows: each Item reports its view type, onCreateViewHolder inflates the
 * matching layout, and binding is handed back to the Item at that position.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.profilereview.ProfileReviewItem1;
import com.norriza.ui.adapter.rating.RatingItem;

import java.util.List;

/**
 * Lists reviews of two kinds: a profile's review (view type 1) and a row of the ratings screen
 * (view type 2).
 */
public class ProfileReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Item> mItems;

    public ProfileReviewAdapter(List<Item> items) {
        mItems = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view types 1 and 2 have a holder here; any other type reaches default and gets
        // null.
        switch (viewType) {
            case 1:
                return new ProfileReviewItem1.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_review_item1, parent, false));
            case 2:
                return new RatingItem.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rating, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The list holds raw Items, so the holder reaches the item unchecked; an item whose type
        // parameter differs from the holder made for its view type fails with a
        // ClassCastException.
        mItems.get(position).onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * ViewHolder here is a type parameter, not a class; the default bind does nothing.
     */
    public static abstract class Item<ViewHolder extends RecyclerView.ViewHolder> {

        public abstract int getViewType();

        public void onBindViewHolder(ViewHolder holder, int position) {
        }
    }
}
