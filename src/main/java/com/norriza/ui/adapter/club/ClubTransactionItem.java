/*
 * Binds one club transaction into a row: the company thumbnail and name, the date, optional review
 * text, and either a visible star rating or a prompt. The whole row is clickable, with the
 * fragment as listener and the adapter position as the tag, so the fragment can find which
 * transaction was tapped. Each branch sets both visibility states because holders are recycled
 * across transactions.
 */
package com.norriza.ui.adapter.club;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubTransactionsResponse;
import com.norriza.ui.adapter.ClubTransactionAdapter;
import com.norriza.ui.club.ClubTransactionFragment;
import com.norriza.utils.DateHelper;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class ClubTransactionItem extends ClubTransactionAdapter.Transaction<ClubTransactionItem.ViewHolder> {

    private ClubTransactionFragment fragment;
    ClubTransactionsResponse.Transactions transaction;

    public ClubTransactionItem(ClubTransactionsResponse.Transactions transaction, ClubTransactionFragment fragment) {
        this.transaction = transaction;
        this.fragment = fragment;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView emporiumImage;
        public TextView emporiumName;
        public TextView transactionDate;
        public TextView transactionText;
        public TextView transactionRatingHint;
        public AppCompatRatingBar transactionRating;
        public LinearLayout itemTransaction;

        public ViewHolder(View itemView) {
            super(itemView);

            emporiumImage = (ImageView)itemView.findViewById(R.id.emporium_image);
            emporiumName = (TextView)itemView.findViewById(R.id.emporium_name);
            transactionDate = (TextView)itemView.findViewById(R.id.transaction_date);
            transactionText = (TextView)itemView.findViewById(R.id.transaction_text);
            transactionRatingHint = (TextView)itemView.findViewById(R.id.review_rating_hint);
            transactionRating = (AppCompatRatingBar)itemView.findViewById(R.id.transaction_rating);
            itemTransaction = (LinearLayout)itemView.findViewById(R.id.item_transaction);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The chain assumes the company and its profile picture are non-null; only the thumbnail
        // string is checked.
        String emporiumOriginalPhoto = transaction.getCompany().getProfilePicture().getThumbnail();
        if(emporiumOriginalPhoto != null && emporiumOriginalPhoto.length() > 0) {
            Picasso.get().load(emporiumOriginalPhoto).into(holder.emporiumImage);
        } else {
            // The fallback goes through Picasso too, so the new request replaces any URL load
            // still pending on this recycled ImageView.
            Picasso.get().load(R.drawable.ic_notification_crafty_club).into(holder.emporiumImage);
        }

        // The position is re-tagged on every bind, since a recycled holder can move to another
        // position.
        holder.itemTransaction.setTag(position);
        holder.itemTransaction.setOnClickListener(fragment);

        holder.emporiumName.setText(transaction.getCompany().getName());

        Date date = DateHelper.fromApiDateTime(transaction.getCreatedAt());
        holder.transactionDate.setText(DateHelper.formatDate(date));

        if(transaction.getReview() != null && transaction.getReview().length() > 0) {
            holder.transactionText.setVisibility(View.VISIBLE);
            holder.transactionText.setText(transaction.getReview());
        } else {
            // Text is cleared as well as hidden, so no earlier review remains in the view.
            holder.transactionText.setText("");
            holder.transactionText.setVisibility(View.GONE);
        }

        // Example: rating 4 shows the hint string and a visible bar with four stars; rating 0
        // shows the click-here string and hides the bar.
        if(transaction.getRating() > 0) {
            holder.transactionRatingHint.setText(R.string.sclub_transaction_rating_hint);
            holder.transactionRating.setVisibility(View.VISIBLE);
            holder.transactionRating.setRating(transaction.getRating());
        } else {
            holder.transactionRatingHint.setText(R.string.sclub_transaction_rating_click_here);
            holder.transactionRating.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the fragment the transaction behind a tapped row.
     */
    public ClubTransactionsResponse.Transactions getTransaction() { return transaction; }

    /**
     * Every transaction item reports view type 1.
     */
    @Override
    public int getViewType() { return 1; }

}
