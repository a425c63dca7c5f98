/*
 * Lists emporium discount and partner rows in a RecyclerView, with null entries standing for
 * loading rows. getItemViewType asks each non-null entry for type 1 or 2 and maps a null to 5.
 * onCreateViewHolder then inflates the discount, partner or loading layout for that type. When a
 * row is bound, discount and partner entries fill their own holders, and a loading holder just
 * starts its indeterminate progress bar.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.club.ClubEmporiumDiscountsItem;
import com.norriza.ui.adapter.club.ClubEmporiumPartnerItem;

import java.util.List;

public class ClubEmporiumDiscountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<EmporiumDiscount> mClubEmporium;

    public ClubEmporiumDiscountsAdapter(List<EmporiumDiscount> clubEmporium) {
        mClubEmporium = clubEmporium;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is a loading marker. For example, [discount, partner, null] gives types 1,
        // 2 and 5.
        if (mClubEmporium.get(position) != null) {
            return mClubEmporium.get(position).getViewType();
        }
        return EmporiumDiscount.VIEW_TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type number chooses both layout and holder class, so an entry's getViewType must
        // match the holder its binding code casts to.
        switch (viewType) {
            case EmporiumDiscount.VIEW_TYPE_EMPORIUM_DISCOUNT:
                return new ClubEmporiumDiscountsItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_club_emporium_discounts, parent, false));
            case EmporiumDiscount.VIEW_TYPE_EMPORIUM_PARTNER:
                return new ClubEmporiumPartnerItem.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_club_emporium_partner, parent, false));
            case EmporiumDiscount.VIEW_TYPE_FOOTER:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both item branches make the same call. Routing by holder class means a null entry is
        // never called, because it only ever gets a ProgressViewHolder.
        if (holder instanceof ClubEmporiumDiscountsItem.ViewHolder) {
            getItem(position).onBindViewHolder(holder, position);
        } else if (holder instanceof ClubEmporiumPartnerItem.ViewHolder) {
            getItem(position).onBindViewHolder(holder, position);
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mClubEmporium.size();
    }

    /**
     * Returns null at a loading position, so callers must check first.
     */
    public EmporiumDiscount getItem(int position) {
        return mClubEmporium.get(position);
    }

    public static abstract class EmporiumDiscount<ViewHolder extends RecyclerView.ViewHolder> {
        public abstract int getViewType();
        public static final int VIEW_TYPE_EMPORIUM_DISCOUNT = 1;
        public static final int VIEW_TYPE_EMPORIUM_PARTNER = 2;
        /**
         * Different from 1 and 2, so loading rows keep their own recycle pool.
         */
        public static final int VIEW_TYPE_FOOTER = 5;

        /**
         * A no-op unless a subclass overrides it.
         */
        public void onBindViewHolder(ViewHolder holder, int position) {}

        public interface OnItemClickListener {
            void onItemClick(View view);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        /**
         * The bar is found once per holder and reused on every bind.
         */
        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }
}
