package com.norriza.ui.adapter.occupation;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.OccupationAdapter;

/**
 * The title of an occupation group. View type 1 keeps it apart from the rows below it.
 */
public class OccupationHeader1 extends OccupationAdapter.Item<OccupationHeader1.ViewHolder> {

    private Long groupOccupationId;
    private String groupOccupationName;

    public OccupationHeader1(Long groupOccupationId, String groupOccupationName) {
        this.groupOccupationId = groupOccupationId;
        this.groupOccupationName = groupOccupationName;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.name.setText(this.groupOccupationName);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    /**
     * Also serves OccupationHeader2, whose layout carries the same name view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
