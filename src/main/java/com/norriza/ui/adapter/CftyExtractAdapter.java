/*
 * Lists extract rows and lets loading rows sit among them. A null entry in the list stands for a
 * loading row: it maps to type 5, gets the loading layout with a progress bar, and binding only
 * sets that bar spinning. Non-null entries report their own type and fill their own holder, so the
 * adapter only routes between them.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.cfty.CftyExtractItem;

import java.util.List;

public class CftyExtractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Extract> mCftyExtract;

    public CftyExtractAdapter(List<Extract> cftyExtract) {
        mCftyExtract = cftyExtract;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading marker. For example, the list [a, b, null] gives three rows,
        // and the third is a spinner.
        if (mCftyExtract.get(position) != null) {
            return mCftyExtract.get(position).getViewType();
        }
        return Extract.VIEW_TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case Extract.VIEW_TYPE_CFTY_EXTRACT:
                return new CftyExtractItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_cfty_extract, parent, false));
            case Extract.VIEW_TYPE_FOOTER:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branching on the holder class, not the entry, means a null entry is never called. Nulls
        // yield type 5 and so a ProgressViewHolder, which takes the else branch.
        if (holder instanceof CftyExtractItem.ViewHolder) {
            getItem(position).onBindViewHolder(holder, position);
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mCftyExtract.size();
    }

    /**
     * Returns null at a loading position, so callers must check the result before using it.
     */
    public Extract getItem(int position) {
        return mCftyExtract.get(position);
    }

    public static abstract class Extract<ViewHolder extends RecyclerView.ViewHolder> {
        public abstract int getViewType();
        public static final int VIEW_TYPE_CFTY_EXTRACT = 1;
        public static final int VIEW_TYPE_FOOTER = 5;

        /**
         * Empty by default. Subclasses override it to fill their own holder.
         */
        public void onBindViewHolder(ViewHolder holder, int position) {}

        public interface OnItemClickListener {
            void onItemClick(View view);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        /**
         * The bar is found once, when the holder is made, so each bind only switches it to
         * indeterminate mode.
         */
        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }
}
