/*
 * Binds one discounted product from a partner's discount list into a recycled row. The item keeps
 * the product and the fragment, and onBindViewHolder writes the product's picture, title,
 * discount, description, offer link and liked state into the ViewHolder's cached views. Taps on
 * the offer, like and share areas all go to the same fragment listener, and each of those views is
 * tagged with the row position. Branches that hide or replace content also undo earlier bindings,
 * because the holder may have shown another product before.
 */
package com.norriza.ui.adapter.club;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubDiscountsResponse;
import com.norriza.ui.adapter.ClubEmporiumDiscountsAdapter;
import com.norriza.ui.club.ClubEmporiumDiscountsFragment;
import com.squareup.picasso.Picasso;

public class ClubEmporiumDiscountsItem extends ClubEmporiumDiscountsAdapter.EmporiumDiscount<ClubEmporiumDiscountsItem.ViewHolder> {


    /**
     * Shared click listener for the offer, like and share views of every row built with it.
     */
    private ClubEmporiumDiscountsFragment fragment;
    ClubDiscountsResponse.Partners.Products product;

    public ClubEmporiumDiscountsItem(ClubDiscountsResponse.Partners.Products product, ClubEmporiumDiscountsFragment fragment) {
        this.product = product;
        this.fragment = fragment;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Expects the product to carry a picture object. Only the thumbnail string may be null or
        // empty, and both of those cases go to the placeholder branch.
        String thumbnail = this.product.getPicture().getThumbnail();

        if(holder.discountImage != null && thumbnail != null && thumbnail.length()>0) {
            Picasso.get().load(thumbnail).into(holder.discountImage);
        } else if(holder.discountImage != null) {
            // Cancelling first stops a slow load started for a previous product from landing on
            // this reused view after the placeholder is set.
            Picasso.get().cancelRequest(holder.discountImage);
            holder.discountImage.setImageResource(R.drawable.ic_club_cover);
        }

        if(holder.discountTitle != null && this.product.getTitle() != null) {
            holder.discountTitle.setText(this.product.getTitle());
        }

        if(holder.discountValue != null && this.product.getDiscount() != null) {
            holder.discountValue.setText(this.product.getDiscount());
        }

        if(holder.discountDescription != null && this.product.getDescription() != null) {
            holder.discountDescription.setText(this.product.getDescription());
        }

        // A product with a URL shows the offer area and sends taps to the fragment. Without a URL
        // the area is hidden and its listener and tag are cleared, so a recycled row cannot open
        // another product's offer.
        if(holder.offerLayout != null && this.product.getUrl() != null){

            holder.offerLayout.setVisibility(View.VISIBLE);

            holder.offerLayout.setOnClickListener(fragment);
            holder.offerLayout.setTag(position);
        } else if(holder.offerLayout != null) {
            holder.offerLayout.setVisibility(View.GONE);
            holder.offerLayout.setOnClickListener(null);
            holder.offerLayout.setTag(null);
        }

        // A null liked flag leaves all four views as they were. False shows the like icon and
        // text, and true swaps them for the dislike pair.
        if(holder.discountLike != null && this.product.getLiked() != null) {
            if(!this.product.getLiked()){
                holder.iconLike.setVisibility(View.VISIBLE);
                holder.discountLike.setVisibility(View.VISIBLE);

                holder.iconDislike.setVisibility(View.GONE);
                holder.discountDislike.setVisibility(View.GONE);
            }else{
                holder.iconLike.setVisibility(View.GONE);
                holder.discountLike.setVisibility(View.GONE);

                holder.iconDislike.setVisibility(View.VISIBLE);
                holder.discountDislike.setVisibility(View.VISIBLE);
            }
        }

        // Like and share are wired on every bind. The position tag is the only per-row data the
        // shared listener receives with the view.
        holder.like.setOnClickListener(fragment);
        holder.like.setTag(position);

        holder.share.setOnClickListener(fragment);
        holder.share.setTag(position);

    }

    @Override
    public int getViewType() {
        // Product rows report 1, while partner rows in the same adapter report 2.
        return 1;
    }

    public ClubDiscountsResponse.Partners.Products getProduct() {
        return product;
    }

    /**
     * Caches the row's views once per inflated layout. findViewById returns null for ids the
     * layout lacks, which is why the bind step checks most of these before use.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView discountImage;
        public AppCompatTextView discountTitle;
        public AppCompatTextView  discountValue;
        public AppCompatTextView  discountDescription;

        public AppCompatImageView iconLike;
        public AppCompatTextView discountLike;

        public AppCompatImageView iconDislike;
        public AppCompatTextView discountDislike;

        public LinearLayout like;

        public LinearLayout share;

        public LinearLayout offerLayout;



        public ViewHolder(View itemView) {
            super(itemView);

            this.discountImage = itemView.findViewById(R.id.discount_image);
            this.discountTitle = itemView.findViewById(R.id.discount_title);
            this.discountValue = itemView.findViewById(R.id.discount_value);
            this.discountDescription = itemView.findViewById(R.id.discount_description);

            this.iconLike = itemView.findViewById(R.id.icon_like);
            this.discountLike = itemView.findViewById(R.id.discount_like);

            this.iconDislike = itemView.findViewById(R.id.icon_dislike);
            this.discountDislike = itemView.findViewById(R.id.discount_dislike);

            this.offerLayout = itemView.findViewById(R.id.offer_layout);

            this.like = itemView.findViewById(R.id.like);
            this.share = itemView.findViewById(R.id.share);


        }
    }

}
