/*
 * A screen listing the occupations of one subgroup, named by the fragment arguments, with a text
 * filter. Setup reads the arguments, binds the views, wires the toolbar, adapter and filter
 * watcher, then subscribes to the view model and requests the occupations. A successful response
 * is kept in searchData, and refreshSearchData rebuilds mItems from it with only the names that
 * contain the filter text, ignoring case. The filter watcher reruns the same rebuild on every
 * edit. Tapping a row opens SineProfileActivity with that occupation's id and name.
 */
package com.norriza.ui.sine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SineOccupationsResponse;
import com.norriza.ui.adapter.SineAdapter;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SineOccupationFragment extends CraftyFragment{

  Toolbar toolbar;
  private LinearLayout groupLayout;
  private RecyclerView recyclerView;
  private EditText editFilter;
  private TextView occupationGroup;

  private SineViewModel mModel;
  private SineAdapter mAdapter;
  private List<SineAdapter.Item> mItems;

  private List<SineOccupationsResponse> searchData;

  private String cboSubgroupName;
  private Long cboSubgroupId;

  @Override
  public void onDestroyView() {
    mModel.getSineOccupationsResponse().removeObservers(this);
    super.onDestroyView();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_sine_occupation, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The order matters: configViews needs the arguments and views set up first, and configModel
    // comes last so its callback finds the adapter and mItems ready.
    initArguments();
    initLayout(view);
    configViews(view);
    configModel();

  }

  private void initArguments() {
    cboSubgroupName = getArguments().getString("sine_subgroup_name");
    // Yields 0 if the argument is missing.
    cboSubgroupId = getArguments().getLong("sine_subgroup_id");
  }

  private void initLayout(View v) {
    toolbar = v.findViewById(R.id.toolbar);
    groupLayout = v.findViewById(R.id.group_layout);
    recyclerView = v.findViewById(R.id.sine_view);
    editFilter = v.findViewById(R.id.sine_search);
    occupationGroup = v.findViewById(R.id.group_name);
  }

  private void configViews(View v) {

    Toolbar toolbar = v.findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.ssine_occupation_title);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

    occupationGroup.setText(cboSubgroupName);

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // refreshSearchData clears and refills this same list and then notifies the adapter, so it is
    // filled in place rather than replaced.
    mItems = new ArrayList<>();
    mAdapter = new SineAdapter(mItems);
    recyclerView.setAdapter(mAdapter);

    editFilter.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Typing before any data arrives just leaves the list empty, because searchData is still
        // null.
        refreshSearchData();
        showContent();
        // The subgroup header is hidden while a filter is typed and shown again when the text is
        // empty.
        if (s.length() > 0) {
          groupLayout.setVisibility(View.GONE);
        } else {
          groupLayout.setVisibility(View.VISIBLE);
        }
      }
    });

  }

  private void configModel() {
    mModel = ViewModelProviders.of(this).get(SineViewModel.class);

    mModel.getSineOccupationsResponse().observe(getViewLifecycleOwner(), resource -> {
      // A null resource is ignored, leaving the current list as it is.
      if (resource == null) return;

      switch (resource.status) {
        case SUCCESS:
          searchData = resource.data;
          refreshSearchData();
          showContent();
          break;
        case LOADING:
          showLoading();
          break;
        case ERROR:
          onModelError(resource.code, resource.message);
          break;
        default:
          break;
      }
    });
    // The request is made after observe so the observer is registered before any result is posted.
    mModel.getSineOccupations(cboSubgroupId);
  }

  private void refreshSearchData() {
    // An empty filter matches every name, because contains("") is true.
    String search = editFilter.getText().toString().toLowerCase();
    mItems.clear();
    if (searchData != null && searchData.size() > 0) {
      for (SineOccupationsResponse occupation : searchData) {
        if (occupation.getName().toLowerCase().contains(search.toLowerCase())) {
          SineAdapter.Item<SineOccupationItem.ViewHolder> item = new SineOccupationItem(occupation);
          item.setListener(new SineAdapter.Item.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
              Intent i = new Intent(getContext(), SineProfileActivity.class);
              // Each listener captures its own loop variable, so every row opens its own
              // occupation.
              i.putExtra("sine_occupation_id", occupation.getOccupationId());
              i.putExtra("sine_occupation_name", occupation.getName());
              startActivity(i);
            }
          });
          mItems.add(item);
        }
      }
    }
    // The whole list is refreshed at once, since items may have been both removed and added.
    mAdapter.notifyDataSetChanged();
  }

}
