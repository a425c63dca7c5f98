/*
 * Binds one loyalty card into a clickable list row showing the company thumbnail, company name,
 * stamp progress and card name. The row's position is stored as its tag, and the owning fragment
 * is set as its click listener, so a click reaches the fragment with a view that carries the
 * card's position.
 */
package com.norriza.ui.adapter.club;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubCardResponse;
import com.norriza.ui.adapter.ClubCardAdapter;
import com.norriza.ui.club.ClubCardFragment;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class ClubCardItem extends ClubCardAdapter.Card<ClubCardItem.ViewHolder> {

    ClubCardResponse.LoyaltyCards card;
    private ClubCardFragment fragment;

    public ClubCardItem(ClubCardResponse.LoyaltyCards card, ClubCardFragment fragment) {
        this.card = card;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // getCompanyPicture() is dereferenced without a check, so each card must carry a picture
        // object; only its thumbnail URL may be null or empty.
        String imageCard = this.card.getCompanyPicture().getThumbnail();

        if (imageCard != null && imageCard.length() > 0) {
            Picasso.get().load(imageCard).into(holder.cardImage);
        } else {
            // With no thumbnail, a bundled drawable is also loaded through Picasso, which replaces
            // any URL load still pending on a recycled view.
            Picasso.get().load(R.drawable.ic_notification_crafty_club).into(holder.cardImage);
        }

        // The tag and listener are reset on every bind, so a recycled row reports the position of
        // the card it now shows.
        holder.itemCard.setTag(position);
        holder.itemCard.setOnClickListener(this.fragment);

        if (this.card.getCompanyName() != null) {
            holder.cardName.setText(this.card.getCompanyName());
        }

        if (this.card.getStampsOwned() != null && this.card.getStampsTarget() != null) {
            // Both counts must be present. For example, 3 owned of a target of 10 shows "3 / 10".
            holder.cardStamps.setText(String.format(Locale.getDefault(), "%d / %d", this.card.getStampsOwned(), this.card.getStampsTarget()));
        }

        if (this.card.getCardName() != null) {
            holder.cardDescription.setText(this.card.getCardName());
        }

    }

    public ClubCardResponse.LoyaltyCards getCard() {
        return card;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardImage;
        public TextView cardName;
        public TextView cardStamps;
        public TextView cardDescription;
        public LinearLayout itemCard;

        public ViewHolder(View v) {
            super(v);
            cardImage = (ImageView) v.findViewById(R.id.card_image);
            cardName = (TextView) v.findViewById(R.id.card_name);
            cardStamps = (TextView) v.findViewById(R.id.card_stamps);
            cardDescription = (TextView) v.findViewById(R.id.card_description);
            itemCard = (LinearLayout) v.findViewById(R.id.item_card);
        }
    }
}
