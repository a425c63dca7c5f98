/*
 * Binds one partner entry of the discounts list into a row showing the partner's badge image and
 * abbreviation. Taps on the image go to the fragment listener, tagged with the row position.
 */
package com.norriza.ui.adapter.club;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubDiscountsResponse;
import com.norriza.ui.adapter.ClubEmporiumDiscountsAdapter;
import com.norriza.ui.club.ClubEmporiumDiscountsFragment;
import com.squareup.picasso.Picasso;

public class ClubEmporiumPartnerItem extends ClubEmporiumDiscountsAdapter.EmporiumDiscount<ClubEmporiumPartnerItem.ViewHolder> {

    private ClubEmporiumDiscountsFragment fragment;
    ClubDiscountsResponse.Partners partner;

    public ClubEmporiumPartnerItem(ClubDiscountsResponse.Partners partner, ClubEmporiumDiscountsFragment fragment) {
        this.partner = partner;
        this.fragment = fragment;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The badge string serves as the image URL. When it is null or empty, the row cancels any
        // pending load, shows the bundled placeholder and clears tag and listener, so a recycled
        // row stops reacting to taps meant for a previous partner.
        String thumbnail = this.partner.getBadge();
        if(holder.partnerImage != null && thumbnail != null && thumbnail.length()>0) {
            Picasso.get().load(thumbnail).into(holder.partnerImage);

            holder.partnerImage.setTag(position);
            holder.partnerImage.setOnClickListener(fragment);
        } else if(holder.partnerImage != null) {
            Picasso.get().cancelRequest(holder.partnerImage);
            holder.partnerImage.setImageResource(R.drawable.ic_club_badge);
            holder.partnerImage.setTag(null);
            holder.partnerImage.setOnClickListener(null);
        }

        // The abbreviation is cleared to empty text rather than skipped, so a reused row never
        // keeps a previous partner's letters.
        if(holder.partnerAbbrev != null && this.partner.getAbbrev() != null && this.partner.getAbbrev().length() > 0) {
            holder.partnerAbbrev.setText(this.partner.getAbbrev());
        } else if(holder.partnerAbbrev != null) {
            holder.partnerAbbrev.setText("");
        }

    }

    @Override
    public int getViewType() {
        // Partner rows report 2, which sets them apart from product rows in the same adapter,
        // which report 1.
        return 2;
    }

    public ClubDiscountsResponse.Partners getPartner() {
        return partner;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView partnerImage;
        public TextView partnerAbbrev;

        public ViewHolder(View itemView) {
            super(itemView);

            this.partnerImage = itemView.findViewById(R.id.partner_image);
            this.partnerAbbrev = itemView.findViewById(R.id.partner_abbrev);

        }
    }
}
