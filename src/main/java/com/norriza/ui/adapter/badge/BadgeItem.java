/*
 * Binds one profile badge image into a row of a ProfileBadgeAdapter list, loading with Picasso the
 * image URL taken from the Badge when the item was built.
 */
package com.norriza.ui.adapter.badge;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.Profile;
import com.norriza.ui.adapter.ProfileBadgeAdapter;
import com.squareup.picasso.Picasso;

public class BadgeItem extends ProfileBadgeAdapter.Item<BadgeItem.ViewHolder> {

    private String badgeImage;

    public BadgeItem(Profile.Badge badge){
        // Only the image URL is kept; the Badge object itself is not retained.
        this.badgeImage = badge.getImage();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Binding is skipped when the layout has no badge_image. A badge with no image URL cancels
        // any pending load and shows the layout's default image.
        if(holder.badgeImage != null && this.badgeImage != null){

            // Picasso loads asynchronously into the ImageView, and a later load or cancel on the
            // same view replaces this request.
            Picasso.get().load(this.badgeImage).into(holder.badgeImage);

            // The position tag is rewritten on every bind, so a recycled view carries the position
            // it currently shows.
            holder.badgeImage.setTag(position);

        } else if(holder.badgeImage != null){
            Picasso.get().cancelRequest(holder.badgeImage);
            holder.badgeImage.setImageResource(R.drawable.ic_account_white_48dp);
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView badgeImage;

        public ViewHolder(View v) {
            super(v);
            badgeImage = (ImageView) v.findViewById(R.id.badge_image);
        }
    }

}
