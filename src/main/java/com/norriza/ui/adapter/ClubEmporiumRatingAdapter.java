/*
 * Lists Review entries in a RecyclerView and turns null entries into a loading footer row. Each
 * entry's getViewType picks between the review layout and the shared loading layout. Review
 * holders are bound by the entry itself, and footer holders only start their spinner. The list
 * reference passed to the constructor is used directly for counting, typing and binding.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.club.ClubEmporiumRatingItem;

import java.util.List;

public class ClubEmporiumRatingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * A null element marks where the loading footer is shown.
     */
    private List<Review> mClubReview;

    public ClubEmporiumRatingAdapter(List<Review> mClubReview) {
        this.mClubReview = mClubReview;
    }

    /**
     * The literal 5 equals Review.VIEW_TYPE_FOOTER; a review reporting 1 gets the review row
     * instead.
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading footer
        return mClubReview.get(position) != null ? mClubReview.get(position).getViewType() :5;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type number selects both the layout and the holder class, so each value returned by
        // getItemViewType needs a case here.
        switch (viewType){
            case Review.VIEW_TYPE_REVIEW:
                return new ClubEmporiumRatingItem.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_emporium_rating, parent, false));
            case Review.VIEW_TYPE_FOOTER:
                return new ClubEmporiumRatingAdapter.ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only review holders reach getItem, since the footer position holds null and calling a
        // method on it would throw.
        if (holder instanceof ClubEmporiumRatingItem.ViewHolder){
            getItem(position).onBindViewHolder(holder, position);
        }else if (holder instanceof ClubEmporiumRatingAdapter.ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mClubReview.size();
    }

    /**
     * Returns the raw list element, which is null for a footer position.
     */
    public Review getItem (int pos){
        return mClubReview.get(pos);
    }

    /**
     * Subclasses supply getViewType and override onBindViewHolder to fill the typed holder; the
     * base bind is empty.
     */
    public static abstract class Review<ViewHolder extends RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_FOOTER = 5;

        public static final int VIEW_TYPE_REVIEW = 1;

        public abstract int getViewType();

        public void onBindViewHolder(ViewHolder holder, int position){
        }

        public interface OnItemClickListener{
            void onItemClick(View v);
        }
    }

    /**
     * Caches the spinner view found by id when the row is inflated.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
