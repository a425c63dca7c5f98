/*
 * Shows a searchable list of groups and occupations in one RecyclerView, backed by SineViewModel.
 * An empty search field lists all groups, and typing requests occupation autocomplete results.
 * Each observer rebuilds mItems only if the field is still in the matching state, so a late
 * response cannot overwrite the other list. Tapping a group opens SineSearchActivity, and tapping
 * an occupation opens SineProfileActivity, each with the chosen entry's fields as extras. The
 * group list is requested once, when the view is created.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SineGroupsResponse;
import com.norriza.data.network.model.response.SineOccupationsResponse;
import com.norriza.ui.adapter.SineAdapter;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineViewModel;

import java.util.ArrayList;
import java.util.List;

public class SineGroupFragment extends CraftyFragment {

    private RecyclerView recyclerView;
    private EditText editFilter;

    private SineAdapter mAdapter;
    private List<SineAdapter.Item> mItems;

    private SineViewModel mModel;

    /**
     * Latest results from each observer; they are stored even when the state of the field keeps
     * them from being shown.
     */
    private List<SineGroupsResponse> groups;
    private List<SineOccupationsResponse> occupations;

    public SineGroupFragment() {}

    @Override
    public void onDestroyView() {

        mModel.getSineGroupsResponse().removeObservers(this);
        mModel.getSineOccupationsAutoCompleteResponse().removeObservers(this);

        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sine_group, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initLayout(view);
        configViews(view);
        configModel();

    }

    private void initLayout(@NonNull final View view) {
        recyclerView = view.findViewById(R.id.sine_view);
        editFilter = view.findViewById(R.id.sine_search);
    }

    private void configViews(@NonNull final View view) {

        // The host must be an AppCompatActivity; this toolbar, carrying the group title, becomes
        // its action bar.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ssine_group_title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mItems = new ArrayList<>();
        mAdapter = new SineAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        // Each change issues a new request. Typing "ab" asks for autocomplete on "a" and then on
        // "ab", and clearing the field asks for the groups again.
        editFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Search occupations while text is entered, otherwise show all groups
                if (s.length() > 0)
                    mModel.getSineOccupationsAutoComplete(s.toString());
                else
                    mModel.getSineGroups();
            }
        });
    }

    private void configModel() {

        mModel = ViewModelProviders.of(SineGroupFragment.this).get(SineViewModel.class);

        // Both observers use the view lifecycle, so they stop receiving results once the view is
        // destroyed.
        mModel.getSineGroupsResponse().observe(getViewLifecycleOwner(), resource -> {
            // Null resources are ignored, and statuses other than SUCCESS and ERROR, such as
            // LOADING, pass through the switch without effect.
            if (resource == null) return;

            switch (resource.status) {
                case SUCCESS:
                    groups = resource.data;
                    // Group results that arrive after text was entered are dropped. This keeps
                    // them from replacing the occupation search results.
                    if (editFilter.getText().length() == 0) {
                        addGroups();

                        showContent();
                    }
                    break;

                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        mModel.getSineOccupationsAutoCompleteResponse().observe(getViewLifecycleOwner(), resource -> {
            if (resource == null) return;

            switch (resource.status) {
                case SUCCESS:
                    occupations = resource.data;
                    // This mirrors the group check: occupation results that arrive after the field
                    // was cleared are dropped, so they don't replace the group list.
                    if (editFilter.getText().length() > 0) {
                        addOccupations();

                        showContent();
                    }
                    break;

                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        mModel.getSineGroups();

    }

    /**
     * Rebuilds the list from groups. A null or empty list leaves it empty, and the adapter is
     * still notified so that the old rows disappear.
     */
    private void addGroups() {
        mItems.clear();

        if (groups != null) {
            if (groups.size() > 0) {
                for (final SineGroupsResponse group: groups) {
                    final SineAdapter.Item<SineGroupItem.ViewHolder> item = new SineGroupItem(group);
                    item.setListener(new SineAdapter.Item.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            Intent intent = new Intent(getActivity(), SineSearchActivity.class);
                            intent.putExtra("sine_group_id", group.getId());
                            intent.putExtra("sine_group_name", group.getName());
                            intent.putExtra("sine_group_description", group.getDescription());
                            intent.putExtra("sine_group_image", group.getImage().getAndroid());

                            startActivity(intent);
                        }
                    });
                    mItems.add(item);
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * The same rebuild as addGroups, applied to occupations; a tap opens SineProfileActivity with
     * the occupation id and name.
     */
    private void addOccupations() {
        mItems.clear();

        if (occupations != null) {
            if (occupations.size() > 0) {
                for (final SineOccupationsResponse occupation: occupations) {
                    final SineAdapter.Item<SineOccupationItem.ViewHolder> item = new SineOccupationItem(occupation);
                    item.setListener(new SineAdapter.Item.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            Intent intent = new Intent(getContext(), SineProfileActivity.class);
                            intent.putExtra("sine_occupation_id", occupation.getOccupationId());
                            intent.putExtra("sine_occupation_name", occupation.getName());

                            startActivity(intent);
                        }
                    });
                    mItems.add(item);
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

}
