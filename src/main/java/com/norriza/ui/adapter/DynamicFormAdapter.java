/*
 * Builds a form in a RecyclerView from a list of question entries, one row per entry. Each Item
 * reports one of nine view types, and onCreateViewHolder maps each type to a holder class and one
 * of three layouts. Types 1–3 use item_dynamic_form1, 4–6 use item_dynamic_form2, and 7–9 use
 * item_dynamic_form3, each set covering one-option, multi-option and input rows. The entry at a
 * position then binds its own holder. The base Item bind makes the row forward clicks to an
 * optional listener. Entries also expose the form id, question text, form type and answer strings.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.dynamicform.Input1;
import com.norriza.ui.adapter.dynamicform.Input2;
import com.norriza.ui.adapter.dynamicform.Input3;
import com.norriza.ui.adapter.dynamicform.MultiOption1;
import com.norriza.ui.adapter.dynamicform.MultiOption2;
import com.norriza.ui.adapter.dynamicform.MultiOption3;
import com.norriza.ui.adapter.dynamicform.OneOption1;
import com.norriza.ui.adapter.dynamicform.OneOption2;
import com.norriza.ui.adapter.dynamicform.OneOption3;

import java.util.List;

public class DynamicFormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Every element must be non-null; there is no footer mapping here.
     */
    private List<Item> mItems;

    public DynamicFormAdapter(List<Item> items) {
        mItems = items;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Three holder classes share each layout, so a layout change affects all three rows of its
        // group. RecyclerView pools holders per view type, which keeps, for example, a OneOption1
        // holder from being handed to a type 2 row even though both inflate item_dynamic_form1.
        switch (viewType) {
            case Item.VIEW_TYPE_ONE_OPTION1:
                return new OneOption1.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_form1, parent, false));
            case Item.VIEW_TYPE_MULTI_OPTIONS1:
                return new MultiOption1.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_form1, parent, false));
            case Item.VIEW_TYPE_INPUT1:
                return new Input1.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_form1, parent, false));
            case Item.VIEW_TYPE_ONE_OPTION2:
                return new OneOption2.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_form2, parent, false));
            case Item.VIEW_TYPE_MULTI_OPTIONS2:
                return new MultiOption2.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_form2, parent, false));
            case Item.VIEW_TYPE_INPUT2:
                return new Input2.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_form2, parent, false));
            case Item.VIEW_TYPE_ONE_OPTION3:
                return new OneOption3.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_form3, parent, false));
            case Item.VIEW_TYPE_MULTI_OPTIONS3:
                return new MultiOption3.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_form3, parent, false));
            case Item.VIEW_TYPE_INPUT3:
                return new Input3.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_form3, parent, false));
            // Any type outside 1–9 reaches this branch.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding is handed to the entry with no holder-type check; the entry must expect the
        // holder created for its own view type.
        getItem(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public Item getItem(int pos){
        return mItems.get(pos);
    }

    /**
     * The view type chooses both the layout group (1–3, 4–6 or 7–9) and the row kind within it.
     */
    public static abstract class Item<ViewHolder extends RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_ONE_OPTION1 = 1;
        public static final int VIEW_TYPE_MULTI_OPTIONS1 = 2;
        public static final int VIEW_TYPE_INPUT1 = 3;
        public static final int VIEW_TYPE_ONE_OPTION2 = 4;
        public static final int VIEW_TYPE_MULTI_OPTIONS2 = 5;
        public static final int VIEW_TYPE_INPUT2 = 6;
        public static final int VIEW_TYPE_ONE_OPTION3 = 7;
        public static final int VIEW_TYPE_MULTI_OPTIONS3 = 8;
        public static final int VIEW_TYPE_INPUT3 = 9;

        /**
         * The remaining abstract accessors supply the entry's id, question, type string and answer
         * options.
         */
        public abstract long getFormId();

        public abstract String getformQuestion();

        public abstract String getFormType();

        /**
         * The strings offered as answers for this question.
         */
        public abstract List<String> getFormAnswers();

        public abstract int getViewType();

        /**
         * Consulted at click time; null means clicks do nothing.
         */
        protected OnItemClickListener mListener;

        /**
         * Subclasses that override this must call super to keep the row click forwarding.
         */
        public void onBindViewHolder(ViewHolder holder){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onItemClick(v);
                }
            });
        }

        public OnItemClickListener getListener() {
            return mListener;
        }

        public void setListener(OnItemClickListener listener) {
            this.mListener = listener;
        }

        public interface OnItemClickListener{
            void onItemClick(View v);
        }
    }
}
