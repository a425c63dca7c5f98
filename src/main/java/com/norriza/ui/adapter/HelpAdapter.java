/*
 * Shows help content in a RecyclerView with two row kinds, a main item and a menu item. Each Item
 * reports view type 1 or 2. onCreateViewHolder inflates the matching layout and holder, and the
 * entry binds its own holder. The base bind wires a row-wide click to the entry's listener, read
 * when the click happens.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.help.HelpMainItem;
import com.norriza.ui.help.HelpMenuItem;

import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Elements must be non-null; each is asked for its type and bound directly.
     */
    private List<Item> mItems;

    public HelpAdapter(List<Item> items) {
        mItems = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The literal cases 1 and 2 match VIEW_TYPE_HELP_MAIN and VIEW_TYPE_HELP_MENU, so changing
        // a constant needs the matching case changed too.
        switch (viewType){
            case 1:
                return new HelpMainItem.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_item1, parent, false));
            case 2:
                return new HelpMenuItem.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_item2, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reads the list directly rather than through an accessor; there is no holder-type check
        // before the entry binds.
        mItems.get(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static abstract class Item<ViewHolder extends RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_HELP_MAIN = 1;
        public static final int VIEW_TYPE_HELP_MENU = 2;

        /**
         * Null until setListener is called; a click then does nothing.
         */
        protected HelpAdapter.Item.OnItemClickListener mListener;

        public abstract int getViewType();

        /**
         * The listener is looked up inside onClick, so assigning it after binding still works for
         * rows already on screen.
         */
        public void onBindViewHolder(ViewHolder holder){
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

        public void setListener(HelpAdapter.Item.OnItemClickListener listener) {
            this.mListener = listener;
        }

        public interface OnItemClickListener{
            void onItemClick(View v);
        }
    }
}
