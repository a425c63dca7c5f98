/*
 * Shows one phone number of the profile in a row. The edit button is hidden for the primary
 * number; otherwise its taps go to the inherited listener when one is set.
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

public class CurriculumPhoneItem extends SineCurriculumAdapter.Item<CurriculumPhoneItem.ViewHolder> {

    private SineCurriculumFullProfileResponse.Profile.PhoneNumber phone;

    public CurriculumPhoneItem(SineCurriculumFullProfileResponse.Profile.PhoneNumber phone) {
        this.phone = phone;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.phone.setText(phone.getNumber());

        // The tag holds the position for the click handler.
        holder.editBtn.setTag(position);
        // INVISIBLE keeps the button's space in the row. Visibility is set both ways on each bind
        // because a recycled holder may carry the state of a previous number.
        holder.editBtn.setVisibility((phone.getPrimary() ? View.INVISIBLE : View.VISIBLE));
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
        // Differs from the values of the sibling curriculum items.
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView phone;
        public ImageButton editBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            phone = itemView.findViewById(R.id.phone_text);
            editBtn = itemView.findViewById(R.id.edit_btn);

        }
    }
}
