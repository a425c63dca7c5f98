/*
 * Binds one worker search result into a RecyclerView row. The constructor copies fields from a
 * SearchSineResponse.Worker, together with a location name and the owning list fragment, and
 * onBindViewHolder writes them into the ViewHolder's views. Binding also picks a source badge,
 * either imported or this app, and keeps its icon, title and description on the item. A tap on the
 * badge then opens SineBadgePopup through the fragment's child fragment manager.
 */
package com.norriza.ui.sine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SearchSineResponse;
import com.norriza.ui.adapter.SineAdapter;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class SineProfileItem extends SineAdapter.Item<SineProfileItem.ViewHolder> implements View.OnClickListener {

    private String title;
    private String description;
    private Double distance;
    private String profilePicture;
    private String locationName;
    private Boolean isImported;
    /**
     * The three badge fields are not set by the constructor: onBindViewHolder fills them and
     * onClick reads them, so a badge tap relies on an earlier bind.
     */
    private String sourceTitle;
    private String sourceDescription;
    private int sourceImageRes;
    private SineListProfileFragment fragment;

    public SineProfileItem(SearchSineResponse.Worker worker, String locationName, SineListProfileFragment fragment) {
        this.title = worker.getTitle();
        this.description = worker.getDescription();
        this.distance = worker.getDistance();
        this.profilePicture = worker.getProfilePicture();
        this.locationName = locationName;
        this.isImported = worker.getIsImported();
        this.fragment = fragment;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);

        if (title != null)
            viewHolder.title.setText(title);
        if (description != null)
            viewHolder.description.setText(description);
        if (viewHolder.distance != null && distance != null) {
            // distance is treated as metres. For example, 2345 shows as 2.3 Km through %.1f, using
            // the default locale's decimal separator. Any value under 1000 shows a fixed 500 metre
            // text instead of the real value.
            Double kilometers = distance / 1000;
            String location;
            // An empty locationName gives the suffix "de você". locationName must be non-null,
            // because length() is called on it.
            if(locationName.length()>0)
                location = String.format(Locale.getDefault(), "de %s", locationName);
            else
                location = String.format(Locale.getDefault(), "de você");

            if(distance>=1000.0)
                viewHolder.distance.setText(String.format(Locale.getDefault(), "A %.1f Km %s", kilometers, location));
            else
                viewHolder.distance.setText(String.format(Locale.getDefault(), "A 500 mts %s", location));
        }
        if (viewHolder.profilePicture != null && profilePicture != null)
            Picasso.get().load(profilePicture).into(viewHolder.profilePicture);

        // For workers that are not imported, the badge title is the installed app's label from the
        // package manager, so it follows whichever app is running.
        if(isImported) {
            sourceTitle = "SINE";
            sourceDescription = "Currículo proveniente do SINE";
            sourceImageRes = R.drawable.ic_sine;
        } else {
            sourceTitle = fragment.getContext().getApplicationInfo().loadLabel(fragment.getContext().getPackageManager()).toString();
            sourceDescription = "Currículo proveniente do \n" + sourceTitle;
            sourceImageRes = R.drawable.ic_notifications_express;
        }
        viewHolder.source.setImageResource(sourceImageRes);
        // View holders are recycled, so each bind points the badge listener at the item currently
        // shown in that row.
        viewHolder.source.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.source) {
            SineBadgePopup badgePopup = new SineBadgePopup();
            // The popup is attached to the list fragment's child fragment manager under the tag
            // badge_dialog.
            badgePopup.setArguments(sourceImageRes, sourceTitle,sourceDescription);
            badgePopup.show(fragment.getChildFragmentManager(),"badge_dialog");
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView description;
        public TextView distance;
        public ImageView profilePicture;
        public ImageView source;


        /**
         * Looks up the row views once per holder. Binding tolerates a layout without the distance
         * or picture view by null-checking them.
         */
        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            description = (TextView) v.findViewById(R.id.description);
            distance = (TextView) v.findViewById(R.id.distance);
            profilePicture = (ImageView) v.findViewById(R.id.profile_picture);
            source = v.findViewById(R.id.source);
        }
    }
}
