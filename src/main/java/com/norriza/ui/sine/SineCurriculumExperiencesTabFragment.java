/*
 * Shows a tab listing the user's curriculum experiences and interests, and opens an edit activity
 * to add or change them. The view model is shared at activity scope. configModel subscribes to the
 * experiences response and requests it through refresh, which only fetches when the stored profile
 * flag is set. Each entry counts as an experience or an interest depending on its "n/a" company
 * and location values, and tapping one opens SineCurriculumEditActivity with the matching edit
 * type and id. An empty list triggers a single alert, shown either when the data arrives while the
 * tab is visible or later when setMenuVisibility reports it visible; returning from the edit
 * activity refreshes the list.
 */
package com.norriza.ui.sine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SineCurriculumExperienceResponse;
import com.norriza.data.network.model.response.SineCurriculumExperiencesResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.SineCurriculumAdapter;
import com.norriza.ui.adapter.sine.CurriculumExperienceItem;
import com.norriza.ui.adapter.sine.CurriculumInterestItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineCurriculumViewModel;

import java.util.ArrayList;
import java.util.List;

public class SineCurriculumExperiencesTabFragment extends CraftyFragment
        implements View.OnClickListener {

    /**
     * Taken from the activity's ViewModelProviders scope, so this tab shares the view model
     * instance with anything else in the activity using that scope.
     */
    private SineCurriculumViewModel mModel;

    /**
     * Backing list of mAdapter, refilled in place on each successful response.
     */
    private List<SineCurriculumAdapter.Item> mItems;
    private SineCurriculumAdapter mAdapter;
    private RecyclerView recyclerView;

    private LinearLayout noExperiencesView;
    private Button addExperienceButton;
    private Button addInterestButton;

    /**
     * True once a successful response has been handled and reset by refresh, so setMenuVisibility
     * does not alert about a list that simply hasn't loaded yet.
     */
    private boolean hasResponse;
    /**
     * Last value passed to setMenuVisibility, used as the tab's visibility when an empty result
     * arrives.
     */
    private boolean isVisible;
    /**
     * Limits the empty-list alert to once per created view.
     */
    private boolean hasShownAlert;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset on each view creation, so a recreated view starts unloaded and may show the alert
        // again.
        hasResponse = false;
        hasShownAlert = false;
        return inflater.inflate(R.layout.fragment_sine_curriculum_experiences, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLayout(view);
        configViews(view);
        configModel();
        showContent();
    }

    @Override
    public void onDestroyView() {
        mModel.getExperienceResponse().removeObservers(this);
        super.onDestroyView();
    }

    private void initLayout(View view) {
        recyclerView = view.findViewById(R.id.view_experiences);
        noExperiencesView = view.findViewById(R.id.no_experiences);
        addExperienceButton = view.findViewById(R.id.add_experience_btn);
        addInterestButton = view.findViewById(R.id.add_interest_btn);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result reloads the list, whatever the request or result code, including a
        // cancelled edit.
        refresh();
    }

    private void configViews(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mItems = new ArrayList<>();
        mAdapter = new SineCurriculumAdapter(mItems);
        recyclerView.setAdapter(mAdapter);

        DividerItemDecoration did = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(did);

        addExperienceButton.setOnClickListener(this);
        addInterestButton.setOnClickListener(this);
    }

    private void configModel() {
        mModel = ViewModelProviders.of(getActivity()).get(SineCurriculumViewModel.class);
        mModel.getExperiencesResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    if (resource.data != null) {
                        List<SineCurriculumAdapter.Item> items = new ArrayList<>();
                        // resource.data is cast to SineCurriculumExperiencesResponse before
                        // iterating its entries.
                        for (SineCurriculumExperienceResponse experience : ((SineCurriculumExperiencesResponse) resource.data).getExperiences()) {
                            SineCurriculumAdapter.Item item;
                            // An entry is an experience only when both company and location differ
                            // from "n/a"; if either is "n/a" it is an interest. For example,
                            // company "n/a" with any location opens the interest editor.
                            if (!experience.getCompany().equals("n/a") && !experience.getLocation().equals("n/a")) {
                                item = new CurriculumExperienceItem(experience);
                                item.setListener(new SineCurriculumAdapter.Item.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View v) {
                                        editExperience(experience.getId());
                                    }
                                });
                            } else {
                                item = new CurriculumInterestItem(experience);
                                item.setListener(new SineCurriculumAdapter.Item.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View v) {
                                        editInterest(experience.getId());
                                    }
                                });
                            }
                            items.add(item);
                        }
                        // Items are built in a temporary list and then swapped in, so the adapter
                        // is only notified once the full list is ready.
                        mItems.clear();
                        mItems.addAll(items);
                        mAdapter.notifyDataSetChanged();
                    }

                    hasResponse = true;
                    // Within this code, the add buttons are enabled only here, after a successful
                    // response.
                    addExperienceButton.setEnabled(true);
                    addInterestButton.setEnabled(true);

                    if (mAdapter.getItemCount() > 0) {
                        noExperiencesView.setVisibility(View.GONE);
                    } else {
                        noExperiencesView.setVisibility(View.VISIBLE);
                        // The alert is shown immediately only if the tab is currently visible;
                        // otherwise setMenuVisibility shows it later.
                        if (isVisible) {
                            alertEmpty();
                        }
                    }
                    showContent();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    // Every error shows the same user-not-found toast in addition to onModelError,
                    // whatever the actual cause.
                    showToast(getString(R.string.ssine_curriculum_user_not_found));
                    break;
            }
        });

        // Initial load, made after the observer is registered so the response is received.
        refresh();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        this.isVisible = menuVisible;
        // mAdapter may still be null if this runs before configViews, hence the check; the alert
        // needs a loaded, empty list and a visible tab.
        if (isVisible && hasResponse && mAdapter != null && mAdapter.getItemCount() == 0) {
            alertEmpty();
        }
    }

    private void refresh() {
        // Without the profile flag nothing is fetched and hasResponse is left unchanged.
        if (PreferencesHelper.getHasSineProfile()) {
            hasResponse = false;
            mModel.getExperiences(PreferencesHelper.getUserId());
        }
    }

    private void alertEmpty() {
        if (hasShownAlert) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sdialog_title);
        // The OK button has no action beyond dismissing the dialog.
        builder.setMessage(R.string.ssine_experience_no_experiences_interests_alert).setCancelable(true).setPositiveButton(R.string.sdialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        hasShownAlert = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_experience_btn:
                addExperience();
                break;
            case R.id.add_interest_btn:
                addInterest();
                break;
        }
    }

    /**
     * No id is passed, which opens the edit activity to create a new entry. All four launch
     * methods use request code 74, which onActivityResult does not check.
     */
    private void addExperience() {
        Intent intent = new Intent(getContext(), SineCurriculumEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("sine_curriculum_edit", SineCurriculumEditActivity.EDIT_TYPE.EXPERIENCE);
        intent.putExtras(bundle);

        startActivityForResult(intent, 74);
    }

    private void addInterest() {
        Intent intent = new Intent(getContext(), SineCurriculumEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("sine_curriculum_edit", SineCurriculumEditActivity.EDIT_TYPE.INTEREST);
        intent.putExtras(bundle);

        startActivityForResult(intent, 74);
    }

    /**
     * Interests and experiences pass their id under the same "sine_curriculum_experience_id" key;
     * only the edit type tells them apart.
     */
    private void editExperience(Long id) {
        Intent intent = new Intent(getContext(), SineCurriculumEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("sine_curriculum_edit", SineCurriculumEditActivity.EDIT_TYPE.EXPERIENCE);
        bundle.putLong("sine_curriculum_experience_id", id);
        intent.putExtras(bundle);

        startActivityForResult(intent, 74);
    }

    private void editInterest(Long id) {
        Intent intent = new Intent(getContext(), SineCurriculumEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("sine_curriculum_edit", SineCurriculumEditActivity.EDIT_TYPE.INTEREST);
        bundle.putLong("sine_curriculum_experience_id", id);
        intent.putExtras(bundle);

        startActivityForResult(intent, 74);
    }
}
