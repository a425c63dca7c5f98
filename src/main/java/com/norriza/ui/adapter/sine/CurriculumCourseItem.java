/*
 * Renders one course entry with name, institution, duration and end date. Each field is a label
 * plus a gray value parsed through Html.fromHtml. Taps on the edit button go to the inherited
 * listener when one is set. The ViewHolder resolves its views once, and onBindViewHolder fills
 * them from the stored response on every bind.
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
import com.norriza.data.network.model.response.SineCurriculumCourseResponse;
import com.norriza.ui.adapter.SineCurriculumAdapter;

import java.util.Locale;

public class CurriculumCourseItem extends SineCurriculumAdapter.Item<CurriculumCourseItem.ViewHolder> {

    SineCurriculumCourseResponse course;

    public CurriculumCourseItem(SineCurriculumCourseResponse course) {
        this.course = course;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Resources resources = holder.itemView.getContext().getResources();

        holder.name.setText(Html.fromHtml(resources.getString(R.string.ssine_course_item_name) + " <font color='gray'>" + course.getName() + "</font>"));
        holder.institution.setText(Html.fromHtml(resources.getString(R.string.ssine_course_item_institution) + " <font color='gray'>" + course.getInstitution() + "</font>"));
        // Duration is formatted with %d in the device locale, so 40 becomes "40". When it is null
        // the value part stays empty instead of showing "null".
        String duration = "";
        if(course.getDuration() != null)
            duration = String.format(Locale.getDefault(), "%d", course.getDuration());
        holder.duration.setText(Html.fromHtml(resources.getString(R.string.ssine_course_item_duration) + " <font color='gray'>" + duration + "</font>"));
        // As with duration, a null end date leaves an empty gray span after the label.
        String endDate = "";
        if(course.getEndDate() != null)
            endDate = course.getEndDate();
        holder.endDate.setText(Html.fromHtml(resources.getString(R.string.ssine_course_item_end) + " <font color='gray'>" + endDate + "</font>"));

        // The button tag stores the position so the click handler, which gets only the view, can
        // tell which row was tapped.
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
        // Distinct from the values of the sibling curriculum items, so this row kind can be told
        // apart.
        return 5;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView institution;
        public TextView duration;
        public TextView endDate;

        public ImageButton editBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.course_name_text);
            institution = itemView.findViewById(R.id.course_institution_text);
            duration = itemView.findViewById(R.id.course_duration_text);
            endDate = itemView.findViewById(R.id.end_text);

            editBtn = itemView.findViewById(R.id.edit_btn);

        }
    }

}
