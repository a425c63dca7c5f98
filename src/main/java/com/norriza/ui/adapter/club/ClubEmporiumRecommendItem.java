/*
 * A single recommend card row whose clicks go to the owning fragment, which is the click listener.
 * The adapter position is stored as the card's tag so the fragment can read back which row was
 * tapped. The item reports view type 2.
 */
package com.norriza.ui.adapter.club;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.ClubEmporiumAdapter;
import com.norriza.ui.club.ClubEmporiumFragment;

public class ClubEmporiumRecommendItem extends ClubEmporiumAdapter.Item<ClubEmporiumRecommendItem.ViewHolder> {

    private ClubEmporiumFragment fragment;

    public ClubEmporiumRecommendItem(ClubEmporiumFragment fragment) {
        this.fragment = fragment;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CardView recommendLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            recommendLayout = (CardView) itemView.findViewById(R.id.item_recommend);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.recommendLayout.setOnClickListener(fragment);
        // The tag is set on every bind because a recycled holder may now sit at a different
        // position.
        holder.recommendLayout.setTag(position);
    }

    @Override
    public int getViewType() {
        return 2;
    }

}
