/*
 * Renders one filter group as a vertical list of RectCheckBox options built at bind time, one per
 * entry in group, with initial ticks taken from marked. optionsCheck and optionsId are parallel
 * lists filled together in addOption, so index i of one matches index i of the other;
 * getCheckedItens walks them to return the ids of ticked options. On a rebind the boxes made last
 * time supply the tick states instead of marked, then the views and both lists are rebuilt.
 */
package com.norriza.ui.adapter.club;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubFilterResponse;
import com.norriza.ui.adapter.ClubFilterGroupAdapter;
import com.norriza.ui.club.ClubFilterActivity;
import com.norriza.ui.view.RectCheckBox;

import java.util.ArrayList;
import java.util.List;

public class ClubFilterGroupItem extends ClubFilterGroupAdapter.Group<ClubFilterGroupItem.ViewHolder> {

    private ClubFilterActivity activity;
    private Context context;
    private List<ClubFilterResponse.Groups> group;
    /**
     * Option ids, index-aligned with optionsCheck.
     */
    private List<Long> optionsId;
    private List<Boolean> marked;
    /**
     * Boxes from the latest bind; both the rebind snapshot and getCheckedItens read them.
     */
    private List<RectCheckBox> optionsCheck;


    /**
     * marked must hold a non-null entry for each group element, since bind reads states.get(i) and
     * unboxes it into setChecked.
     */
    public ClubFilterGroupItem(List<ClubFilterResponse.Groups> group, Context context, List<Boolean> marked, ClubFilterActivity activity) {
        this.group = group;
        this.marked = marked;
        this.activity = activity;
        this.context = context;
        optionsId = new ArrayList<>();
        optionsCheck = new ArrayList<>();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout options;

        public ViewHolder(View itemView) {
            super(itemView);

            options = (LinearLayout) itemView.findViewById(R.id.options);

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        int count = group.size();
        List<Boolean> states = marked;
        // Sizes match only after an earlier full bind; on the first bind optionsCheck is empty and
        // marked is used. Example: three options with only the second ticked by the user give
        // states [false, true, false] on rebind.
        if (optionsCheck.size() == count) {
            // Keep what the user has already ticked when the row is bound again.
            states = new ArrayList<>();
            for (RectCheckBox c : optionsCheck) states.add(c.isChecked());
        }
        // Clearing must follow the snapshot, because the snapshot reads the old boxes.
        holder.options.removeAllViews();
        optionsCheck.clear();
        optionsId.clear();
        for (int i = 0; i < count; i++) {
            addOption(holder, group.get(i), states.get(i));
        }

    }

    @Override
    public List<Long> getCheckedItens () {
        List<Long> checked = new ArrayList<>();
        for (int i = 0; i < optionsCheck.size(); i++){
            RectCheckBox option = optionsCheck.get(i);
            // Only ticked boxes that carry a label add their id, taken at the same index from
            // optionsId.
            if (option != null && option.isChecked() && option.getText() != null){
                checked.add(optionsId.get(i));
            }
        }
        return checked;
    }

    private void addOption(ViewHolder holder, ClubFilterResponse.Groups option, Boolean isMarked) {
        RectCheckBox c = new RectCheckBox(context);
        // Each option fills the container's width and wraps its height.
        c.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        c.setText(option.getLabel());
        c.setChecked(isMarked);
        optionsCheck.add(c);

        optionsId.add(option.getId());

        holder.options.addView(c);
    }

    @Override
    public int getViewType() {
        return 1;
    }

}
