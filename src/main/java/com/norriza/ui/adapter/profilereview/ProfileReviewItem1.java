/*
 * Binds one user review, and its optional reply, to a recycled list row. The ViewHolder looks up
 * the row's child views once, and onBindViewHolder fills them from the stored review each time the
 * row is bound. Each optional piece (avatar, block explorer link, review text, reply section) is
 * set in both its present and absent branches, so a recycled row does not keep the previous
 * review's state. Each date is handled twice by DateHelper: it is parsed from the API string, then
 * formatted for display.
 */
package com.norriza.ui.adapter.profilereview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.UserReviewsResponse;
import com.norriza.ui.adapter.ProfileReviewAdapter;
import com.norriza.utils.DateHelper;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class ProfileReviewItem1 extends ProfileReviewAdapter.Item<ProfileReviewItem1.ViewHolder> {

    private UserReviewsResponse.Review review;

    public ProfileReviewItem1(UserReviewsResponse.Review review) {
        this.review = review;
    }

    @Override
    public int getViewType() {
        // Layout type code for this item; it has to differ from the other Item subclasses, such as
        // RatingItem, which returns 2.
        return 1;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // Declared final so the click listeners created below can capture these link strings.
        final String reviewBlock;
        final String replyBlock;

        // A null or empty thumbnail skips the Picasso load; any pending load is cancelled and the
        // image view is cleared for that row.
        String thumb = review.getUser().getProfilePicture().getThumbnail();
        if (thumb != null && thumb.length() > 0)
            Picasso.get().load(thumb).into(viewHolder.userImage);
        else {
            Picasso.get().cancelRequest(viewHolder.userImage);
            viewHolder.userImage.setImageDrawable(null);
        }
        viewHolder.userName.setText(review.getUser().getName());
        // The API timestamp is parsed into a Date first and then formatted; both steps live in
        // DateHelper.
        Date reviewDate = DateHelper.fromApiDateTime(review.getCreatedAt());
        viewHolder.reviewDate.setText(DateHelper.formatDate(reviewDate));
        // The block explorer link is assigned and tested in one condition. A null or empty link
        // hides the icon and removes any listener left on this recycled row by an earlier binding.
        if ((reviewBlock = review.getBlockExplorer()) != null && reviewBlock.length() > 0) {
            viewHolder.reviewBlock.setImageResource(R.drawable.block_explorer);
            viewHolder.reviewBlock.setVisibility(View.VISIBLE);
            // Tapping the review area sends an ACTION_VIEW intent for the link, so whichever
            // installed app handles that URI opens it.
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
        // Null or empty review text hides the view rather than clearing it, so the old text stays
        // but is not shown.
        if (review.getReview() != null && review.getReview().length() > 0) {
            viewHolder.reviewText.setText(review.getReview());
            viewHolder.reviewText.setVisibility(View.VISIBLE);
        } else
            viewHolder.reviewText.setVisibility(View.GONE);
        viewHolder.reviewRating.setRating(review.getRating());

        // The reply section shows only when a reply exists and its content is non-empty.
        UserReviewsResponse.Review.Reply reply = review.getReply();
        if (reply != null && reply.getContent().length() > 0) {
            Date replyDate = DateHelper.fromApiDateTime(reply.getCreatedAt());
            viewHolder.replyDate.setText(DateHelper.formatDate(replyDate));
            // Uses the same link handling as the review, applied to the reply area with its own
            // captured string.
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
            viewHolder.replyText.setText(reply.getContent());
            viewHolder.reply.setVisibility(View.VISIBLE);
        } else {
            // Hiding the whole reply container also covers its date, text and link icon, so those
            // are left as they were.
            viewHolder.reply.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView userImage;
        public TextView userName;

        public TextView reviewDate;
        public ImageView reviewBlock;
        public LinearLayout reviewLayout;
        public TextView reviewText;
        public AppCompatRatingBar reviewRating;

        public View reply;
        public TextView replyDate;
        public ImageView replyBlock;
        public LinearLayout replyLayout;
        public TextView replyText;

        /**
         * Each child view is found once per inflated row, so later binds do not search the view
         * tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            userImage = itemView.findViewById(R.id.user_image);
            userName = itemView.findViewById(R.id.user_name);

            reviewDate = itemView.findViewById(R.id.review_date);
            reviewBlock = itemView.findViewById(R.id.review_block);
            reviewLayout = itemView.findViewById(R.id.review_layout);
            reviewText = itemView.findViewById(R.id.review_text);
            reviewRating = itemView.findViewById(R.id.review_rating);

            reply = itemView.findViewById(R.id.review_reply);
            replyDate = itemView.findViewById(R.id.review_reply_date);
            replyBlock = itemView.findViewById(R.id.review_reply_block);
            replyLayout = itemView.findViewById(R.id.review_reply_layout);
            replyText = itemView.findViewById(R.id.review_reply_text);
        }

    }

}
