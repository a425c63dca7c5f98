/*
 * Binds one product from a products response into a row showing its picture, formatted price,
 * description and observation. A tap on the card goes to the fragment listener, tagged with the
 * row position.
 */
package com.norriza.ui.adapter.club;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubProductsResponse;
import com.norriza.ui.adapter.ClubEmporiumProductsAdapter;
import com.norriza.ui.club.ClubEmporiumProductsFragment;
import com.norriza.utils.CurrencyHelper;
import com.squareup.picasso.Picasso;

public class ClubEmporiumProductItem extends ClubEmporiumProductsAdapter.EmporiumProduct<ClubEmporiumProductItem.ViewHolder> {



    private ClubEmporiumProductsFragment fragment;
    ClubProductsResponse.Product product;

    public ClubEmporiumProductItem(ClubProductsResponse.Product product, ClubEmporiumProductsFragment fragment) {
        this.product = product;
        this.fragment = fragment;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Expects the product to carry a picture object. A null or empty thumbnail cancels any
        // pending load for this reused view and then shows the placeholder.
        String thumbnail = this.product.getPicture().getThumbnail();

        if(holder.productImage != null && thumbnail != null && thumbnail.length()>0) {
            Picasso.get().load(thumbnail).into(holder.productImage);
        } else if(holder.productImage != null) {
            Picasso.get().cancelRequest(holder.productImage);
            holder.productImage.setImageResource(R.drawable.ic_club_cover);
        }

        if(holder.priceValue != null && this.product.getPrice() != null) {
            // Price formatting is left to CurrencyHelper. A null price leaves the text view
            // untouched.
            String price = CurrencyHelper.formatCurrency(this.product.getPrice());
            holder.priceValue.setText(price);
        }

        if(holder.description != null && this.product.getDescription()!= null) {
            holder.description.setText(this.product.getDescription());
        }

        if(holder.observation != null && this.product.getObservation() != null){
            holder.observation.setText(this.product.getObservation());
        }

        // The card is wired on every bind. Its position tag is the only per-row data the shared
        // fragment listener receives with the view.
        holder.productLayout.setOnClickListener(fragment);
        holder.productLayout.setTag(position);

    }

    @Override
    public int getViewType() {
        // Product rows of this adapter report 1.
        return 1;
    }

    public ClubProductsResponse.Product getProduct() {
        return product;
    }

    /**
     * Caches views once per inflated layout. productLayout comes from the item_card id, and
     * findViewById returns null for ids the layout lacks.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public AppCompatTextView  priceValue;
        public AppCompatTextView  description;
        public AppCompatTextView observation;
        public LinearLayout productLayout;



        public ViewHolder(View itemView) {
            super(itemView);

            this.productImage = itemView.findViewById(R.id.product_image);
            this.priceValue = itemView.findViewById(R.id.price_value);
            this.description = itemView.findViewById(R.id.product_description);
            this.observation = itemView.findViewById(R.id.product_observation);

            this.productLayout =  itemView.findViewById(R.id.item_card);
        }
    }

}
