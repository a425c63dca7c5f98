/*
 * A RecyclerView row for one group. The constructor copies the name, description and Android image
 * URL from the response, and onBindViewHolder fills the views that ViewHolder found, loading the
 * image with Picasso.
 */
package com.norriza.ui.sine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SineGroupsResponse;
import com.norriza.ui.adapter.SineAdapter;
import com.squareup.picasso.Picasso;

public class SineGroupItem extends SineAdapter.Item<SineGroupItem.ViewHolder> {

    private String name;
    private String description;
    private String image;
    private Long code;

    /**
     * getImage() must be non-null, since getAndroid() is called on it here.
     */
    public SineGroupItem(SineGroupsResponse sineGroupsResponse) {

        name = sineGroupsResponse.getName();
        description = sineGroupsResponse.getDescription();
        image = sineGroupsResponse.getImage().getAndroid();

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);

        viewHolder.name.setText(name);
        viewHolder.description.setText(description);
        // A null image cancels any pending load and clears the ImageView. fit() scales the image to
        // the view's measured size.
        if (image != null) {
            Picasso.get().load(image).fit().into(viewHolder.image);
        } else {
            Picasso.get().cancelRequest(viewHolder.image);
            viewHolder.image.setImageDrawable(null);
        }

    }

    @Override
    public int getViewType() {
        // The view type this item reports to SineAdapter.
        return 1;
    }

    /**
     * Looks up the three views once per holder, so binding only sets their contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView description;
        public TextView name;
        public ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);

            description = (TextView) itemView.findViewById(R.id.description);
            name = (TextView) itemView.findViewById(R.id.name);
            image = (ImageView) itemView.findViewById(R.id.image);
        }

    }

}
