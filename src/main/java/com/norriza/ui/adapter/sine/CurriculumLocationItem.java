package com.norriza.ui.adapter.sine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.SineCurriculumAdapter;

/**
 * Shows one municipality found by the region search; a tap on the row picks it.
 */
public class CurriculumLocationItem extends SineCurriculumAdapter.Item<CurriculumLocationItem.ViewHolder> {

    private String municipality;

    public CurriculumLocationItem(String municipality) {
        this.municipality = municipality;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.location.setText(municipality);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored without a listener.
                if(mListener != null)
                    mListener.onItemClick(view);
            }
        });
    }

    @Override
    public int getViewType() {
        // Must stay distinct from the other item classes' numbers.
        return 7;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView location;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            location = itemView.findViewById(R.id.location_text);
        }
    }
}
