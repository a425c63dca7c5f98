package com.norriza.ui.sine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SineSubgroupsResponse;
import com.norriza.ui.adapter.SineAdapter;

/**
 * Single-name row for one subgroup in SineSubgroupFragment's list.
 */
public class SineSubgroupItem extends SineAdapter.Item<SineSubgroupItem.ViewHolder> {

  public static class ViewHolder extends RecyclerView.ViewHolder {
    public TextView name;

    public ViewHolder(View itemView) {
      super(itemView);
      name = itemView.findViewById(R.id.name);
    }
  }

  private String name;

  public SineSubgroupItem(SineSubgroupsResponse sineSubgroupsResponse) {
    this.name = sineSubgroupsResponse.getName();
  }

  @Override
  public int getViewType() {
    return 2;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder) {
    super.onBindViewHolder(holder);
    holder.name.setText(this.name);
  }
}
