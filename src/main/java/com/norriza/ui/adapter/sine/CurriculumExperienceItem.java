/*
 * Renders one work-experience entry: company, location, occupation, description, last wage, work
 * type, and start and end dates. Each field is a localized label followed by the value in a gray
 * font tag, parsed with Html.fromHtml. The stored response is read on every bind, and the
 * ViewHolder resolves all eight text views and the edit button once when it is created. Taps on
 * the edit button go to the inherited listener only if one has been set.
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
import com.norriza.data.network.model.response.SineCurriculumExperienceResponse;
import com.norriza.ui.adapter.SineCurriculumAdapter;

import java.util.Locale;

public class CurriculumExperienceItem extends SineCurriculumAdapter.Item<CurriculumExperienceItem.ViewHolder> {

    SineCurriculumExperienceResponse experience;

    public CurriculumExperienceItem(SineCurriculumExperienceResponse experience) {
        this.experience = experience;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Resources resources = holder.itemView.getContext().getResources();

        holder.company.setText(Html.fromHtml(resources.getString(R.string.ssine_experience_item_company) + " <font color='gray'>" + experience.getCompany() + "</font>"));
        holder.location.setText(Html.fromHtml(resources.getString(R.string.ssine_experience_item_location) + " <font color='gray'>" + experience.getLocation() + "</font>"));
        holder.occupation.setText(Html.fromHtml(resources.getString(R.string.ssine_experience_item_occupation) + " <font color='gray'>" + experience.getOccupation() + "</font>"));
        holder.description.setText(Html.fromHtml(resources.getString(R.string.ssine_experience_item_description) + " <font color='gray'>" + experience.getDescription()+ "</font>"));
        // The wage is truncated to an int and printed with a Brazilian locale and an "R$ " prefix.
        // %d adds no grouping, so 1500.75 shows as "R$ 1500". A null wage leaves the value part
        // empty.
        String wage = "";
        if(experience.getLastWage() != null)
            wage = String.format(new Locale("pt", "BR"), "R$ %d", experience.getLastWage().intValue());
        holder.lastWage.setText(Html.fromHtml(resources.getString(R.string.ssine_experience_item_last_wage) + " <font color='gray'>" + wage + "</font>"));
        holder.workType.setText(Html.fromHtml(resources.getString(R.string.ssine_experience_item_work_type) + " <font color='gray'>" + experience.getWorkType() + "</font>"));
        holder.startDate.setText(Html.fromHtml(resources.getString(R.string.ssine_experience_item_start) + " <font color='gray'>" + experience.getStartDate() + "</font>"));
        // A missing end date gives an empty gray span rather than the word null that concatenation
        // would insert.
        String endDate = "";
        if(experience.getEndDate() != null)
            endDate = experience.getEndDate();

        holder.endDate.setText(Html.fromHtml(resources.getString(R.string.ssine_experience_end) + " <font color='gray'>" + endDate + "</font>"));

        // The tag hands the bound position to the click handler. It is reset on every bind because
        // the holder is reused for other rows.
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
        // Differs from the values returned by the other curriculum item classes.
        return 3;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView company;
        public TextView location;
        public TextView occupation;
        public TextView description;
        public TextView lastWage;
        public TextView workType;
        public TextView startDate;
        public TextView endDate;

        public ImageButton editBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            company = itemView.findViewById(R.id.company_text);
            location = itemView.findViewById(R.id.location_text);
            occupation = itemView.findViewById(R.id.occupation_text);
            description = itemView.findViewById(R.id.description_text);
            lastWage = itemView.findViewById(R.id.last_wage_text);
            workType = itemView.findViewById(R.id.work_type_text);
            startDate = itemView.findViewById(R.id.start_text);
            endDate = itemView.findViewById(R.id.end_text);

            editBtn = itemView.findViewById(R.id.edit_btn);

        }
    }
}
