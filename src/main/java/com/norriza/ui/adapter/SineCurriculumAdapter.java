/*
 * Renders a curriculum as a RecyclerView of Item rows in eight kinds (phone, e-mail, experience,
 * academic, course, region, location, interest). Each kind has its own holder class and layout.
 * The adapter asks the item for its code, inflates the matching layout, and passes the holder and
 * position back to that item. In this Item base the binding method is abstract, so every concrete
 * row must supply it. The base sets no click handler; it only stores a listener that subclasses
 * can fetch through getListener and attach while binding. The list is kept by reference, so the
 * caller must notify the adapter after changing it.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.sine.CurriculumAcademicItem;
import com.norriza.ui.adapter.sine.CurriculumCourseItem;
import com.norriza.ui.adapter.sine.CurriculumEmailItem;
import com.norriza.ui.adapter.sine.CurriculumExperienceItem;
import com.norriza.ui.adapter.sine.CurriculumInterestItem;
import com.norriza.ui.adapter.sine.CurriculumLocationItem;
import com.norriza.ui.adapter.sine.CurriculumPhoneItem;
import com.norriza.ui.adapter.sine.CurriculumRegionItem;

import java.util.List;

public class SineCurriculumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Positions index straight into this list, and its size is the row count.
     */
    private List<Item> mItems;

    public SineCurriculumAdapter(List<Item> items) {
        mItems = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item's code picks the pair of layout and holder class. For example, an item whose
        // getViewType returns 3 gets the experience layout inside a CurriculumExperienceItem
        // holder, and it is later handed that same holder to bind. Codes outside 1–8 reach the
        // default branch.
        switch (viewType) {
            case Item.VIEW_TYPE_PHONE:
                return new CurriculumPhoneItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_curriculum_contact_phone, parent, false));
            case Item.VIEW_TYPE_EMAIL:
                return new CurriculumEmailItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_curriculum_contact_email, parent, false));
            case Item.VIEW_TYPE_EXPERIENCE:
                return new CurriculumExperienceItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_curriculum_experience, parent, false));
            case Item.VIEW_TYPE_ACADEMIC:
                return new CurriculumAcademicItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_curriculum_academics, parent, false));
            case Item.VIEW_TYPE_COURSE:
                return new CurriculumCourseItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_curriculum_course, parent, false));
            case Item.VIEW_TYPE_REGION:
                return new CurriculumRegionItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_curriculum_region, parent, false));
            case Item.VIEW_TYPE_LOCATION:
                return new CurriculumLocationItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_curriculum_location, parent, false));
            case Item.VIEW_TYPE_INTEREST:
                return new CurriculumInterestItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sine_curriculum_interest, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item at this position is the one whose code chose the holder, so its implementation
        // can rely on receiving a holder of its own type.
        mItems.get(position).onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView calls this before creating or reusing a holder, so each item's code decides
        // the holder it will be bound with.
        return mItems.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static abstract class Item<ViewHolder extends RecyclerView.ViewHolder> {
        /**
         * These codes are the keys of the switch above and must stay distinct. A new row kind
         * needs its own code here, a case there and a holder class.
         */
        public static final int VIEW_TYPE_PHONE = 1;
        public static final int VIEW_TYPE_EMAIL = 2;
        public static final int VIEW_TYPE_EXPERIENCE = 3;
        public static final int VIEW_TYPE_ACADEMIC = 4;
        public static final int VIEW_TYPE_COURSE = 5;
        public static final int VIEW_TYPE_REGION = 6;
        public static final int VIEW_TYPE_LOCATION = 7;
        public static final int VIEW_TYPE_INTEREST = 8;

        /**
         * Not read by the base class. A subclass must attach it in its own onBindViewHolder for
         * clicks to reach it.
         */
        protected OnItemClickListener mListener;

        public abstract int getViewType();
        /**
         * Abstract here, so every row kind has to bind its own views and wire its own clicks.
         */
        public abstract void onBindViewHolder(@NonNull ViewHolder holder, int position);

        /**
         * Lets subclass binding code or outside callers read the listener that is currently set,
         * which may be null.
         */
        public OnItemClickListener getListener() {
            return mListener;
        }

        public void setListener(OnItemClickListener listener) {
            mListener = listener;
        }

        public interface OnItemClickListener {
            void onItemClick(View view);
        }
    }
}
