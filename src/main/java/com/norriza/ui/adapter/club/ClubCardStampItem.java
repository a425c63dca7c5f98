/*
 * Binds one stamp of a loyalty card into a row showing the date it was granted and its expiry
 * status. The expiry date is compared with the current time at bind time, so the status text
 * depends on when the row is bound.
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

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ClubCardStampItem extends ClubCardStampsAdapter.Stamp<ClubCardStampItem.ViewHolder> {

    ClubCardDetailsResponse.Stamps stamp;
    private ClubCardDetailsFragment fragment;

    public ClubCardStampItem(ClubCardDetailsResponse.Stamps stamp, ClubCardDetailsFragment fragment) {
        this.stamp = stamp;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // A missing creation time leaves the date view unchanged.
        if (this.stamp.getCreatedAt() != null) {
            Date date = DateHelper.fromApiDateTime(this.stamp.getCreatedAt());
            holder.stampDate.setText(DateHelper.formatDate(date));
        }

        if (this.stamp.getExpiresAt() != null) {
            Date date = DateHelper.fromApiDateTime(this.stamp.getExpiresAt());

            // An expiry earlier than this moment gives the "expired on" label. Any other expiry,
            // including exactly now, gives the "valid until" label. Both labels show the same
            // formatted date.
            if (date.before(Calendar.getInstance().getTime())) {
                holder.stampValid.setText(String.format(Locale.getDefault(),"Expirado em %s", DateHelper.formatDate(date)));
            } else {
                holder.stampValid.setText(String.format(Locale.getDefault(),"Válido até %s", DateHelper.formatDate(date)));
            }

        }

    }

    public ClubCardDetailsResponse.Stamps getStamp() {
        return stamp;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView stampDate;
        public TextView stampValid;

        public ViewHolder(View v) {
            super(v);
            stampDate = (TextView) v.findViewById(R.id.stamp_date);
            stampValid = (TextView) v.findViewById(R.id.stamp_valid);
        }
    }

}
