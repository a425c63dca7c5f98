package com.norriza.ui.sine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.SineAdapter;

/**
 * Section title above the course rows of a profile's details list.
 */
public class SineCourseDetailsHeaderItem extends SineAdapter.Item<SineCourseDetailsHeaderItem.ViewHolder> {

    private String title;

    public SineCourseDetailsHeaderItem(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return 12;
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
