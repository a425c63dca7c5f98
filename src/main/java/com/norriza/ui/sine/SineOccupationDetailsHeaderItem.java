package com.norriza.ui.sine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.SineAdapter;

/**
 * Section title above the occupation rows of a profile's details list.
 */
public class SineOccupationDetailsHeaderItem extends SineAdapter.Item<SineOccupationDetailsHeaderItem.ViewHolder> {

    private String title;

    public SineOccupationDetailsHeaderItem(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return 8;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        viewHolder.title.setText(title);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
