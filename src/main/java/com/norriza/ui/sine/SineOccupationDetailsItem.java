/*
 * A SineAdapter row that shows up to five labelled occupation details. Each detail is rendered as
 * a string resource label followed by its value in gray through Html.fromHtml. A row is hidden
 * when its text value is null or empty, or, for internship, when it is null.
 */
package com.norriza.ui.sine;

import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.SineAdapter;

public class SineOccupationDetailsItem extends SineAdapter.Item<SineOccupationDetailsItem.ViewHolder> {
    private String name;
    private String availability;
    private String formalExperience;
    private String informalExperience;
    /**
     * Three states: null hides the row, true shows "Sim" and false shows "Não".
     */
    private Boolean internship;

    public SineOccupationDetailsItem(String name, String availability, String formalExperience, String informalExperience, Boolean internship) {
        this.name = name;
        this.availability = availability;
        this.formalExperience = formalExperience;
        this.informalExperience = informalExperience;
        this.internship = internship;
    }

    @Override
    public int getViewType() {
        // The adapter receives 7 as this item's view type.
        return 7;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);

        // Labels come from resources of the bound view's context, so they follow the app's current
        // locale.
        Resources resources = viewHolder.itemView.getContext().getResources();

        // For example, a name of "Driver" shows the occupation label followed by "Driver" in gray.
        if (name != null && name.length() > 0) {
            viewHolder.occupation.setText(Html.fromHtml(resources.getString(R.string.ssine_occupation_name) + " <font color='gray'>" + name + "</font>"));
            viewHolder.occupation.setVisibility(View.VISIBLE);
        } else {
            // GONE collapses the line. Setting visibility in both branches matters because the
            // holder is reused and may still carry state from an earlier binding.
            viewHolder.occupation.setVisibility(View.GONE);
        }

        if (availability != null && availability.length() > 0) {
            viewHolder.availability.setText(Html.fromHtml(resources.getString(R.string.ssine_availability) + " <font color='gray'>" + availability + "</font>"));
            viewHolder.availability.setVisibility(View.VISIBLE);
        } else {
            viewHolder.availability.setVisibility(View.GONE);
        }

        if (formalExperience != null && formalExperience.length() > 0) {
            viewHolder.formalExperience.setText(Html.fromHtml(resources.getString(R.string.ssine_formal_experience) + " <font color='gray'>" + formalExperience + "</font>"));
            viewHolder.formalExperience.setVisibility(View.VISIBLE);
        } else {
            viewHolder.formalExperience.setVisibility(View.GONE);
        }

        if (informalExperience != null && informalExperience.length() > 0) {
            viewHolder.informalExperience.setText(Html.fromHtml(resources.getString(R.string.ssine_informal_experience) + " <font color='gray'>" + informalExperience + "</font>"));
            viewHolder.informalExperience.setVisibility(View.VISIBLE);
        } else {
            viewHolder.informalExperience.setVisibility(View.GONE);
        }

        if (internship != null) {
            viewHolder.internship.setText(Html.fromHtml(resources.getString(R.string.ssine_internship) + " <font color='gray'>" + (internship ? "Sim" : "Não") + "</font>"));
            viewHolder.internship.setVisibility(View.VISIBLE);
        } else {
            viewHolder.internship.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the five text views once per inflated row so that binding does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView occupation;
        public TextView availability;
        public TextView formalExperience;
        public TextView informalExperience;
        public TextView internship;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            occupation = itemView.findViewById(R.id.occupation);
            availability = itemView.findViewById(R.id.availability);
            formalExperience = itemView.findViewById(R.id.formal_experience);
            informalExperience = itemView.findViewById(R.id.informal_experience);
            internship = itemView.findViewById(R.id.internship);
        }
    }
}
