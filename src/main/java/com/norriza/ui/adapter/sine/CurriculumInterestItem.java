/*
 * Shows only the occupation of an experience response as a single labelled line, with the value in
 * gray. It reuses the occupation label of the experience row and forwards edit-button taps to the
 * inherited listener when one is set.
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

public class CurriculumInterestItem extends SineCurriculumAdapter.Item<CurriculumInterestItem.ViewHolder> {

    /**
     * Only getOccupation is read from this response; the other experience fields are not shown by
     * this row.
     */
    SineCurriculumExperienceResponse experience;

    public CurriculumInterestItem(SineCurriculumExperienceResponse experience) {
        this.experience = experience;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Resources resources = holder.itemView.getContext().getResources();

        holder.occupation.setText(Html.fromHtml(resources.getString(R.string.ssine_experience_item_occupation) + " <font color='gray'>" + experience.getOccupation() + "</font>"));

        // The position travels in the button tag, so the handler, which receives just the view,
        // knows which row was tapped.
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
        // Differs from the numbers of the sibling item classes.
        return 8;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView occupation;

        public ImageButton editBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            occupation = itemView.findViewById(R.id.occupation_text);

            editBtn = itemView.findViewById(R.id.edit_btn);

        }
    }

}
