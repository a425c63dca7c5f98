/*
 * Holds one occupation group (id, name, description and image link) as a row of SearchAdapter and
 * binds it to a card view. Binding sets the name and description texts and either loads the
 * background image with Picasso or clears it. It then makes the card report clicks to the given
 * SearchFragment, with the row position stored as the card's tag. Getters return the stored
 * values, including the group id.
 */
package com.norriza.ui.adapter.search;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.SearchAdapter;
import com.norriza.ui.search.SearchFragment;
import com.squareup.picasso.Picasso;

public class SearchOccupationGroupItem extends SearchAdapter.OccupationGroup<SearchOccupationGroupItem.ViewHolder> {

    private String imageLink;

    private String name;

    private String description;

    private Long occupationGroupId;

    /**
     * Used directly as the card's click listener, so it handles taps on every card bound from this
     * item.
     */
    private SearchFragment fragment;

    public SearchOccupationGroupItem(Long occupationGroupId, String name, String description, String imageLink, SearchFragment fragment) {
        this.occupationGroupId = occupationGroupId;
        this.name = name;
        this.imageLink = imageLink;
        this.description = description;
        this.fragment = fragment;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // Each view is filled only when the inflated layout contains it.
        if (holder.name != null) {
            holder.name.setText(this.name);
        }

        if (holder.description != null) {
            holder.description.setText(this.description);
        }

        if (holder.background_image != null) {
            // With no link any pending load is cancelled and the image view is cleared.
            if (this.imageLink != null) {
                // fit() resizes the image to the view's measured size, so the load waits until the
                // image view has been laid out.
                Picasso.get()
                        .load(this.imageLink)
                        .fit()
                        .into(holder.background_image);
            } else {
                // Cancelling matters on a recycled card: a load started for an earlier row could
                // otherwise finish later and replace the cleared image.
                Picasso.get().cancelRequest(holder.background_image);
                holder.background_image.setImageDrawable(null);
            }
        }

        if (holder.item_occupation_group != null) {
            holder.item_occupation_group.setOnClickListener(fragment);
            // The position tag is rewritten on each bind because the card may be reused for
            // another row.
            holder.item_occupation_group.setTag(position);
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView name;

        public AppCompatTextView description;

        public AppCompatImageView background_image;

        public CardView item_occupation_group;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            description = v.findViewById(R.id.description);
            background_image = v.findViewById(R.id.background_image);
            item_occupation_group = v.findViewById(R.id.item_occupation_group);
        }
    }


    public Long getOccupationGroupId() {
        return this.occupationGroupId;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public String getImageLink() {
        return this.imageLink;
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
