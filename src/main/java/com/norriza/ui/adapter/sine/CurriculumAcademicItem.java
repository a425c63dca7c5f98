/*
 * Renders one academic-history entry as a row of labelled fields and passes taps on its edit
 * button to the listener inherited from SineCurriculumAdapter.Item. The constructor stores the
 * response, onBindViewHolder reads its getters on every bind, and the nested ViewHolder looks up
 * the text views and button once per inflated view. Each field is built as a localized label
 * followed by the value inside a gray font tag, then parsed with Html.fromHtml.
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
import com.norriza.data.network.model.response.SineCurriculumAcademicResponse;
import com.norriza.ui.adapter.SineCurriculumAdapter;

public class CurriculumAcademicItem extends SineCurriculumAdapter.Item<CurriculumAcademicItem.ViewHolder> {

    /**
     * Supplies every displayed value. It is read again on each bind, so later changes to it appear
     * once the row is rebound.
     */
    SineCurriculumAcademicResponse academic;

    public CurriculumAcademicItem(SineCurriculumAcademicResponse academic) {
        this.academic = academic;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Resources resources = holder.itemView.getContext().getResources();

        holder.university.setText(Html.fromHtml(resources.getString(R.string.ssine_academic_item_university) + " <font color='gray'>" + academic.getUniversity() + "</font>"));
        holder.name.setText(Html.fromHtml(resources.getString(R.string.ssine_academic_item_name) + " <font color='gray'>" + academic.getCourse() + "</font>"));
        holder.degree.setText(Html.fromHtml(resources.getString(R.string.ssine_academic_item_degree) + " <font color='gray'>" + academic.getAcademicDegree() + "</font>"));
        holder.startDate.setText(Html.fromHtml(resources.getString(R.string.ssine_academic_item_start) + " <font color='gray'>" + academic.getStartDate() + "</font>"));
        // The end date is the only field here checked for null. An unfinished entry therefore
        // shows the label with an empty gray span, not the text "null" that string concatenation
        // would produce.
        String endDate = "";
        if(academic.getEndDate() != null)
            endDate = academic.getEndDate();
        holder.endDate.setText(Html.fromHtml(resources.getString(R.string.ssine_academic_item_end) + " <font color='gray'>" + endDate + "</font>"));

        // The tag carries the adapter position into the click handler, which receives only the
        // view. Setting it on every bind keeps it correct when the holder is recycled for another
        // row.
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
        // Differs from the numbers returned by the other curriculum item classes, so rows of
        // different kinds can be told apart.
        return 4;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView university;
        public TextView name;
        public TextView degree;
        public TextView startDate;
        public TextView endDate;

        public ImageButton editBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            university = itemView.findViewById(R.id.academic_university_text);
            name = itemView.findViewById(R.id.academic_course_name_text);
            degree = itemView.findViewById(R.id.academic_degree_text);
            startDate = itemView.findViewById(R.id.academic_start_text);
            endDate = itemView.findViewById(R.id.academic_end_text);

            editBtn = itemView.findViewById(R.id.edit_btn);

        }
    }
}
