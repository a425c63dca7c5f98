/*
 * Binds one emporium review into a recycler row: the reviewer's thumbnail, name, creation date,
 * optional review text, star rating and an optional reply block. The constructor keeps the review
 * model, the ViewHolder looks up the row's child views once, and onBindViewHolder fills them on
 * every bind after calling the base class bind. Every branch sets both the shown and the hidden
 * state, because recycled holders keep whatever the previous review left in them.
 */
package com.norriza.ui.adapter.club;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubEmporiumRatingResponse;
import com.norriza.ui.adapter.ClubEmporiumRatingAdapter;
import com.norriza.ui.club.ClubEmporiumRatingFragment;
import com.norriza.utils.DateHelper;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class ClubEmporiumRatingItem extends ClubEmporiumRatingAdapter.Review<ClubEmporiumRatingItem.ViewHolder> {

    private ClubEmporiumRatingFragment fragment;

    ClubEmporiumRatingResponse.Reviews reviews;

    public ClubEmporiumRatingItem(ClubEmporiumRatingResponse.Reviews reviews, ClubEmporiumRatingFragment fragment) {
        this.reviews = reviews;
        this.fragment = fragment;
    }

    /**
     * Each child view is resolved once when the holder is created, so a bind only sets content; an
     * id missing from the inflated layout leaves its field null and fails at the first bind that
     * uses it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView userImage;
        public TextView userName;
        public TextView reviewDate;
        public TextView reviewText;
        public TextView reviewRatingHint;
        public AppCompatRatingBar reviewRating;
        public TextView reviewReplyHint;
        public TextView reviewReplyDate;
        public TextView reviewReplyText;
        public LinearLayout itemRating;
        public LinearLayout reviewReply;

        public ViewHolder(View itemView) {
            super(itemView);

            userImage = (ImageView)itemView.findViewById(R.id.user_image);
            userName = (TextView)itemView.findViewById(R.id.user_name);
            reviewDate = (TextView)itemView.findViewById(R.id.review_date);
            reviewText = (TextView)itemView.findViewById(R.id.review_text);
            reviewRatingHint = (TextView)itemView.findViewById(R.id.review_rating_hint);
            reviewRating = (AppCompatRatingBar)itemView.findViewById(R.id.review_rating);
            reviewReplyHint = (TextView)itemView.findViewById(R.id.review_reply_hint);
            reviewReplyDate = (TextView)itemView.findViewById(R.id.review_reply_date);
            reviewReplyText = (TextView)itemView.findViewById(R.id.review_reply_text);
            itemRating = (LinearLayout)itemView.findViewById(R.id.item_rating);
            reviewReply = (LinearLayout)itemView.findViewById(R.id.review_reply);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base adapter bind runs before any row content is set.
        super.onBindViewHolder(holder, position);

        // The chain assumes the user and its profile picture are non-null; only the thumbnail
        // string itself is checked below.
        String userOriginalPhoto = reviews.getUser().getProfilePicture().getThumbnail();
        // A null or empty thumbnail skips the Picasso load; any pending load is cancelled and the
        // default account image is shown.
        if(userOriginalPhoto != null && userOriginalPhoto.length() > 0) {
            Picasso.get().load(userOriginalPhoto).into(holder.userImage);
        } else {
            Picasso.get().cancelRequest(holder.userImage);
            holder.userImage.setImageResource(R.drawable.ic_account_white_48dp);
        }

        holder.userName.setText(reviews.getUser().getName());

        // The review date and the reply date both go through the same parse-then-format pair, so
        // they display in one format.
        Date date = DateHelper.fromApiDateTime(reviews.getCreatedAt());
        holder.reviewDate.setText(DateHelper.formatDate(date));

        // Null or empty text hides the view with GONE so the row collapses; the VISIBLE call is
        // needed to restore a view a previous review hid on this recycled holder.
        if(reviews.getReview() != null && reviews.getReview().length() > 0) {
            holder.reviewText.setText(reviews.getReview());
            holder.reviewText.setVisibility(View.VISIBLE);
        } else {
            holder.reviewText.setVisibility(View.GONE);
        }

        // A rating of zero or below shows an empty bar.
        if(reviews.getRating() > 0) {
            holder.reviewRating.setRating(reviews.getRating());
        } else {
            holder.reviewRating.setRating(0);
        }

        // The reply block is shown only when a reply object exists, and its date and content are
        // read only in that branch; without the GONE branch a recycled holder would keep a
        // previous review's reply.
        if(reviews.getReply() != null) {
            holder.reviewReply.setVisibility(View.VISIBLE);
            Date date1 = DateHelper.fromApiDateTime(reviews.getReply().getCreatedAt());
            holder.reviewReplyDate.setText(DateHelper.formatDate(date1));
            holder.reviewReplyText.setText(reviews.getReply().getContent());
        } else {
            holder.reviewReply.setVisibility(View.GONE);
        }
    }

    /**
     * Gives callers the review model behind this row.
     */
    public ClubEmporiumRatingResponse.Reviews getReviews() { return reviews; }

    /**
     * Every rating item reports view type 1 to the adapter.
     */
    @Override
    public int getViewType() { return 1; }

}
