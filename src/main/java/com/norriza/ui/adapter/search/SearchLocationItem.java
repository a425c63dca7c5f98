/*
 * Holds one saved address, with its coordinates and id, as a row of SearchLocationHireAdapter and
 * binds it to a row view. Binding writes a single formatted address line and hooks the row
 * container to the given fragment, which acts as the click listener, with the row position as the
 * tag. Getters expose the coordinates, the name and the address id. Street, number, city and state
 * are used only to build the displayed text.
 */
package com.norriza.ui.adapter.search;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.ui.adapter.SearchLocationHireAdapter;
import com.norriza.ui.search.SearchLocationHireFragment;

import java.util.Locale;

public class SearchLocationItem extends SearchLocationHireAdapter.Location<SearchLocationItem.ViewHolder> {


    private String streetname;

    private Integer streetnumber;

    private String city;

    private String state;

    private String name;

    private Double longitude;

    private Double latitude;

    private Long addressId;

    /**
     * Passed straight to setOnClickListener, so its type must implement View.OnClickListener; it
     * receives clicks on the row container.
     */
    private SearchLocationHireFragment fragment;


    public SearchLocationItem(String name, String streetname, Integer streetnumber, String city, String state,
                              Double latitude, Double longitude, Long addressId, SearchLocationHireFragment fragment) {
        this.name = name;
        this.streetname = streetname;
        this.streetnumber = streetnumber;
        this.city = city;
        this.state = state;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addressId = addressId;
        this.fragment = fragment;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // The text is set only when the inflated layout has the address view.
        if (holder.adress != null) {
            // Example: name "Home", street "Main St", number 12, city "Town" and state "ST" give
            // "(Home) Main St, 12 - Town - ST". The Integer number goes through %d, so the default
            // locale decides its digits.
            holder.adress.setText(String.format(Locale.getDefault(), "(%s) %s, %d - %s - %s",
                    this.name, this.streetname, this.streetnumber, this.city, this.state));
        }

        if (holder.item_location != null) {
            holder.item_location.setOnClickListener(fragment);
            // The position tag is refreshed on each bind because recycled views move between
            // positions.
            holder.item_location.setTag(position);
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView adress;
        public RelativeLayout item_location;

        public ViewHolder(View v) {
            super(v);
            adress = v.findViewById(R.id.adress);
            item_location = v.findViewById(R.id.item_location);
        }
    }

    public Double getLatitude() { return this.latitude; }

    public Double getLongitude() { return this.longitude; }

    public String getName() {
        return this.name;
    }

    public Long getAddressId() { return this.addressId; }

    @Override
    public int getViewType() {
        return 1;
    }
}
