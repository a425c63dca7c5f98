/*
 * RecyclerView adapter for address rows: each row shows an Item's label and text, and a tap starts
 * FormAddressActivity with that address's id and primary flag as extras. The adapter keeps the
 * list it was given rather than a copy, so clear() and add() change that same list and then notify
 * the view. The fragment supplies both the context for the Intent and the startActivityForResult
 * call, so the result is delivered to the fragment's onActivityResult, not the activity's.
 */
package com.norriza.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.profile.FormAddressActivity;

import java.util.List;

/**
 * The user's addresses on the profile. A tap opens the address form through the hosting fragment
 * with request code 4, so that fragment reloads the list when the form returns RESULT_OK.
 */
public class ProfileAddressAdapter extends RecyclerView.Adapter<ProfileAddressAdapter.ViewHolder> {
    private List<Item> mItems;
    private Fragment mFragment;

    public ProfileAddressAdapter(List<Item> items, Fragment fragment) {
        mItems = items;
        mFragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profile_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The item is captured final for the listener, and the listener is set anew on every bind,
        // so a recycled holder never opens the address of the row it showed before.
        final Item item = mItems.get(position);

        holder.label.setText(item.getLabel());
        holder.text.setText(item.getText());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mFragment.getContext(), FormAddressActivity.class);
                intent.putExtra("address_id", item.getAddressId());
                intent.putExtra("address_primary", item.isPrimary());
                mFragment.startActivityForResult(intent, 4);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void clear() {
        // Every row goes at once, so the whole data set is reported changed rather than each
        // removal.
        mItems.clear();
        notifyDataSetChanged();
    }

    public void add(Item item) {
        mItems.add(item);
        // The new item sits at the last index: with 2 items already present, the list grows to 3
        // and position 2 is reported as inserted.
        notifyItemInserted(mItems.size() - 1);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public TextView text;

        public ViewHolder(View itemView) {
            super(itemView);

            // The views are looked up once per holder so each bind only sets text;
            // item_profile_address must contain views with ids label and text.
            label = (TextView) itemView.findViewById(R.id.label);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * One address as shown: its label, the display text built by the fragment, and the bare
     * address kept in textMap.
     */
    public static class Item {
        /**
         * addressId and primary are the values a tap puts into the "address_id" and
         * "address_primary" extras.
         */
        private long addressId;
        private boolean primary;
        private String label;
        private String text;
        private String textMap;

        public long getAddressId() {
            return addressId;
        }

        public void setAddressId(long addressId) {
            this.addressId = addressId;
        }

        public boolean isPrimary() {
            return primary;
        }

        public void setPrimary(boolean primary) {
            this.primary = primary;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextMap(String textMap) {
            this.textMap = textMap;
        }
    }
}
