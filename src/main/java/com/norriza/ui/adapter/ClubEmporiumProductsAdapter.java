/*
 * Shows a list of EmporiumProduct entries in a RecyclerView, where a null entry is drawn as a
 * loading-spinner footer. getItemViewType asks each entry for its type, or uses 5 for a null
 * entry. onCreateViewHolder turns that number into a layout and holder class. onBindViewHolder
 * then hands product holders back to the entry at that position so it fills its own row. The
 * adapter keeps the caller's list reference, so changes to that list show up here.
 */
package com.norriza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.club.ClubEmporiumProductItem;

import java.util.List;

public class ClubEmporiumProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Entries may be null; each null one occupies a row and becomes the footer.
     */
    private List<EmporiumProduct> mProduct;

    public ClubEmporiumProductsAdapter(List<EmporiumProduct> mProduct) {
        this.mProduct = mProduct;
    }

    /**
     * A null entry yields 5, the same value as VIEW_TYPE_FOOTER, so the footer case below is
     * chosen; for example, [product, product, null] gives types 1, 1, 5 when products report 1.
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading footer
        return mProduct.get(position) != null ? mProduct.get(position).getViewType() : 5;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts are inflated with attachToRoot false because RecyclerView attaches each row
        // view itself.
        switch (viewType) {
            case EmporiumProduct.VIEW_TYPE_EMPORIUM_PRODUCT:
                return new ClubEmporiumProductItem.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_emporium_product, parent, false));
            case EmporiumProduct.VIEW_TYPE_FOOTER:
                return new ClubEmporiumProductsAdapter.ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof test keeps footer holders away from getItem, whose entry at that position
        // is null.
        if (holder instanceof ClubEmporiumProductItem.ViewHolder){
            getItem(position).onBindViewHolder(holder, position);
        }else  if (holder instanceof ClubEmporiumProductsAdapter.ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mProduct.size();
    }

    /**
     * The result can be null at a footer position.
     */
    public EmporiumProduct getItem (int pos){
        return mProduct.get(pos);
    }

    /**
     * Each entry reports its own row type and binds its own holder; the type parameter fixes which
     * holder class a subclass receives, and the default bind does nothing.
     */
    public static abstract class EmporiumProduct<ViewHolder extends RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_EMPORIUM_PRODUCT = 1;

        public static final int VIEW_TYPE_FOOTER = 5;

        public abstract int getViewType();

        public void onBindViewHolder(ViewHolder holder, int position){
        }

        public interface OnItemClickListener{
            void onItemClick(View v);
        }
    }

    /**
     * Looks up progressBar1 once per holder, so binding only has to switch it to indeterminate
     * mode.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
