/*
 * Shows a transaction list in a RecyclerView, appending a loading spinner wherever the list holds
 * null. Positions flow through three steps. getItemViewType maps an entry to 1 or 5,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either lets the
 * Transaction bind its own ClubTransactionItem holder or just starts the spinner. All three read
 * the same caller-owned list, so its size and contents decide the row count.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.club.ClubTransactionItem;

import java.util.List;

public class ClubTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Null entries stand for the footer row and are never bound as transactions.
     */
    private List<Transaction> mClubTransaction;

    public ClubTransactionAdapter(List<Transaction> mClubTransaction) {
        this.mClubTransaction = mClubTransaction;
    }

    /**
     * Falls back to 5, matching Transaction.VIEW_TYPE_FOOTER; for example, a two-element list [t,
     * null] yields types t.getViewType() and 5.
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading footer
        return mClubTransaction.get(position) != null ? mClubTransaction.get(position).getViewType(): 5;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Layout and holder are chosen together, and RecyclerView recycles holders per view type,
        // so a footer holder is never reused for a transaction row.
        switch (viewType) {
            case Transaction.VIEW_TYPE_TRANSACTION:
                return new ClubTransactionItem.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_transaction, parent, false));
            case Transaction.VIEW_TYPE_FOOTER:
                return new ClubTransactionAdapter.ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Testing the holder class first means getItem is only dereferenced at non-null positions.
        if (holder instanceof ClubTransactionItem.ViewHolder){
            getItem(position).onBindViewHolder(holder, position);
        }else if (holder instanceof ClubTransactionAdapter.ProgressViewHolder) {
            ((ClubTransactionAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mClubTransaction.size();
    }

    /**
     * Can return null where the footer sits.
     */
    public Transaction getItem(int position){
        return mClubTransaction.get(position);
    }

    /**
     * Subclasses report their row type and bind the typed holder; the base bind does nothing.
     */
    public static abstract class Transaction<ViewHolder extends RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_FOOTER = 5;

        public static final int VIEW_TYPE_TRANSACTION = 1;

        public abstract int getViewType();

        public void onBindViewHolder(ViewHolder holder, int position){
        }

        public interface OnItemClickListener{
            void onItemClick(View v);
        }
    }

    /**
     * Finds progressBar1 once when the loading layout is inflated.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
