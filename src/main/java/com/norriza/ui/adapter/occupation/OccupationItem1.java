/*
 * Binds one occupation row that shows only the occupation name, keeps the id and registration flag
 * for callers through getters, and always reports view type 2.
 */
package com.norriza.ui.adapter.occupation;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.OccupationAdapter;

public class OccupationItem1 extends OccupationAdapter.Item<OccupationItem1.ViewHolder> {

    private Long occupationId;
    private String occupationName;
    private Boolean professionalRegistration;

    public OccupationItem1(Long occupationId, String occupationName, Boolean professionalRegistration) {
        this.occupationId = occupationId;
        this.occupationName = occupationName;
        this.professionalRegistration = professionalRegistration;
    }

    /**
     * The name view is not null-checked, so the inflated layout must contain R.id.name as a
     * TextView.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.name.setText(this.occupationName);
    }

    public Long getOccupationId() {
        return occupationId;
    }

    public String getOccupationName() {
        return occupationName;
    }

    /**
     * Unboxes the stored Boolean, so the item must have been built with a non-null
     * professionalRegistration.
     */
    public boolean getProfessionalRegistration(){
        return this.professionalRegistration;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
