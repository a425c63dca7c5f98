/*
 * Runs a RecyclerView over Occupation models that come in two row styles, a plain one and one with
 * tags. Each model reports its style code, onCreateViewHolder inflates the matching layout, and
 * the model then binds the holder it asked for, with the position. Both styles use the same holder
 * class, so that class is built over either layout. The base class neither binds nor tracks
 * clicks.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.search.SearchOccupationItem;

import java.util.List;

public class SearchOccupationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list, not a copy, so the row count is always its current size.
     */
    private List<Occupation> mOccupationItens;

    public SearchOccupationAdapter(List<Occupation> items) {
        mOccupationItens = items;
    }

    @Override
    public int getItemViewType(int position) {
        return mOccupationItens.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Code 1 inflates the plain occupation layout and code 2 the tags layout. Both return a
        // SearchOccupationItem holder, so a subclass binding either style works with that one
        // holder type. Any other code reaches the default branch.
        switch (viewType) {
            case Occupation.VIEW_TYPE_OCCUPATION:
                return new SearchOccupationItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_search_occupation, parent, false));
            case Occupation.VIEW_TYPE_OCCUPATION_TAGS:
                return new SearchOccupationItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_search_occupation_tags, parent, false));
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
        return mOccupationItens.size();
    }

    public Occupation getItem(int position) {
        return mOccupationItens.get(position);
    }

    public static abstract class Occupation<ViewHolder extends RecyclerView.ViewHolder> {
        /**
         * These are the only two codes the switch handles, and they must stay distinct.
         */
        public static final int VIEW_TYPE_OCCUPATION = 1;
        public static final int VIEW_TYPE_OCCUPATION_TAGS = 2;

        public abstract int getViewType();

        /**
         * It is a no-op in the base class, so subclasses must override it to show data in either
         * layout.
         */
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        }

        public interface OnItemClickListener {
            void onItemClick(View view);
        }
    }
}
