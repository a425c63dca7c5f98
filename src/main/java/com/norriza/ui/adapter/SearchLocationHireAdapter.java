/*
 * Displays a list of Location models in a RecyclerView with one view type. Each row flows from the
 * model's getViewType, to holder creation from the location layout, to binding by the model itself
 * with its position. The list is not copied, so callers that change it must notify the adapter.
 * Click handling is not wired by the base class.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.search.SearchLocationItem;

import java.util.List;

public class SearchLocationHireAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is shared with the caller, and each row position indexes directly into it.
     */
    private List<Location> mLocationItens;

    public SearchLocationHireAdapter(List<Location> items) {
        mLocationItens = items;
    }

    @Override
    public int getItemViewType(int position) {
        return mLocationItens.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only VIEW_TYPE_LOCATION (1) creates a holder; other codes fall to the default branch.
        switch (viewType) {
            case Location.VIEW_TYPE_LOCATION:
                return new SearchLocationItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_search_location, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        getItem(position).onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mLocationItens.size();
    }

    public Location getItem(int position) {
        return mLocationItens.get(position);
    }

    public static abstract class Location<ViewHolder extends RecyclerView.ViewHolder> {
        public static final int VIEW_TYPE_LOCATION = 1;

        public abstract int getViewType();

        /**
         * It does nothing by default, leaving both the row contents and any click handler to the
         * subclass.
         */
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        }

        public interface OnItemClickListener {
            void onItemClick(View view);
        }
    }
}
