/*
 * Shows address rows in a RecyclerView where each list entry picks its own row kind and fills in
 * its own row. The adapter asks the entry at a position for its view type, inflates the layout for
 * that type, then hands the holder back to the same entry to bind. The shared entry base class
 * makes the whole row clickable on bind and forwards each click to a listener set on that entry.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.address.AddressHeader1;
import com.norriza.ui.adapter.address.AddressItem1;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept as the caller's own list, not a copy, so the caller's changes are what the adapter
     * reads. Each entry must be non-null, because every position-based method calls into the entry
     * directly.
     */
    private List<Item> mItems;

    public AddressAdapter(List<Item> items) {
        mItems = items;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        // Only types 1 and 2 get a holder. The type comes from the entry's getViewType, so it must
        // match the holder class that the entry's binding code expects.
        switch (viewType) {
            case Item.VIEW_TYPE_HEADER1:
                return new AddressHeader1.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_address_header1, parent, false));
            case Item.VIEW_TYPE_ITEM1:
                return new AddressItem1.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_address_item1, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder (@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding is left to the entry. With the base behaviour, this only wires the click
        // listener onto the row.
        getItem(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public Item getItem(int position) {
        return mItems.get(position);
    }

    public static abstract class Item<ViewHolder extends RecyclerView.ViewHolder> {

        public abstract int getViewType();
        public static final int VIEW_TYPE_HEADER1 = 1;
        public static final int VIEW_TYPE_ITEM1 = 2;

        protected OnItemClickListener mListener;

        /**
         * The listener is read when the click happens, not when the row is bound. Setting or
         * clearing it after binding still takes effect. A subclass that overrides this loses the
         * click wiring unless it calls super.
         */
        public void onBindViewHolder(ViewHolder holder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(view);
                    }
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
            void onItemClick(View view);
        }
    }
}
