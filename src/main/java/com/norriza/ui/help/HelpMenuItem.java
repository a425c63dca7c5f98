/*
 * Binds one help question to a list row. The title is the question text, with an optional menu
 * title and " > " in front. The description is the one-line answer. The view holder looks up both
 * text views by id once and keeps them.
 */
package com.norriza.ui.help;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.HelpMenuResponse;
import com.norriza.ui.adapter.HelpAdapter;

public class HelpMenuItem extends HelpAdapter.Item<HelpMenuItem.ViewHolder> {

    private HelpMenuResponse.Question helpItem;
    private String menuTitle;

    public HelpMenuItem(HelpMenuResponse.Question helpItem) {
        this.helpItem = helpItem;
    }

    public void setMenuTitle(String title) {
        this.menuTitle = title;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);

        if (menuTitle != null) {
            viewHolder.title.setText(menuTitle + " > " + helpItem.getQuestion());
        } else {
            viewHolder.title.setText(helpItem.getQuestion());
        }
        viewHolder.description.setText(helpItem.getOneLineAnswer());
    }

    @Override
    public int getViewType() {
        // Constant view type this row kind reports to the adapter.
        return 2;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView description;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
        }
    }
}
