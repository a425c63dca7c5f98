/*
 * Binds one rewards entry of a balance statement into a row showing its amount, date and
 * description. Each field is written only when it is present, so a missing field leaves whatever
 * text the view held before, including text from a recycled row.
 */
package com.norriza.ui.adapter.cfty;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.UserCftyBalanceResponse;
import com.norriza.ui.adapter.CftyExtractAdapter;
import com.norriza.ui.main.CftyExtractFragment;
import com.norriza.utils.DateHelper;

import java.util.Date;
import java.util.Locale;

public class CftyExtractItem extends CftyExtractAdapter.Extract<CftyExtractItem.ViewHolder> {

    UserCftyBalanceResponse.Rewards rewards;
    private CftyExtractFragment fragment;

    public CftyExtractItem(UserCftyBalanceResponse.Rewards rewards, CftyExtractFragment fragment) {
        this.rewards = rewards;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (this.rewards.getValue() != null) {
            // The amount uses two decimals in the device locale. For example, 12.5 becomes "CFTY
            // 12.50" with a dot separator or "CFTY 12,50" with a comma separator.
            holder.cftyValue.setText(String.format(Locale.getDefault(), "CFTY %.2f", this.rewards.getValue()));
        }

        // The API date string is parsed by DateHelper and reformatted for display; an empty string
        // is treated the same as null.
        if (this.rewards.getDate() != null && this.rewards.getDate().length() > 0) {
            Date dateNotify = DateHelper.fromApiDate(this.rewards.getDate());
            holder.transactionDate.setText(DateHelper.formatDate(dateNotify));
        }

        // An empty description is skipped like a null one.
        if (this.rewards.getDescription() != null && this.rewards.getDescription().length() > 0) {
            holder.cftyText.setText(this.rewards.getDescription());
        }

    }

    public UserCftyBalanceResponse.Rewards getRewards() {
        return rewards;
    }

    @Override
    public int getViewType() {
        // Every extract row reports the fixed view type 1.
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView cftyValue;
        public TextView transactionDate;
        public TextView cftyText;

        public ViewHolder(View v) {
            super(v);
            cftyValue = (TextView) v.findViewById(R.id.cfty_value);
            transactionDate = (TextView) v.findViewById(R.id.transaction_date);
            cftyText = (TextView) v.findViewById(R.id.cfty_text);
        }
    }
}
