/*
 * Displays filter groups in a RecyclerView, one row type only. Each Group reports its view type
 * and binds its own ClubFilterGroupItem holder. There is no footer, so every list element must be
 * non-null. Group also exposes the ids a group has checked, through getCheckedItens.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.club.ClubFilterGroupItem;

import java.util.List;

public class ClubFilterGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Held by reference; every element must be non-null because getItemViewType calls it directly.
     */
    private List<Group> mClubFilterGroup;

    public ClubFilterGroupAdapter(List<Group> mClubFilterGroup) {
        this.mClubFilterGroup = mClubFilterGroup;
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike the other list adapters here, a null entry is not mapped to a footer and would
        // throw.
        return mClubFilterGroup.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 1 has a holder.
        switch (viewType) {
            case Group.VIEW_TYPE_GROUP:
                return new ClubFilterGroupItem.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_filter_group, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof guard skips binding for any holder that is not a filter-group row.
        if (holder instanceof ClubFilterGroupItem.ViewHolder){
            getItem(position).onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mClubFilterGroup.size();
    }

    public Group getItem (int pos){
        return mClubFilterGroup.get(pos);
    }

    /**
     * Subclasses supply the row type and the ids their group has checked, and may override the
     * empty bind.
     */
    public static abstract class Group<ViewHolder extends RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_GROUP = 1;

        /**
         * Returns the ids of the checked entries as Long values.
         */
        public abstract List<Long> getCheckedItens();

        public abstract int getViewType();

        public void onBindViewHolder(ViewHolder holder, int position){
        }

        public interface OnItemClickListener{
            void onItemClick(View v);
        }
    }
}
