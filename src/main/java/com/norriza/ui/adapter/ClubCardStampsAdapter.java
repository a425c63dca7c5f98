/*
 * Lists a club card's stamps and, after a title row, its used entries, all in one RecyclerView.
 * Each entry reports one of three types, and onCreateViewHolder inflates the matching layout and
 * holder for it. Binding hands the holder back to that entry. No null or loading rows are handled
 * here, so every entry must be a real object.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.club.ClubCardStampItem;
import com.norriza.ui.adapter.club.ClubCardUsedItem;
import com.norriza.ui.adapter.club.ClubCardUsedTitleItem;

import java.util.List;

public class ClubCardStampsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Stamp> mClubCardStamp;

    public ClubCardStampsAdapter(List<Stamp> clubCardStamp) {
        mClubCardStamp = clubCardStamp;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry would throw here, because there is no loading-row fallback in this adapter.
        return mClubCardStamp.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1, 2 and 3 map one-to-one to the stamp, used-title and used layouts. Any other
        // type gets no holder.
        switch (viewType) {
            case Stamp.VIEW_TYPE_STAMP:
                return new ClubCardStampItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_club_card_stamp, parent, false));
            case Stamp.VIEW_TYPE_USED_TITLE:
                return new ClubCardUsedTitleItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_club_card_used_title, parent, false));
            case Stamp.VIEW_TYPE_USED:
                return new ClubCardUsedItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_club_card_used, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // All three branches make the same delegating call. A holder of any other class is left
        // unbound.
        if (holder instanceof ClubCardStampItem.ViewHolder) {
            getItem(position).onBindViewHolder(holder, position);
        } else if (holder instanceof ClubCardUsedItem.ViewHolder) {
            getItem(position).onBindViewHolder(holder, position);
        } else if (holder instanceof ClubCardUsedTitleItem.ViewHolder) {
            getItem(position).onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mClubCardStamp.size();
    }

    public Stamp getItem(int position) {
        return mClubCardStamp.get(position);
    }

    /**
     * The type numbers must stay in step with the cases in onCreateViewHolder. If a subclass
     * declares a narrower holder type, an entry whose type points at the wrong holder fails with a
     * ClassCastException when it is bound.
     */
    public static abstract class Stamp<ViewHolder extends RecyclerView.ViewHolder> {
        public abstract int getViewType();
        public static final int VIEW_TYPE_STAMP = 1;
        public static final int VIEW_TYPE_USED_TITLE = 2;
        public static final int VIEW_TYPE_USED = 3;

        /**
         * Does nothing unless a subclass overrides it.
         */
        public void onBindViewHolder(ViewHolder holder, int position) {}

        public interface OnItemClickListener {
            void onItemClick(View view);
        }
    }
}
