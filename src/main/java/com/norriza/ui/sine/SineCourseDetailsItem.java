/*
 * A RecyclerView row showing one course: its name, institution, end date and duration, each as a
 * label followed by the value in gray. The constructor turns the end date into month/year once,
 * and binding shows or hides each line on its own depending on whether its value is present.
 */
package com.norriza.ui.sine;

import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.SineAdapter;

public class SineCourseDetailsItem extends SineAdapter.Item<SineCourseDetailsItem.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView institution;
        public TextView duration;
        public TextView endDate;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            institution = itemView.findViewById(R.id.institution);
            duration = itemView.findViewById(R.id.duration);
            endDate = itemView.findViewById(R.id.end_date);
        }
    }

    private String name;
    private String institution;
    private Long duration;
    private String degree;
    private String endDate;

    public SineCourseDetailsItem(String name, String institution, Long duration, String endDate) {
        this.name = name;
        this.institution = institution;
        this.duration = duration;
        this.endDate = endDate;
        if (endDate != null && endDate.length() > 0) {
            // Turns a "yyyy-MM..." date into "MM/yyyy", so "2019-07" becomes "07/2019". Any
            // non-empty date must be at least 7 characters, or substring throws.
            this.endDate = this.endDate.substring(5, 7) + "/" + this.endDate.substring(0, 4);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);

        // Each line is reset to VISIBLE before its check, because holders are reused and a line
        // hidden for an earlier course would otherwise stay hidden.
        Resources res = holder.itemView.getContext().getResources();

        holder.name.setVisibility(View.VISIBLE);
        // Each label comes from a string resource, and its value is put inside a gray font tag
        // that Html.fromHtml renders.
        if (name != null && name.length() > 0)
            holder.name.setText(Html.fromHtml(res.getString(R.string.ssine_profile_course_name)
                    + " <font color='gray'>" + this.name + "</font>"));
        else
            holder.name.setVisibility(View.GONE);

        holder.institution.setVisibility(View.VISIBLE);
        if (institution != null && institution.length() > 0)
            holder.institution.setText(Html.fromHtml(res.getString(R.string.ssine_profile_course_institution)
                    + " <font color='gray'>" + this.institution + "</font>"));
        else
            holder.institution.setVisibility(View.GONE);

        holder.endDate.setVisibility(View.VISIBLE);
        if (endDate != null && endDate.length() > 0)
            holder.endDate.setText(Html.fromHtml(res.getString(R.string.ssine_profile_course_end)
                    + " <font color='gray'>" + this.endDate + "</font>"));
        else
            holder.endDate.setVisibility(View.GONE);

        holder.duration.setVisibility(View.VISIBLE);
        // Only a null duration hides the line; zero is shown as "0 mês(es)".
        if (duration != null)
            holder.duration.setText(Html.fromHtml(res.getString(R.string.ssine_profile_course_duration)
                    + " <font color='gray'>" + this.duration + " mês(es)</font>"));
        else
            holder.duration.setVisibility(View.GONE);
    }

    @Override
    public int getViewType() {
        // View type number this row reports to SineAdapter; the contact row in this document
        // reports 5.
        return 13;
    }
}
