/*
 * Backs a RecyclerView whose list mixes many row kinds (groups, subgroups, occupations, profiles,
 * contacts, detail headers and rows) with null entries that act as a loading footer.
 * getItemViewType turns a null entry into the footer code, onCreateViewHolder inflates the loading
 * layout for it, and onBindViewHolder only starts the progress bar spinning instead of reading the
 * null entry. A non-null entry picks its own layout and binds its own holder. Adding a null to the
 * list, or removing one, and notifying the adapter therefore shows or hides the spinner row.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.sine.SineAcademicDetailsHeaderItem;
import com.norriza.ui.sine.SineAcademicDetailsItem;
import com.norriza.ui.sine.SineContactItem;
import com.norriza.ui.sine.SineCourseDetailsHeaderItem;
import com.norriza.ui.sine.SineCourseDetailsItem;
import com.norriza.ui.sine.SineGroupItem;
import com.norriza.ui.sine.SineOccupationDetailsHeaderItem;
import com.norriza.ui.sine.SineOccupationDetailsItem;
import com.norriza.ui.sine.SineOccupationDetailsNewItem;
import com.norriza.ui.sine.SineOccupationItem;
import com.norriza.ui.sine.SineProfileItem;
import com.norriza.ui.sine.SineSubgroupItem;

import java.util.List;

public class SineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May contain null entries, and each null means one loading row. The list is held by
     * reference, so changes to it need an adapter notify call.
     */
    private List<Item> mItems;

    public SineAdapter(List<Item> items) {
        mItems = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each code selects both a holder class and a layout. Code 6 gets the ProgressViewHolder
        // for footer rows, and codes outside 1–13 fall to the default branch.
        switch (viewType) {
            case Item.VIEW_TYPE_SINE_GROUP:
                return new SineGroupItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_group, parent, false));
            case Item.VIEW_TYPE_SINE_SUBGROUP:
                return new SineSubgroupItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_subgroup, parent, false));
            case Item.VIEW_TYPE_SINE_OCCUPATION:
                return new SineOccupationItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_occupation, parent, false));
            case Item.VIEW_TYPE_SINE_PROFILE:
                return new SineProfileItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_profile, parent, false));
            case Item.VIEW_TYPE_SINE_CONTACT:
                return new SineContactItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_contact, parent, false));
            case Item.VIEW_TYPE_SINE_OCCUPATION_HEADER:
                return new SineOccupationDetailsHeaderItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_occupation_details_header, parent, false));
            case Item.VIEW_TYPE_SINE_OCCUPATION_DETAILS:
                return new SineOccupationDetailsItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_occupation_details_item, parent, false));
            case Item.VIEW_TYPE_SINE_OCCUPATION_DETAILS_NEW:
                return new SineOccupationDetailsNewItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_occupation_details_new_item, parent, false));
            case Item.VIEW_TYPE_SINE_ACADEMIC_DETAILS_HEADER:
                return new SineAcademicDetailsHeaderItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_academic_details_header, parent, false));
            case Item.VIEW_TYPE_SINE_ACADEMIC_DETAILS:
                return new SineAcademicDetailsItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_academic_details_item, parent, false));
            case Item.VIEW_TYPE_SINE_COURSE_DETAILS_HEADER:
                return new SineCourseDetailsHeaderItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_course_details_header, parent, false));
            case Item.VIEW_TYPE_SINE_COURSE_DETAILS:
                return new SineCourseDetailsItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_course_details_item, parent, false));
            case Item.VIEW_TYPE_SINE_FOOTER:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders are checked first, because the entry at a footer position is null and
        // calling onBindViewHolder on it would throw. Example: for the list [group, occupation,
        // null], positions 0 and 1 bind through their items, and position 2 only makes the bar
        // indeterminate.
        if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder)holder;
            // Set on every bind, because a recycled footer holder is bound again each time it
            // comes back on screen.
            progressViewHolder.progressBar.setIndeterminate(true);
        }
        else
            mItems.get(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry yields VIEW_TYPE_SINE_FOOTER (6), so for [profile, null] the types are 4
        // and 6.
        if (mItems.get(position) != null)
            return mItems.get(position).getViewType();
        return Item.VIEW_TYPE_SINE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Base for the non-footer rows. The type parameter is the holder class an item expects, and
     * the default binding makes the whole row clickable.
     */
    public static abstract class Item<ViewHolder extends RecyclerView.ViewHolder> {
        public static final int VIEW_TYPE_SINE_GROUP = 1;
        public static final int VIEW_TYPE_SINE_SUBGROUP = 2;
        public static final int VIEW_TYPE_SINE_OCCUPATION = 3;
        public static final int VIEW_TYPE_SINE_PROFILE = 4;
        public static final int VIEW_TYPE_SINE_CONTACT = 5;
        /**
         * The footer code shares this range with the item codes, so no item subclass should return
         * 6: it would get a ProgressViewHolder, and its own binding would be skipped.
         */
        public static final int VIEW_TYPE_SINE_FOOTER = 6;
        public static final int VIEW_TYPE_SINE_OCCUPATION_DETAILS = 7;
        public static final int VIEW_TYPE_SINE_OCCUPATION_HEADER = 8;
        public static final int VIEW_TYPE_SINE_OCCUPATION_DETAILS_NEW = 9;
        public static final int VIEW_TYPE_SINE_ACADEMIC_DETAILS_HEADER = 10;
        public static final int VIEW_TYPE_SINE_ACADEMIC_DETAILS = 11;
        public static final int VIEW_TYPE_SINE_COURSE_DETAILS_HEADER = 12;
        public static final int VIEW_TYPE_SINE_COURSE_DETAILS = 13;

        protected OnItemClickListener mListener;

        public abstract int getViewType();

        /**
         * Unlike the other holders here, it takes no position. The click handler reads mListener
         * at tap time, so when no listener is set, taps do nothing.
         */
        public void onBindViewHolder(@NonNull ViewHolder holder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onItemClick(v);
                }
            });
        }

        public void setListener(OnItemClickListener listener) {
            mListener = listener;
        }

        public interface OnItemClickListener {
            void onItemClick(View view);
        }
    }

    /**
     * The holder for footer rows, which only exposes the progress bar so the adapter can start it.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            // The bar is looked up once per holder. If item_loading has no view with this id,
            // progressBar is null, and the bind call then throws.
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }
}
