/*
 * Holds a title string and writes it into the row's name TextView whenever the address adapter
 * binds the row, so that a recycled holder shows this header's text.
 */
package com.norriza.ui.adapter.address;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.AddressAdapter;

/**
 * A group title above a run of addresses. View type 1 matches AddressAdapter's VIEW_TYPE_HEADER1.
 */
public class AddressHeader1 extends AddressAdapter.Item<AddressHeader1.ViewHolder> {

    private String title;

    public AddressHeader1(String title) {
        this.title = title;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        // Runs after the base item's bind, so the title overwrites whatever text the reused holder
        // last showed.
        holder.name.setText(this.title);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);

            // The layout used for this view type must contain a TextView with id name.
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
