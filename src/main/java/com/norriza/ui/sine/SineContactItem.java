/*
 * A RecyclerView row for one contact in a contacts list, copied from a
 * SineContactsResponse.Contact when it is built. Binding fills the name, the occupation, a
 * "Recrutado em" line with the formatted date, and the profile picture or a default icon.
 */
package com.norriza.ui.sine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SineContactsResponse;
import com.norriza.ui.adapter.SineAdapter;
import com.norriza.utils.DateHelper;
import com.squareup.picasso.Picasso;

/**
 * The view holder looks up its four views once. The item keeps only plain copied values, so
 * binding does no network or model work beyond the Picasso image load.
 */
public class SineContactItem extends SineAdapter.Item<SineContactItem.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView occupation;
        public TextView date;
        public ImageView picture;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            occupation = itemView.findViewById(R.id.occupation);
            date = itemView.findViewById(R.id.date);
            picture = itemView.findViewById(R.id.profile_picture);
        }
    }

    private Long id;
    private String name;
    private String occupation;
    private String date;
    private String picture;

    public SineContactItem(SineContactsResponse.Contact resp) {
        id = resp.getId();
        name = resp.getName();
        occupation = resp.getOccupation();
        date = resp.getDate();
        picture = resp.getProfilePicture();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);

        holder.name.setText(name);
        holder.occupation.setText(occupation);
        // The raw date is parsed with DateHelper.fromApiDateTime and then reformatted for display
        // before being put into the "Recrutado em" text.
        holder.date.setText(String.format("Recrutado em %s",
                DateHelper.formatDateTime(DateHelper.fromApiDateTime(date))));
        // Skipped when the layout has no picture view or the contact has no picture URL. Without
        // a picture URL, any pending load is cancelled and the view shows the default icon.
        if (holder.picture != null && picture != null) {
            Picasso.get()
                    .load(picture)
                    .into(holder.picture);
        } else if (holder.picture != null) {
            Picasso.get().cancelRequest(holder.picture);
            holder.picture.setImageResource(R.drawable.ic_account_white_48dp);
        }
    }

    @Override
    public int getViewType() {
        // View type number this row reports to SineAdapter; the course detail row in this document
        // reports 13.
        return 5;
    }
}
