/*
 * Shows one e-mail address of the profile in a row. The edit button is hidden for the primary
 * address; otherwise its taps go to the inherited listener when one is set.
 */
package com.norriza.ui.adapter.sine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SineCurriculumFullProfileResponse;
import com.norriza.ui.adapter.SineCurriculumAdapter;

public class CurriculumEmailItem extends SineCurriculumAdapter.Item<CurriculumEmailItem.ViewHolder> {

    private SineCurriculumFullProfileResponse.Profile.Email email;

    public CurriculumEmailItem(SineCurriculumFullProfileResponse.Profile.Email email) {
        this.email = email;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.email.setText(email.getEmail());

        holder.editBtn.setTag(position);
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift.
        // Visibility is set both ways on every bind because a recycled holder may still be hidden
        // from an earlier primary address.
        holder.editBtn.setVisibility((email.getPrimary() ? View.INVISIBLE : View.VISIBLE));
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
        // Differs from the values of the sibling item classes.
        return 2;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView email;
        public ImageButton editBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            email = itemView.findViewById(R.id.email_text);
            editBtn = itemView.findViewById(R.id.edit_btn);

        }
    }
}
