/*
 * Holds one place suggestion (full text, place id, primary and secondary text) as a row of
 * SearchLocationGoogleAdapter and binds it to a row view. On bind, the full text goes into the
 * address view, and the row container gets the item's click listener with the row position as its
 * tag. The getters return the stored values unchanged.
 */
package com.norriza.ui.adapter.search;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.SearchLocationGoogleAdapter;

import java.util.Locale;

public class SearchLocationGoogleItem extends SearchLocationGoogleAdapter.Location<SearchLocationGoogleItem.ViewHolder> {


    public String fullText;

    public String placeId;

    public String primaryText;

    public String secondaryText;

    /**
     * Attached to the row container on every bind; it is typed as a plain View.OnClickListener, so
     * any listener can be passed in.
     */
    private View.OnClickListener fragment;


    public SearchLocationGoogleItem(String fulltext, String placeId, String primaryText, String secondaryText, View.OnClickListener fragment) {
        this.fullText = fulltext;
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.fragment = fragment;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // findViewById returns null when the inflated layout lacks that id, so each view is
        // checked before it is used.
        if (holder.google_address != null) {
            // With "%s" the pt-BR locale has no effect and fullText is copied as is; a null
            // fullText appears as the text "null".
            holder.google_address.setText(String.format(new Locale("pt", "BR"), "%s", fullText));

        }

        if (holder.google_item_location != null) {
            holder.google_item_location.setOnClickListener(fragment);
            // The position tag is rewritten on every bind because RecyclerView reuses this view
            // for other positions.
            holder.google_item_location.setTag(position);
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView google_address;

        public RelativeLayout google_item_location;


        public ViewHolder(View v) {
            super(v);
            google_address = v.findViewById(R.id.google_address);
            google_item_location = v.findViewById(R.id.google_item_location);
        }
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public String getFullText() {
        return this.fullText;
    }

    public String getPlaceId() {
        return this.placeId;
    }

    public String getPrimaryText() {
        return this.primaryText;
    }

    public String getSecondaryText() {
        return this.secondaryText;
    }




}
