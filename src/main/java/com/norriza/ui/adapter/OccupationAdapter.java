/*
 * Drives a RecyclerView from a list of Item objects, where each item decides both which row layout
 * it needs and how its row is filled. RecyclerView first asks getItemViewType for the item's code.
 * It passes that code to onCreateViewHolder, which inflates one of four layouts, and then calls
 * onBindViewHolder, which hands the holder back to the same item. The list is kept by reference,
 * so the caller owns it and must notify the adapter after changing it.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.occupation.OccupationHeader1;
import com.norriza.ui.adapter.occupation.OccupationItem1;
import com.norriza.ui.adapter.occupation.OccupationItem2;

import java.util.List;

public class OccupationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Positions from RecyclerView index straight into this list, so they are valid only while they
     * stay below its current size.
     */
    private List<Item> mItems;

    public OccupationAdapter(List<Item> items) {
        mItems = items;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The code comes from the item's getViewType and must be one of the four Item constants;
        // any other value falls to the default branch. Header1 and header2 share one holder class
        // and differ only in the layout inflated.
        switch (viewType) {
            case Item.VIEW_TYPE_HEADER1:
                return new OccupationHeader1.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_occupation_header1, parent, false));
            case Item.VIEW_TYPE_ITEM1:
                return new OccupationItem1.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_occupation_item1, parent, false));
            case Item.VIEW_TYPE_ITEM2:
                return new OccupationItem2.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_occupation_item2, parent, false));
            case Item.VIEW_TYPE_HEADER2:
                return new OccupationHeader1.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_occupation_header2, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item that chose the view type is also the one that binds, so it receives a holder of
        // the class it expects and can treat it as its own ViewHolder type.
        getItem(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public Item getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Base for row models: the type parameter names the holder subclass an item works with,
     * subclasses supply getViewType, and they may extend the default binding.
     */
    public static abstract class Item<ViewHolder extends RecyclerView.ViewHolder> {
        /**
         * These codes are the keys of the switch in onCreateViewHolder, so they must stay
         * distinct, e.g. 4 selects the header2 layout.
         */
        public static final int VIEW_TYPE_HEADER1 = 1;
        public static final int VIEW_TYPE_ITEM1 = 2;
        public static final int VIEW_TYPE_ITEM2 = 3;
        public static final int VIEW_TYPE_HEADER2 = 4;

        protected OnItemClickListener mListener;

        public abstract int getViewType();

        /**
         * The default binding only puts a click handler on the whole row. mListener is read when
         * the click happens, so a listener set after binding still receives clicks, and a row with
         * no listener ignores them. An override that skips super loses this handler.
         */
        public void onBindViewHolder(@NonNull ViewHolder holder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onItemClick(v);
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
