/*
 * Shows one club card: its name, an owned/target stamp count, its description, and one list
 * holding the card's stamps, then a title row, then the cards already used. The card id comes from
 * the "club_company_id" argument, configModel() asks ClubViewModel for that card's details, and
 * the observer fills the text views and builds the list items. Stamp rows and used-card rows share
 * one adapter and backing list, so their order is set by the order of the calls in the SUCCESS
 * branch.
 */
package com.norriza.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubCardDetailsResponse;
import com.norriza.ui.adapter.ClubCardStampsAdapter;
import com.norriza.ui.adapter.club.ClubCardStampItem;
import com.norriza.ui.adapter.club.ClubCardUsedItem;
import com.norriza.ui.adapter.club.ClubCardUsedTitleItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.club.viewmodel.ClubViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClubCardDetailsFragment extends CraftyFragment {

  /**
   * Falls back to 0 when the argument is missing, and that value is still sent in the details
   * request.
   */
  long cardId;

  private TextView cardName;
  private TextView cardStamps;
  private TextView description;

  private RecyclerView recyclerStamps;

  /**
   * Backs the adapter directly; it is changed in place, followed by notifyDataSetChanged, and
   * never replaced.
   */
  private List<ClubCardStampsAdapter.Stamp> mItemsStamps;
  private ClubCardStampsAdapter mAdapterStamps;
  private LinearLayoutManager linearLayoutManagerStamps;

  private ClubViewModel mModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(false);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_club_card_details, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initArguments();
    initLayout(view);
    configViews(view);
    configModel();
  }

  @Override
  public void onDestroyView() {
    mModel.getTransactionsResponse().removeObservers(this);
    mModel.getTransactionsDetailsResponse().removeObservers(this);
    super.onDestroyView();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void initArguments() {
    cardId = getArguments().getLong("club_company_id", 0L);
  }

  private void initLayout(View view) {
    cardName = (TextView) view.findViewById(R.id.card_name);
    cardStamps = (TextView) view.findViewById(R.id.card_stamps);
    description = (TextView) view.findViewById(R.id.description);
    recyclerStamps = (RecyclerView) view.findViewById(R.id.recycler_stamps);
  }

  private void configViews(View view) {

    // Recycler view.
    linearLayoutManagerStamps = new LinearLayoutManager(getContext());
    recyclerStamps.setLayoutManager(linearLayoutManagerStamps);
    mItemsStamps = new ArrayList<>();
    mAdapterStamps = new ClubCardStampsAdapter(mItemsStamps);
    recyclerStamps.setAdapter(mAdapterStamps);
  }

  public void ShowList() {
  }

  private void configModel() {
    mModel = ViewModelProviders.of(this).get(ClubViewModel.class);
    // Observed with the view's lifecycle owner, so it stops when the view is destroyed, and a new
    // observer is attached when the view is created again.
    mModel.getCardDetailsResponse().observe(getViewLifecycleOwner(), response -> {
      switch (response.status) {
        case LOADING:
          showLoading();
          break;
        case SUCCESS:
          if (response.data != null) {
            // Name.
            if (response.data.getName() != null) {
              cardName.setText(response.data.getName());
            }

            // Stamps.
            if (response.data.getStampsOwned() != null && response.data.getStampsTarget() != null) {
              // Both counts must be present. With 3 owned out of 10 the text is "3 / 10", with
              // digits formatted in the device locale.
              cardStamps.setText(String.format(Locale.getDefault(), "%d / %d", response.data.getStampsOwned(), response.data.getStampsTarget()));
            }

            // Description.
            if (response.data.getDescription() != null) {
              description.setText(response.data.getDescription());
            }

            // Stamps list.
            if (response.data.getStamps() != null && response.data.getStamps().size() > 0) {
              // A non-empty stamp list replaces the list's contents; an empty or missing one
              // leaves the list as it was.
              List<ClubCardStampsAdapter.Stamp> items = buildItemsStamps(response.data);
              addItemsStamps(items);
            }

            // The title row is added after the stamps and before the used cards, even when no used
            // cards follow.
            ClubCardUsedTitleItem item = new ClubCardUsedTitleItem();
            mItemsStamps.add(item);
            mAdapterStamps.notifyDataSetChanged();

            // Cards used list.
            if (response.data.getCardsUsed() != null && response.data.getCardsUsed().size() > 0) {
              List<ClubCardStampsAdapter.Stamp> itemsUsed = buildItemsUsed(response.data);
              addItemsUsed(itemsUsed);
            }

            showContent();
          }
          break;
        case ERROR:
          onModelError(response.code, response.message);
          break;
      }
    });
    mModel.cardDetails(cardId);
  }

  private List<ClubCardStampsAdapter.Stamp> buildItemsStamps(ClubCardDetailsResponse response) {
    List<ClubCardStampsAdapter.Stamp> items = new ArrayList<>();
    for (ClubCardDetailsResponse.Stamps stamp : response.getStamps()) {
      items.add(new ClubCardStampItem(stamp, this));
    }
    return items;
  }

  private void addItemsStamps(List<ClubCardStampsAdapter.Stamp> items) {
    // Clearing first puts the stamps at the start of the list; this runs before the title and
    // used-card rows are added.
    mItemsStamps.clear();
    mItemsStamps.addAll(items);
    mAdapterStamps.notifyDataSetChanged();
  }

  private List<ClubCardStampsAdapter.Stamp> buildItemsUsed(ClubCardDetailsResponse response) {
    List<ClubCardStampsAdapter.Stamp> items = new ArrayList<>();
    for (ClubCardDetailsResponse.CardsUsed cardUsed : response.getCardsUsed()) {
      items.add(new ClubCardUsedItem(cardUsed, this));
    }
    return items;
  }

  private void addItemsUsed(List<ClubCardStampsAdapter.Stamp> items) {
    // Appends without clearing, so the used cards follow the stamps and the title row already in
    // the list.
    mItemsStamps.addAll(items);
    mAdapterStamps.notifyDataSetChanged();
  }
}
