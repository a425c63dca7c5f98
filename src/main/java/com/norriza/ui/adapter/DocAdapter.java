/*
 * Shows a list of Item entries in a RecyclerView, with each entry binding its own DocItem1 row.
 * The base Item bind makes the whole row clickable and forwards clicks to the entry's listener.
 * The adapter reads the caller's list for types, count and binding.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.doc.DocItem1;

import java.util.List;

public class DocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Every element must be non-null, since getItemViewType and onBindViewHolder call methods on
     * it.
     */
    private List<Item> mItems;

    public DocAdapter(List<Item> items ) {
        mItems = items;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 1 has a layout and holder.
        switch (viewType) {
            case Item.VIEW_TYPE_ITEM1:
                return new DocItem1.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc_item1, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // No instanceof check: the entry's bind runs for every holder, which sets the row click
        // handler.
        getItem(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public Item getItem (int pos){
        return mItems.get(pos);
    }

    public static abstract class Item<ViewHolder extends RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_ITEM1 = 1;

        /**
         * Read each time the row is clicked, not when it is bound.
         */
        protected OnItemClickListener mListener;

        public abstract int getViewType();

        /**
         * A subclass that overrides this loses the click forwarding unless it calls super. Because
         * the listener is read at click time, setListener takes effect even after the row is
         * bound, and with no listener a click is ignored.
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

        public void setListener(OnItemClickListener listener) {
            this.mListener = listener;
        }

        public interface OnItemClickListener{
            void onItemClick(View v);
        }
    }
}
