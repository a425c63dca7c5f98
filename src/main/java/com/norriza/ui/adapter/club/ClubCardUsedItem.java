/*
 * Binds one used-card entry into a row of the stamps list, showing when it was used as a
 * "Utilizado em" label followed by the formatted date.
 */
package com.norriza.ui.adapter.club;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubCardDetailsResponse;
import com.norriza.ui.adapter.ClubCardStampsAdapter;
import com.norriza.ui.club.ClubCardDetailsFragment;
import com.norriza.utils.DateHelper;

import java.util.Date;
import java.util.Locale;

public class ClubCardUsedItem  extends ClubCardStampsAdapter.Stamp<ClubCardUsedItem.ViewHolder> {

    ClubCardDetailsResponse.CardsUsed used;
    private ClubCardDetailsFragment fragment;

    public ClubCardUsedItem(ClubCardDetailsResponse.CardsUsed used, ClubCardDetailsFragment fragment) {
        this.used = used;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // With no usage time the row's text is cleared.
        if (this.used.getUsedAt() != null) {
            // The API date-time string is parsed and then shown through formatDate, the same
            // formatter the stamp rows use.
            Date date = DateHelper.fromApiDateTime(this.used.getUsedAt());
            holder.usedDate.setText(String.format(Locale.getDefault(),"Utilizado em %s", DateHelper.formatDate(date)));
        } else {
            holder.usedDate.setText("");
        }

    }

    public ClubCardDetailsResponse.CardsUsed getStamp() {
        return used;
    }

    @Override
    public int getViewType() {
        // View type 3 sets these rows apart from the stamp rows (type 1) and the title rows (type
        // 2) that extend the same Stamp base.
        return 3;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView usedDate;

        public ViewHolder(View v) {
            super(v);
            usedDate = (TextView) v.findViewById(R.id.used_date);
        }
    }
}
