/*
 * A title row in the stamps list that carries no data and reports view type 2, which sets it apart
 * from stamp rows (type 1) and used-card rows (type 3).
 */
package com.norriza.ui.adapter.club;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.ui.adapter.ClubCardStampsAdapter;

public class ClubCardUsedTitleItem extends ClubCardStampsAdapter.Stamp<ClubCardUsedTitleItem.ViewHolder> {

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder looks up no views, so there is nothing to fill beyond the base binding.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getViewType() {
        return 2;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }
    }

}
