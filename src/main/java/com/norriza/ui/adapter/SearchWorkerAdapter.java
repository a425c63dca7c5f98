/*
 * Fills a RecyclerView from a caller-owned list of Worker entries. Each entry reports its own view
 * type and binds its own row, and a null entry becomes an indeterminate progress row.
 * getItemViewType chooses the type, onCreateViewHolder inflates item_search_worker for type 1 or
 * item_loading for type 5, and onBindViewHolder hands worker rows back to the entry at the same
 * position. The adapter keeps the caller's list by reference, so whoever adds or removes entries,
 * including the null footer, must also notify the adapter.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.search.SearchWorkerItem;

import java.util.List;

/**
 * Worker search results, in which a null entry stands for the loading footer of the next page.
 */
public class SearchWorkerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor stores the caller's reference without copying it, so the row count and
     * contents follow every later change the caller makes to that list.
     */
    private List<Worker> mWorkerItens;

    public SearchWorkerAdapter(List<Worker> items) {
        mWorkerItens = items;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry has no view type of its own, so it falls through to the footer type 5.
        if (mWorkerItens.get(position) != null)
            return mWorkerItens.get(position).getViewType();
        return Worker.VIEW_TYPE_FOOTER;
    }

    @Nullable
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only types 1 and 5 get a holder here, so a Worker subclass must report one of those two
        // values.
        switch (viewType) {
            case Worker.VIEW_TYPE_WORKER:
                return new SearchWorkerItem.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_search_worker, parent, false));
            case Worker.VIEW_TYPE_FOOTER:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not by view type: a worker holder is bound by the entry at
        // its position, and a footer holder only has its spinner set to indeterminate.
        if (holder instanceof SearchWorkerItem.ViewHolder) {
            getItem(position).onBindViewHolder(holder, position);
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mWorkerItens.size();
    }

    public Worker getItem(int position) {
        return mWorkerItens.get(position);
    }

    /**
     * Base for the list entries: a subclass returns VIEW_TYPE_WORKER or VIEW_TYPE_FOOTER from
     * getViewType and may override the empty bind.
     */
    public static abstract class Worker<ViewHolder extends RecyclerView.ViewHolder> {
        public static final int VIEW_TYPE_WORKER = 1;
        public static final int VIEW_TYPE_FOOTER = 5;

        public abstract int getViewType();

        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            // item_loading must contain a ProgressBar with id progressBar1; if it does not,
            // findViewById returns null and the later bind fails on it.
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }
}
