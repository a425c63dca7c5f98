/*
 * Renders one region entry as two labelled lines: the region, and the city combined with the
 * state. Values appear in gray via Html.fromHtml, and edit-button taps go to the inherited
 * listener when set. The ViewHolder finds the views once, and each bind refills them from the
 * stored response.
 */
package com.norriza.ui.adapter.sine;

import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SineCurriculumRegionResponse;
import com.norriza.ui.adapter.SineCurriculumAdapter;

public class CurriculumRegionItem extends SineCurriculumAdapter.Item<CurriculumRegionItem.ViewHolder> {

    SineCurriculumRegionResponse region;

    public CurriculumRegionItem(SineCurriculumRegionResponse region) {
        this.region = region;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Resources resources = holder.itemView.getContext().getResources();

        holder.region.setText(Html.fromHtml(resources.getString(R.string.ssine_region_item_region) + " <font color='gray'>" + region.getRegion() + "</font>"));
        // City and state share one line joined by " - ", so a city "X" in state "Y" reads "X - Y"
        // after the label.
        holder.city.setText(Html.fromHtml(resources.getString(R.string.ssine_region_item_city) + " <font color='gray'>" + region.getCity() + " - " + region.getState() + "</font>"));

        // The position tag lets the click handler identify the row from the view alone, and it is
        // refreshed on each bind for recycled holders.
        holder.editBtn.setTag(position);
        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null)
                    mListener.onItemClick(view);
            }
        });
    }

    @Override
    public int getViewType() {
        // Differs from the values of the sibling item classes.
        return 6;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView city;
        public TextView region;

        public ImageButton editBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            city = itemView.findViewById(R.id.city_state_text);
            region = itemView.findViewById(R.id.region_text);

            editBtn = itemView.findViewById(R.id.edit_btn);
        }
    }
}
