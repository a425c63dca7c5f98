package com.norriza.ui.adapter.occupation;

import com.norriza.ui.adapter.OccupationAdapter;

/**
 * The title above the user's own occupations. View type 4 inflates its own layout, bound through
 * OccupationHeader1's holder.
 */
public class OccupationHeader2 extends OccupationAdapter.Item<OccupationHeader1.ViewHolder> {

    private String title;

    public OccupationHeader2(String title) {
        this.title = title;
    }

    @Override
    public void onBindViewHolder(OccupationHeader1.ViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.name.setText(this.title);
    }

    @Override
    public int getViewType() {
        return 4;
    }
}
