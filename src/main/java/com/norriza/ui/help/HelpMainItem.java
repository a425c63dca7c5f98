package com.norriza.ui.help;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.HelpMainResponse;
import com.norriza.ui.adapter.HelpAdapter;

/**
 * List row for one FAQ menu, showing its title.
 */
public class HelpMainItem extends HelpAdapter.Item<HelpMainItem.ViewHolder> {

    private HelpMainResponse helpItem;

    public HelpMainItem(HelpMainResponse helpItem) {
        this.helpItem = helpItem;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        viewHolder.title.setText(helpItem.getTitle());
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
