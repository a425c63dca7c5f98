/*
 * Stores an address id and its display text. On bind it writes only the text into the row's name
 * TextView, and it reports view type 2, which keeps it apart from header rows.
 */
package com.norriza.ui.adapter.address;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.AddressAdapter;

/**
 * One address row showing its full text. View type 2 matches AddressAdapter's VIEW_TYPE_ITEM1.
 */
public class AddressItem1 extends AddressAdapter.Item<AddressItem1.ViewHolder> {

    private long addressId;
    private String title;

    public AddressItem1(long addressId, String title) {
        this.addressId = addressId;
        this.title = title;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        // Setting the text on every bind keeps a recycled holder from showing the previous row's
        // address.
        holder.name.setText(this.title);
    }

    @Override
    public int getViewType() {
        return 2;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);

            // Like the header layout, the item layout must carry a TextView with id name.
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
