/*
 * Builds one academic-record row for SineAdapter. The constructor keeps course, university and
 * degree as given, and rewrites the two dates once from a year-first string into "MM/YYYY", or
 * into a fixed placeholder when absent. onBindViewHolder then writes each value after its
 * localized label in gray HTML, hiding the course, university and degree views when their text is
 * empty.
 */
package com.norriza.ui.sine;

import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.SineAdapter;

public class SineAcademicDetailsItem extends SineAdapter.Item<SineAcademicDetailsItem.ViewHolder> {
    private String course;
    private String university;
    private String degree;
    private String startDate;
    private String endDate;

    /**
     * Looks up the five TextViews once per inflated row, so binding can reuse them without
     * searching the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView course;
        public TextView university;
        public TextView degree;
        public TextView startDate;
        public TextView endDate;

        public ViewHolder(View v) {
            super(v);
            course = (TextView) v.findViewById(R.id.course);
            university = (TextView) v.findViewById(R.id.university);
            degree = (TextView) v.findViewById(R.id.degree);
            startDate = (TextView) v.findViewById(R.id.start_date);
            endDate = (TextView) v.findViewById(R.id.end_date);
        }
    }

    public SineAcademicDetailsItem(String course, String university, String degree, String startDate, String endDate) {
        this.course = course;
        this.university = university;
        this.degree = degree;
        this.startDate = startDate;
        this.endDate = endDate;

        // A non-empty date must have at least 7 characters with the year in positions 0-3 and the
        // month in 5-6, e.g. "2015-03-01" becomes "03/2015"; a shorter string throws
        // StringIndexOutOfBoundsException here.
        if(this.startDate == null || this.startDate.length() == 0) {
            this.startDate = "Não informado";
        } else {
            this.startDate = this.startDate.substring(5, 7) + "/"
                    + this.startDate.substring(0, 4);
        }

        if(this.endDate == null || this.endDate.length() == 0) {
            this.endDate = "Não informado";
        } else {
            this.endDate = this.endDate.substring(5, 7) + "/"
                    + this.endDate.substring(0, 4);
        }
    }

    @Override
    public int getViewType() {
        // Fixed view type 11 is what this item reports to the adapter for every instance.
        return 11;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh) {
        super.onBindViewHolder(vh);

        // Label strings come from the row's own context, so they follow the current locale.
        Resources resources = vh.itemView.getContext().getResources();

        // Visibility is set on both branches because a recycled holder may still carry the state
        // from a previous item; e.g. an empty course hides the view, a later non-empty one shows
        // it again.
        if(course != null && course.length() > 0) {
            vh.course.setVisibility(View.VISIBLE);
            // Html.fromHtml parses the whole string, so the value is rendered inside the gray font
            // tag after the label text.
            vh.course.setText(Html.fromHtml(resources.getString(R.string.ssine_academic_course)
                    + " <font color='gray'>" + course + "</font>"));
        } else {
            vh.course.setVisibility(View.GONE);
        }

        if(university != null && university.length() > 0) {
            vh.university.setVisibility(View.VISIBLE);
            vh.university.setText(Html.fromHtml(resources.getString(R.string.ssine_academic_university)
                    + " <font color='gray'>" + university + "</font>"));
        } else {
            vh.university.setVisibility(View.GONE);
        }

        if(degree != null && degree.length() > 0) {
            vh.degree.setVisibility(View.VISIBLE);
            vh.degree.setText(Html.fromHtml(resources.getString(R.string.ssine_academic_degree)
                    + " <font color='gray'>" + degree + "</font>"));
        } else {
            vh.degree.setVisibility(View.GONE);
        }

        // After the constructor the date holds either "MM/YYYY" or the placeholder.
        if(startDate != null && startDate.length() > 0) {
            vh.startDate.setText(Html.fromHtml(resources.getString(R.string.ssine_academic_start)
                    + " <font color='gray'>" + startDate + "</font>"));
        } else {
            vh.startDate.setVisibility(View.GONE);
        }

        if(endDate != null && endDate.length() > 0) {
            vh.endDate.setText(Html.fromHtml(resources.getString(R.string.ssine_academic_end)
                    + " <font color='gray'>" + endDate + "</font>"));
        } else {
            vh.endDate.setVisibility(View.GONE);
        }
    }
}
