/*
 * Feeds a RecyclerView from a list of OccupationGroup models, with a single view type for now. The
 * adapter asks each model for its code, builds a holder from the group layout when the code
 * matches, and passes binding back to the model along with the position. Unlike the adapters with
 * a click-enabled base, this base class stores no listener and its binding does nothing, so all
 * display and click work lives in subclasses.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.search.SearchOccupationGroupItem;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is held by reference, so changes made to it need an adapter notify call.
     */
    private List<OccupationGroup> mGroupItens;

    public SearchAdapter(List<OccupationGroup> items) {
        mGroupItens = items;
    }

    @Override
    public int getItemViewType(int position) {
        return mGroupItens.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only code 1 is handled; a model returning any other value reaches the default branch.
        switch (viewType) {
            case OccupationGroup.VIEW_TYPE_OCCUPATION_GROUP:
                return new SearchOccupationGroupItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_search_occupation_group, parent, false));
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
        return mGroupItens.size();
    }

    public OccupationGroup getItem(int position) {
        return mGroupItens.get(position);
    }

    public static abstract class OccupationGroup<ViewHolder extends RecyclerView.ViewHolder> {
        public static final int VIEW_TYPE_OCCUPATION_GROUP = 1;

        public abstract int getViewType();

        /**
         * Empty on purpose in the base class: subclasses override it to fill the holder, and no
         * click handler is set here.
         */
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        }

        public interface OnItemClickListener {
            void onItemClick(View view);
        }
    }
}
