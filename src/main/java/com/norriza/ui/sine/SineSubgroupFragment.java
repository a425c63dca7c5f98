/*
 * Shows the subgroups of one group given in the fragment arguments, under a header with the
 * group's name, description and image, and switches to occupation search results while the filter
 * field has text. onViewCreated reads the arguments, binds the views, and builds the list and the
 * text watcher. It then creates the SineViewModel, observes its two response streams and requests
 * the subgroups. Each successful response rebuilds the shared item list. Tapping a subgroup opens
 * SineOccupationFragment in the content container, and tapping an occupation starts
 * SineProfileActivity.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SineOccupationsResponse;
import com.norriza.data.network.model.response.SineSubgroupsResponse;
import com.norriza.ui.adapter.SineAdapter;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineViewModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SineSubgroupFragment extends CraftyFragment {

    private SineViewModel mModel;
    private RecyclerView recyclerView;
    private EditText editFilter;

    private RelativeLayout groupLayout;
    private TextView description;
    private TextView name;
    private ImageView image;

    /**
     * mItems holds the same list object that was passed to the SineAdapter constructor, so both
     * add methods clear and refill it rather than reassigning it, then call notifyDataSetChanged.
     */
    private SineAdapter mAdapter;
    private List<SineAdapter.Item> mItems;

    /**
     * Copied from the fragment arguments in initArguments; groupId goes with every subgroup and
     * autocomplete request sent from this screen.
     */
    private String groupName;
    private String groupDescription;
    private String groupImage;
    private Long groupId;

    /**
     * Last successful payloads from the two response streams; they stay null until the first
     * SUCCESS, and the add methods treat null like an empty list.
     */
    private List<SineSubgroupsResponse> subgroups;
    private List<SineOccupationsResponse> occupations;

    @Override
    public void onDestroyView() {
        mModel.getSineSubgroupsResponse().removeObservers(this);
        mModel.getSineOccupationsAutoCompleteResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sine_subgroup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: arguments and views must be set before configViews fills the header and
        // builds the adapter. configModel comes last because its observers rebuild mItems through
        // mAdapter and its final call starts the first load.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    private void initArguments() {
        // getArguments() must be non-null here. A missing long key yields 0 and a missing string
        // key yields null; a null image is skipped in configViews, and a null name or description
        // leaves that text view empty.
        groupId = getArguments().getLong("sine_group_id");
        groupName = getArguments().getString("sine_group_name");
        groupImage = getArguments().getString("sine_group_image");
        groupDescription = getArguments().getString("sine_group_description");
    }

    private void initLayout(View view) {
        recyclerView = view.findViewById(R.id.sine_view);
        editFilter = view.findViewById(R.id.sine_search);
        groupLayout = view.findViewById(R.id.group_layout);
        description = view.findViewById(R.id.group_description);
        name = view.findViewById(R.id.group_name);
        image = view.findViewById(R.id.group_image);
    }

    private void configViews(View view) {
        // The casts below require the hosting activity to be an AppCompatActivity; the toolbar
        // becomes its action bar with an up arrow, and requireNonNull fails at once if no action
        // bar was set.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ssine_subgroup_title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        name.setText(groupName);
        description.setText(groupDescription);
        // Picasso loads the image asynchronously into the header; with no URL the image view keeps
        // whatever its layout gives it.
        if (groupImage != null)
            Picasso.get().load(groupImage).into(image);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mItems = new ArrayList<>();
        mAdapter = new SineAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        // mModel is assigned later, in configModel, so this watcher relies on text changes
        // happening only after onViewCreated has finished.
        editFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even one character, switches to occupation autocomplete. For
                // example, typing "ab" and then deleting both characters requests autocomplete for
                // "a", "ab" and "a" again, then requests subgroups once the field is empty.
                if (s.length() > 0) {
                    mModel.getSineOccupationsAutoComplete(s.toString(), groupId);
                }
                else {
                    mModel.getSineSubgroups(groupId);
                }
            }
        });
    }

    private void configModel() {
        // ViewModelProviders.of(this) scopes the model to this fragment, so it outlives view
        // recreation as long as the fragment itself stays.
        mModel = ViewModelProviders.of(this).get(SineViewModel.class);

        // Observed with the view lifecycle owner, so delivery stops when the view is destroyed;
        // statuses other than SUCCESS and ERROR fall through the switch and change nothing on
        // screen.
        mModel.getSineSubgroupsResponse().observe(getViewLifecycleOwner(), resource -> {
            if (resource == null) return;

            switch (resource.status) {
                case SUCCESS:
                    subgroups = resource.data;
                    addSubgroups();
                    showContent();
                    // A subgroup result always brings the group header back, including after a
                    // search has hidden it.
                    groupLayout.setVisibility(View.VISIBLE);
                    break;

                case ERROR:
                    // Errors leave the current list and header as they are; handling goes to the
                    // base fragment's onModelError.
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        mModel.getSineOccupationsAutoCompleteResponse().observe(getViewLifecycleOwner(), resource -> {
            if (resource == null) return;

            switch (resource.status) {
                case SUCCESS:
                    occupations = resource.data;
                    // The field is re-checked because the response can arrive after the user
                    // cleared it. For example, type "a" and then delete it: the autocomplete for
                    // "a" and the subgroup request are both in flight. A late occupation result
                    // must not replace the subgroup list, so only the header is restored.
                    if (editFilter.getText().length() > 0) {
                        addOccupations();
                        showContent();
                        groupLayout.setVisibility(View.GONE);
                    }
                    else {
                        groupLayout.setVisibility(View.VISIBLE);
                    }
                    break;

                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // Initial load, sent only after both observers are attached.
        mModel.getSineSubgroups(groupId);
    }

    private void addSubgroups() {
        mItems.clear();
        // A null or empty result still clears the list and notifies, so stale rows from the other
        // mode disappear.
        if (subgroups != null && subgroups.size() > 0) {
            for (SineSubgroupsResponse subgroup : subgroups) {
                SineAdapter.Item<SineSubgroupItem.ViewHolder> item = new SineSubgroupItem(subgroup);
                // The listener captures this iteration's subgroup, so each row opens its own
                // subgroup.
                item.setListener(new SineAdapter.Item.OnItemClickListener() {
                    @Override
                    public void onItemClick(View child) {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        SineOccupationFragment fragment = new SineOccupationFragment();
                        Bundle arguments = new Bundle();
                        arguments.putLong("sine_subgroup_id", subgroup.getId());
                        arguments.putString("sine_subgroup_name", subgroup.getName());
                        fragment.setArguments(arguments);
                        // Replaces whatever is in the activity's R.id.content container. With
                        // addToBackStack, Back returns here, and the rebuilt view runs configModel
                        // again and reloads the subgroups.
                        ft.replace(R.id.content, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                });
                mItems.add(item);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void addOccupations() {
        mItems.clear();
        if (occupations != null && occupations.size() > 0) {
            for (SineOccupationsResponse occupation : occupations) {
                SineAdapter.Item<SineOccupationItem.ViewHolder> item = new SineOccupationItem(occupation);
                item.setListener(new SineAdapter.Item.OnItemClickListener() {
                    @Override
                    public void onItemClick(View child) {
                        // Occupation rows leave this screen entirely, passing the occupation id
                        // and name as extras to SineProfileActivity.
                        Intent intent = new Intent(getContext(), SineProfileActivity.class);
                        intent.putExtra("sine_occupation_id", occupation.getOccupationId());
                        intent.putExtra("sine_occupation_name", occupation.getName());
                        startActivity(intent);
                    }
                });
                mItems.add(item);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
