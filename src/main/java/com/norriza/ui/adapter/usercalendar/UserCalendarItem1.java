package com.norriza.ui.adapter.usercalendar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SchedulesResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.UserCalendarAdapter;
import com.norriza.utils.ArrayHelper;
import com.norriza.utils.DateHelper;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.Locale;

/**
 * One schedule row in the user calendar list. It shows the occupation with its price, the other
 * party or a quick-search placeholder, the date, the status, the rating and an unread-chat badge.
 */
public class UserCalendarItem1 extends UserCalendarAdapter.Item<UserCalendarItem1.ViewHolder> {

    private long workOrderId;
    private long customerId;
    private String occupationName;
    private String userImage;
    private String userName;
    private Date date;
    private String status;
    private Double price;
    private Double ratingAvg;
    private Context context;
    private SchedulesResponse.WorkOrder.Chat chat;

    public UserCalendarItem1(
            Context context,
            long workOrderId,
            long customerId,
            String occupationName,
            String userName,
            String userImage,
            Date date,
            String status,
            Double price,
            Double ratingAvg,
            SchedulesResponse.WorkOrder.Chat chat
    ) {
        this.context = context;
        this.workOrderId = workOrderId;
        this.customerId = customerId;
        this.occupationName = occupationName;
        this.userName = userName;
        this.userImage = userImage;
        this.date = date;
        this.status = status;
        this.price = price;
        this.ratingAvg = ratingAvg;
        this.chat = chat;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);

        // The price suffix appears only for a positive price. For example, 150.5 gives " • R$
        // 150.50", with the decimal separator taken from the default locale (such as "150,50"). A
        // null or zero price adds nothing.
        String price = this.price != null && this.price > 0 ? String.format(Locale.getDefault(), " \u2022 R$ %.2f", this.price) : "";

        holder.occupationName.setText(String.format(Locale.getDefault(), "%s%s", this.occupationName, price));

        // A broadcast order seen by its own customer has no assigned person yet, so it shows the
        // quick-search icon and label. status must not be null here.
        if (status.equals("broadcast") && PreferencesHelper.getUserId() == customerId) {
            // Layout params and card colour are set on every bind because rows are recycled. The
            // icon is wrapped and centred, whereas a photo fills the card.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            holder.userImage.setLayoutParams(layoutParams);
            holder.userImage.requestLayout();
            Picasso.get().load(R.drawable.ic_fast_search).into(holder.userImage);
            holder.userImageCard.setCardBackgroundColor(context.getResources().getColor(R.color.orange_bg));
            holder.userImageCard.requestLayout();
            Picasso.get().load(R.drawable.ic_fast_search).into(holder.userImage);
            holder.userName.setText(R.string.ssearchfast_schedule);
        } else {
            // A photo is loaded only when a non-empty URL is present; otherwise any pending load is
            // cancelled and the image is cleared.
            if (this.userImage != null && this.userImage.length() > 0) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                holder.userImage.setLayoutParams(layoutParams);
                holder.userImage.requestLayout();
                Picasso.get().load(this.userImage).into(holder.userImage);
                holder.userImageCard.setCardBackgroundColor(context.getResources().getColor(R.color.primary_color_light));
                holder.userImageCard.requestLayout();
            } else {
                Picasso.get().cancelRequest(holder.userImage);
                holder.userImage.setImageDrawable(null);
            }
            holder.userName.setText(userName);
        }

        // A missing date hides the date field.
        if (date != null) {
            holder.date.setText(DateHelper.formatDateTime(date));
        } else {
            holder.date.setVisibility(View.GONE);
        }

        holder.status.setText(getStatus());

        // Some layouts bound by this holder may lack the rating views, so both must be found
        // before use.
        if (holder.ratingAvg != null && holder.ratingImage != null) {
            // A rating of exactly 0 means no reviews yet. It shows a text label without the star.
            // Any other value prints with one decimal, so 4.25 becomes "4.3".
            if (this.ratingAvg != null && this.ratingAvg == 0) {
                holder.ratingImage.setVisibility(View.GONE);
                holder.ratingAvg.setText(String.format(Locale.getDefault(), "Novo"));
            } else {
                holder.ratingImage.setVisibility(View.VISIBLE);
                holder.ratingAvg.setText(String.format(Locale.getDefault(), "%.1f", this.ratingAvg));
            }
        }

        // The badge appears only for a positive unread count. A null chat or null count hides it.
        if (chat != null && chat.getUnreadMessages() != null && chat.getUnreadMessages() > 0) {
            holder.newMessages.setVisibility(View.VISIBLE);
            holder.chatMessageCounter.setText(String.format(Locale.getDefault(), "%d", chat.getUnreadMessages()));
        } else {
            holder.newMessages.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the raw API status to its display text through two parallel string arrays matched by
     * position.
     */
    private String getStatus() {
        return ArrayHelper.getCorresponding(context,
                R.array.work_order_status_raw,
                R.array.work_order_status,
                status);
    }

    @Override
    public int getViewType() {
        // Identifies this row kind to the adapter when it picks a holder.
        return 2;
    }

    /**
     * Looks up each child view once per inflated row so binds avoid repeated searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView occupationName;
        public TextView userName;
        public ImageView userImage;
        public CardView userImageCard;
        public TextView date;
        public TextView status;
        public AppCompatImageView ratingImage;
        public AppCompatTextView ratingAvg;
        public FrameLayout newMessages;
        public TextView chatMessageCounter;

        public ViewHolder(View view) {
            super(view);
            occupationName = (TextView) view.findViewById(R.id.occupation_name);
            userName = (TextView) view.findViewById(R.id.user_name);
            userImage = (ImageView) view.findViewById(R.id.user_image);
            date = (TextView) view.findViewById(R.id.date);
            status = (TextView) view.findViewById(R.id.status);
            ratingImage = (AppCompatImageView) view.findViewById(R.id.ratingimage);
            ratingAvg = (AppCompatTextView) view.findViewById(R.id.rating_avg);
            newMessages = (FrameLayout) view.findViewById(R.id.new_messages);
            chatMessageCounter = (TextView) view.findViewById(R.id.chat_message_counter);
            userImageCard = (CardView) view.findViewById(R.id.user_image_card);
        }
    }
}
