/*
 * A list row showing one occupation name. The constructor copies the name and id from a
 * SineOccupationsResponse, and binding writes the name into the row's single TextView. getViewType
 * reports 3 for this row.
 */
package com.norriza.ui.sine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SineOccupationsResponse;
import com.norriza.ui.adapter.SineAdapter;

public class SineOccupationItem extends SineAdapter.Item<SineOccupationItem.ViewHolder> {

  public static class ViewHolder extends RecyclerView.ViewHolder {
    public TextView name;

    public ViewHolder(View itemView) {
      super(itemView);
      name = itemView.findViewById(R.id.name);
    }
  }

  private String name;
  private Long id;

  public SineOccupationItem(SineOccupationsResponse sineOccupationsResponse) {
    this.name = sineOccupationsResponse.getName();
    this.id = sineOccupationsResponse.getOccupationId();
  }

  @Override
  public int getViewType() {
    return 3;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder) {
    super.onBindViewHolder(holder);
    holder.name.setText(this.name);
  }
}
