package com.norriza.ui.pagseguro;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.PagSeguroNegotiationsResponse;
import com.norriza.ui.adapter.PagSeguroAdapter;

/**
 * List row for one negotiation. The row's tag holds the negotiation id, which PagSeguroFragment
 * reads on a tap.
 */
public class PagSeguroItem extends PagSeguroAdapter.Item<PagSeguroItem.ViewHolder> {

    private PagSeguroNegotiationsResponse.Negotiation negotiation;

    public PagSeguroItem(PagSeguroNegotiationsResponse.Negotiation negotiation) {
        this.negotiation = negotiation;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setTag(negotiation.getId());
        holder.name.setText(negotiation.getName());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
