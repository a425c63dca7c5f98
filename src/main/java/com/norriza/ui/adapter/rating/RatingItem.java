/*
 * Binds one review to a row in the ratings lists, much like ProfileReviewItem1, but the behaviour
 * varies with a type code given at construction: received, fulfilled or pending. The type decides
 * whether the star rating or a prompt hint shows, whether a reply prompt appears, and whether the
 * whole row becomes tappable. For tappable rows the hosting fragment itself is the click listener,
 * and the row's tag carries its bound position. For received rows the constructor's fragment must
 * be a RatingReceivedFragment, and for pending rows a RatingPendingFragment, because binding casts
 * it to that class.
 */
package com.norriza.ui.adapter.rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.UserReviewsResponse;
import com.norriza.ui.adapter.ProfileReviewAdapter;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.rating.RatingPendingFragment;
import com.norriza.ui.rating.RatingReceivedFragment;
import com.norriza.utils.DateHelper;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class RatingItem extends ProfileReviewAdapter.Item<RatingItem.ViewHolder> {

    private UserReviewsResponse.Review review;
    private CraftyFragment fragment;
    private int type;

    /**
     * Type codes passed to the constructor. Only RECEIVED and PENDING rows can be made clickable;
     * no case enables it for FULFILLED.
     */
    public static final int RATING_TYPE_RECEIVED = 1;
    public static final int RATING_TYPE_FULFILLED = 2;
    public static final int RATING_TYPE_PENDING = 3;

    public RatingItem(UserReviewsResponse.Review review, CraftyFragment fragment, int type) {
        this.review = review;
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public int getViewType() {
        // Layout type code, distinct from the 1 returned by ProfileReviewItem1.
        return 2;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // Declared final so the click listeners below can capture these link strings.
        final String reviewBlock;
        final String replyBlock;

        String thumb = review.getUser().getProfilePicture().getThumbnail();
        if (thumb != null && thumb.length() > 0)
            Picasso.get().load(thumb).into(viewHolder.userImage);
        else {
            Picasso.get().cancelRequest(viewHolder.userImage);
            viewHolder.userImage.setImageDrawable(null);
        }
        viewHolder.userName.setText(review.getUser().getName());
        Date reviewDate = DateHelper.fromApiDateTime(review.getCreatedAt());
        viewHolder.reviewDate.setText(DateHelper.formatDate(reviewDate));
        // A null or empty link hides the icon and clears any listener left on the recycled row.
        // Otherwise a tap opens the link through an ACTION_VIEW intent.
        if ((reviewBlock = review.getBlockExplorer()) != null && reviewBlock.length() > 0) {
            viewHolder.reviewBlock.setImageResource(R.drawable.block_explorer);
            viewHolder.reviewBlock.setVisibility(View.VISIBLE);
            viewHolder.reviewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(reviewBlock)));
                }
            });
        } else {
            viewHolder.reviewBlock.setVisibility(View.GONE);
            viewHolder.reviewLayout.setOnClickListener(null);
        }
        if (review.getReview() != null && review.getReview().length() > 0) {
            viewHolder.reviewText.setText(review.getReview());
            viewHolder.reviewText.setVisibility(View.VISIBLE);
        } else
            viewHolder.reviewText.setVisibility(View.GONE);
        // Pending rows have no rating yet, so the stars are hidden and the hint asks for a tap.
        // Every other type shows the stored rating.
        if (type == RATING_TYPE_PENDING) {
            viewHolder.reviewRatingHint.setText(R.string.sprofile_review_rating_click_here);
            viewHolder.reviewRating.setVisibility(View.GONE);
        } else {
            viewHolder.reviewRatingHint.setText(R.string.sprofile_review_rating_hint);
            viewHolder.reviewRating.setVisibility(View.VISIBLE);
            viewHolder.reviewRating.setRating(review.getRating());
        }

        // The reply prompt is hidden on every bind and shown again only in the no-reply branch
        // below.
        viewHolder.replyClickHere.setVisibility(View.GONE);
        UserReviewsResponse.Review.Reply reply = review.getReply();
        if (reply != null && reply.getContent().length() > 0) {
            Date replyDate = DateHelper.fromApiDateTime(reply.getCreatedAt());
            viewHolder.replyDate.setText(DateHelper.formatDate(replyDate));
            viewHolder.replyText.setText(reply.getContent());
            viewHolder.reply.setVisibility(View.VISIBLE);
            // Same link handling as the review, applied to the reply area with its own captured
            // string.
            if ((replyBlock = review.getReply().getBlockExplorer()) != null && replyBlock.length() > 0) {
                viewHolder.replyBlock.setImageResource(R.drawable.block_explorer);
                viewHolder.replyBlock.setVisibility(View.VISIBLE);
                viewHolder.replyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(replyBlock)));
                    }
                });
            } else {
                viewHolder.replyBlock.setVisibility(View.GONE);
                viewHolder.replyLayout.setOnClickListener(null);
            }
        } else {
            // With no reply shown, the prompt appears only for a received review that has text and
            // a null reply. Example: a received review with text and no reply shows the prompt.
            // The same review with a reply whose content is empty does not, because its reply is
            // not null.
            if (review.getReview() != null && type == RATING_TYPE_RECEIVED &&
                    review.getReview().length() > 0 && !(review.getReply() != null))
                viewHolder.replyClickHere.setVisibility(View.VISIBLE);
            viewHolder.reply.setVisibility(View.GONE);
        }

        // Listener for rating received or pending
        if (viewHolder.itemRating != null) {
            // Resolves the theme's selectable item background to a drawable id, which gives
            // clickable rows touch feedback.
            TypedValue outValue = new TypedValue();
            fragment.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

            // Resets the recycled row to not clickable and with no background first. Only the
            // cases below turn these back on.
            viewHolder.itemRating.setClickable(false);
            viewHolder.itemRating.setFocusable(false);
            viewHolder.itemRating.setBackgroundResource(0);
            switch (type) {
                // Received rows become clickable only when the review has text and the reply is
                // null. This is the same test that shows the reply prompt above.
                case RATING_TYPE_RECEIVED:
                    if (!(review.getReview() != null && review.getReview().length() > 0))
                        break;
                    if (review.getReply() != null)
                        break;
                    viewHolder.itemRating.setClickable(true);
                    viewHolder.itemRating.setFocusable(true);
                    viewHolder.itemRating.setBackgroundResource(outValue.resourceId);
                    // The host fragment is cast here, so for received rows it must be a
                    // RatingReceivedFragment or a ClassCastException follows.
                    viewHolder.itemRating.setOnClickListener((RatingReceivedFragment) fragment);
                    // Stores the bound position on the row, because one fragment listener is
                    // shared by all rows and receives only the clicked view.
                    viewHolder.itemRating.setTag(position);
                    break;
                // Pending rows are always clickable, whatever their text or reply; the fragment
                // must be a RatingPendingFragment here.
                case RATING_TYPE_PENDING:
                    viewHolder.itemRating.setClickable(true);
                    viewHolder.itemRating.setFocusable(true);
                    viewHolder.itemRating.setBackgroundResource(outValue.resourceId);
                    viewHolder.itemRating.setOnClickListener((RatingPendingFragment) fragment);
                    viewHolder.itemRating.setTag(position);
                    break;
            }
        }
    }

    /**
     * Returns the review this item was built with, the same object that binding reads.
     */
    public UserReviewsResponse.Review getReview() {
        return review;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView userImage;
        public TextView userName;

        public TextView reviewDate;
        public ImageView reviewBlock;
        public LinearLayout reviewLayout;
        public TextView reviewText;
        public TextView reviewRatingHint;
        public AppCompatRatingBar reviewRating;

        public TextView replyClickHere;

        public View reply;
        public TextView replyDate;
        public ImageView replyBlock;
        public LinearLayout replyLayout;
        public TextView replyText;

        public RelativeLayout itemRating;

        /**
         * Each child view is found once per inflated row; item_rating may be absent, and binding
         * checks for that.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            userImage = itemView.findViewById(R.id.user_image);
            userName = itemView.findViewById(R.id.user_name);

            reviewDate = itemView.findViewById(R.id.review_date);
            reviewBlock = itemView.findViewById(R.id.review_block);
            reviewLayout = itemView.findViewById(R.id.review_layout);
            reviewText = itemView.findViewById(R.id.review_text);
            reviewRatingHint = itemView.findViewById(R.id.review_rating_hint);
            reviewRating = itemView.findViewById(R.id.review_rating);

            replyClickHere = itemView.findViewById(R.id.review_reply_click_here);

            reply = itemView.findViewById(R.id.review_reply);
            replyDate = itemView.findViewById(R.id.review_reply_date);
            replyBlock = itemView.findViewById(R.id.review_reply_block);
            replyLayout = itemView.findViewById(R.id.review_reply_layout);
            replyText = itemView.findViewById(R.id.review_reply_text);

            itemRating = itemView.findViewById(R.id.item_rating);
        }

    }

}
