/*
 * Holds one occupation (id, name, optional tag text and icon link) as a row of
 * SearchOccupationAdapter and binds it to a row view. getViewType returns 2 when a tag is present
 * and 1 otherwise. Binding fills whichever of the name, tag and icon views the inflated layout
 * contains and skips any that are missing. The row container gets the click listener and the row
 * position as its tag.
 */
package com.norriza.ui.adapter.search;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.SearchOccupationAdapter;
import com.squareup.picasso.Picasso;

public class SearchOccupationItem extends SearchOccupationAdapter.Occupation<SearchOccupationItem.ViewHolder> {

    private String icon;

    /**
     * Its presence alone picks view type 2; an empty string is not null, so it still counts as
     * present.
     */
    private String tag;

    private String name;

    private Long occupationId;

    private View.OnClickListener fragment;


    public SearchOccupationItem(Long occupationId, String name, String tag, String icon, View.OnClickListener fragment) {
        this.occupationId = occupationId;
        this.name = name;
        this.icon = icon;
        this.tag = tag;
        this.fragment = fragment;
    }


    // Items carrying a tag use the second layout
    @Override
    public int getViewType() {
        if (this.tag != null)
            return 2;
        return 1;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        if (holder.name != null) {
            holder.name.setText(this.name);
        }

        // Written only when the layout has a tag view; a null tag then shows as empty text.
        if (holder.tag != null) {
            holder.tag.setText(this.tag);
        }

        if (holder.icon_image != null) {
            // A null icon clears the image view and cancels any pending load into it.
            if (this.icon != null) {
                // No fit() is applied here, so Picasso decodes the icon without resizing it to the
                // view.
                Picasso.get()
                        .load(this.icon)
                        .into(holder.icon_image);
            } else {
                Picasso.get().cancelRequest(holder.icon_image);
                holder.icon_image.setImageDrawable(null);
            }
        }

        if (holder.item_occupation != null) {
            holder.item_occupation.setOnClickListener(fragment);
            // The tag is rewritten on each bind because the row view is recycled across positions.
            holder.item_occupation.setTag(position);
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView name;

        public AppCompatTextView tag;

        public AppCompatImageView icon_image;

        public RelativeLayout item_occupation;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            tag = v.findViewById(R.id.tag);
            icon_image = v.findViewById(R.id.icon_image);
            item_occupation = v.findViewById(R.id.item_occupation);
        }
    }

    public String getName() {
        return this.name;
    }

    public String getIcon() {
        return this.icon;
    }

    public Long getOccupationId() {
        return this.occupationId;
    }

}
