/*
 * Turns one notification into a list row. The constructor stores the notification fields, the
 * hosting NotificationFragment and an expansion flag. getViewType maps the type string to a layout
 * code, and onBindViewHolder fills the ViewHolder made for that layout. Layouts contain different
 * widgets, so ViewHolder looks up every id and binding skips the widgets that are absent. The
 * fragment is the click listener for the buttons and, for some types, the whole card, and each
 * clicked view carries the adapter position as its tag.
 */
package com.norriza.ui.adapter.notification;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.NotificationAdapter;
import com.norriza.ui.notification.NotificationFragment;
import com.squareup.picasso.Picasso;

public class NotificationItem extends NotificationAdapter.Notification<NotificationItem.ViewHolder> {


    private Long notification_Id;

    private String type;

    private String title;

    private String message;

    private String image;

    private String link;

    private Long work_order_id;

    private String created_at;

    /**
     * Registered as the View.OnClickListener of the row's buttons and card, so
     * NotificationFragment must implement that interface.
     */
    private NotificationFragment fragment;
    /**
     * Unboxed in onBindViewHolder to choose between the expanded and collapsed widget states, so
     * it must not be null.
     */
    private Boolean isExpanded;

    public NotificationItem(
            Long notification_Id,
            String type,
            String title,
            String message,
            String image,
            String link,
            Long work_order_id,
            String created_at,
            NotificationFragment fragment,
            Boolean isExpanded) {
        this.notification_Id = notification_Id;
        this.type = type;
        this.title = title;
        this.message = message;
        this.image = image;
        this.link = link;
        this.work_order_id = work_order_id;
        this.created_at = created_at;
        this.fragment = fragment;
        this.isExpanded = isExpanded;
    }

    /**
     * compareTo is zero only for an identical string, so matching is exact and case-sensitive. For
     * example rating gives 6, while any unlisted value such as Rating falls through to 2. type
     * must be non-null.
     */
    @Override
    public int getViewType() {

        if(this.type.compareTo("full") == 0){
            return 3;
        }
        if(this.type.compareTo("work_order") == 0){
            return 4;
        }
        if(this.type.compareTo("rating") == 0){
            return 6;
        }
        if(this.type.compareTo("reply") == 0){
            return 7;
        }
        if(this.type.compareTo("crafty_club") == 0){
            return 8;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Each widget is null-checked because findViewById returns null for ids the inflated
        // layout lacks. The position tag lets the one shared listener tell rows apart from the
        // clicked view alone.
        if(holder.message != null) {
            holder.message.setText(message);
            holder.message.setTag(position);
        }
        if(holder.title != null) {
            holder.title.setText(title);
            holder.title.setTag(position);
        }
        if(holder.understand != null){
            holder.understand.setOnClickListener(fragment);
            holder.understand.setTag(position);
        }
        if(holder.knowmore != null){
            holder.knowmore.setOnClickListener(fragment);
            holder.knowmore.setTag(position);
        }
        if(holder.checkit != null){
            holder.checkit.setOnClickListener(fragment);
            holder.checkit.setTag(position);
        }
        // Only these three types make the whole card clickable; the other types respond only
        // through their buttons.
        if(holder.item_notification != null &&
                (this.type.compareTo("work_order") == 0 ||
                this.type.compareTo("rating") == 0 ||
                this.type.compareTo("reply") == 0)){

            holder.item_notification.setOnClickListener(fragment);
            holder.item_notification.setTag(position);
        }

        // For these types a null image falls back to the bundled account drawable, which replaces
        // whatever picture a recycled ImageView still held.
        if(this.type.compareTo("work_order") == 0 ||
                this.type.compareTo("rating") == 0 ||
                this.type.compareTo("reply") == 0){
            if(holder.image != null){
                if(image != null){
                    Picasso.get()
                            .load(this.image)
                            .into(holder.image);
                }else{
                    holder.image.setImageResource(R.drawable.ic_account_white_48dp);
                }
            }
        }

        // Expanded rows show the title and the expanded section, hide the shortened one and load
        // the image scaled with fit() to the ImageView bounds. These widgets are not null-checked,
        // so the layout must contain them.
        if(this.isExpanded){
            holder.title.setVisibility(View.VISIBLE);
            holder.shortened.setVisibility(View.GONE);
            holder.expanded.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(this.image)
                    .fit()
                    .into(holder.image);
            holder.image.setVisibility(View.VISIBLE);
        }else{
            // When collapsed, only full rows change. The message widget shows the title,
            // overwriting the text set above, and the title, expanded section and image are
            // hidden. Other collapsed types keep the visibility that their layout or an earlier
            // bind left.
            if(this.type.compareTo("full") == 0) {
                holder.message.setText(title);
                holder.title.setVisibility(View.GONE);
                holder.shortened.setVisibility(View.VISIBLE);
                holder.expanded.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
            }
        }
    }

    public Long getNotification_Id() {
        return notification_Id;
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public Long getWork_order_id() {
        return work_order_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Boolean getExpanded() {
        return isExpanded;
    }

    /**
     * Holds every widget that any notification layout may contain; an id missing from the inflated
     * layout leaves its field null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView message;
        public AppCompatTextView title;
        public AppCompatImageView image;
        public AppCompatTextView knowmore;
        public AppCompatTextView understand;
        public AppCompatTextView checkit;
        public CardView item_notification;
        public LinearLayout shortened;
        public LinearLayout expanded;

        public ViewHolder(View itemView) {
            super(itemView);

            message = itemView.findViewById(R.id.message);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.image);
            knowmore = itemView.findViewById(R.id.knowmore);
            understand = itemView.findViewById(R.id.understand);
            checkit = itemView.findViewById(R.id.checkit);
            item_notification = itemView.findViewById(R.id.item_notification);
            shortened = itemView.findViewById(R.id.shortened);
            expanded = itemView.findViewById(R.id.expanded);
        }
    }
}
