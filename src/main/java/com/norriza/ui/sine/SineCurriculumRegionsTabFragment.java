/*
 * Shows the user's curriculum regions as a tappable list, backed by a SineCurriculumViewModel that
 * is shared with the host activity. onViewCreated finds the views, wires the adapter and the add
 * button, then attaches an observer to the regions LiveData and asks for data through refresh.
 * Each SUCCESS rebuilds the rows in place, sets the add button and the empty view, and may raise a
 * one-time empty alert. The pager's setMenuVisibility calls feed isVisible, so the alert appears
 * either when data arrives while the tab is visible or when the tab becomes visible after an empty
 * result. Adding or editing opens SineCurriculumEditActivity for a result, and every return from
 * it triggers refresh.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SineCurriculumRegionResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.SineCurriculumAdapter;
import com.norriza.ui.adapter.sine.CurriculumRegionItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineCurriculumViewModel;

import java.util.ArrayList;
import java.util.List;

public class SineCurriculumRegionsTabFragment extends CraftyFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private LinearLayout noRegionsView;
    private Button addRegionButton;

    /**
     * The adapter is built with this very list, so it is changed in place (clear then addAll);
     * assigning a new list here would leave the adapter showing the old rows.
     */
    private List<SineCurriculumAdapter.Item> mItems;
    private SineCurriculumAdapter mAdapter;
    private SineCurriculumViewModel mModel;

    /**
     * True only after a SUCCESS has been handled since the last refresh, so setMenuVisibility
     * never raises the empty alert for data that has not loaded yet.
     */
    private boolean hasResponse = false;
    /**
     * Limits the empty alert to one showing per view; onCreateView resets it, so a rebuilt view
     * can alert again.
     */
    private boolean hasShownAlert = false;
    /**
     * Last value passed to setMenuVisibility; it starts false, so an empty result that arrives
     * before the tab is shown only reveals the empty view.
     */
    private boolean isVisible;

    public SineCurriculumRegionsTabFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment instance can outlive its view, so both flags are cleared for each new view
        // rather than carried over from the previous one.
        hasResponse = false;
        hasShownAlert = false;
        return inflater.inflate(R.layout.fragment_sine_curriculum_regions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the views must be found before configViews wires them, and configModel
        // runs last because its observer writes to the adapter and the button and refresh needs
        // mModel.
        initLayout(view);
        configViews(view);
        configModel();

        // Content is shown at once; when refresh does send a request, the observer's LOADING and
        // then SUCCESS or ERROR take over the screen state.
        showContent();
    }

    @Override
    public void onDestroyView() {
        mModel.getRegionResponse();
        super.onDestroyView();
    }

    @SuppressWarnings("ConstantConditions")
    private void initLayout(View view) {
        recyclerView = view.findViewById(R.id.view_regions);
        noRegionsView = view.findViewById(R.id.no_regions);
        addRegionButton = view.findViewById(R.id.add_region_btn);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return from the edit activity reloads the list, whatever the request or result
        // code, so a cancelled edit also refreshes.
        refresh();
    }

    private void configViews(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mItems = new ArrayList<>();
        mAdapter = new SineCurriculumAdapter(mItems);
        recyclerView.setAdapter(mAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        addRegionButton.setOnClickListener(this);
    }

    private void configModel() {
        // Scoped to the activity, so fragments of the same activity share one model; observing
        // with the view's lifecycle owner ties the observer to this view, and each new view adds
        // its own.
        mModel = ViewModelProviders.of(getActivity()).get(SineCurriculumViewModel.class);
        mModel.getRegionsResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    // Null data keeps the previous rows, but the steps below still mark
                    // hasResponse and update the button and empty view from the current count.
                    if (resource.data != null) {
                        List<SineCurriculumAdapter.Item> list = new ArrayList<>();
                        for (SineCurriculumRegionResponse region: resource.data.getRegions()) {
                            // Each item's listener captures its own region, so tapping a row opens
                            // the editor for that region's id.
                            SineCurriculumAdapter.Item<CurriculumRegionItem.ViewHolder> item = new CurriculumRegionItem(region);
                            item.setListener(new SineCurriculumAdapter.Item.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view) {
                                    editRegion(region.getId());
                                }
                            });
                            list.add(item);
                        }

                        mItems.clear();
                        mItems.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }

                    hasResponse = true;

                    // Adding is offered only while fewer than two regions exist: with 0 or 1 rows
                    // the button is enabled and visible; with 2 or more it is disabled and GONE,
                    // so it takes no space.
                    if (mAdapter.getItemCount() < 2) {
                        addRegionButton.setEnabled(true);
                        addRegionButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        addRegionButton.setEnabled(false);
                        addRegionButton.setVisibility(View.GONE);
                    }

                    // The empty view is hidden when there are rows and shown when the list is
                    // empty. An empty list also raises the alert, but only when this tab is visible.
                    if (mAdapter.getItemCount() > 0) {
                        noRegionsView.setVisibility(View.GONE);
                    }
                    else {
                        noRegionsView.setVisibility(View.VISIBLE);
                        if (isVisible)
                            alertEmpty();
                    }

                    showContent();
                    break;
                case ERROR:
                    // The base handler receives the code and message, then the user-not-found
                    // toast is shown for every kind of error.
                    onModelError(resource.code, resource.message);
                    showToast(getString(R.string.ssine_curriculum_user_not_found));
                    break;
            }
        });
        // The request is sent only after observe is attached, so the result of this first load
        // reaches the observer above.
        refresh();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // The pager signals that this tab became current with menuVisible true; mAdapter can still
        // be null if this runs before the view exists, hence the check.
        super.setMenuVisibility(menuVisible);
        isVisible = menuVisible;
        if (menuVisible && hasResponse) {
            if (mAdapter != null && mAdapter.getItemCount() == 0) {
                alertEmpty();
            }
        }
    }

    /**
     * Shown at most once per view because of hasShownAlert; the OK button only dismisses the
     * dialog.
     */
    private void alertEmpty() {
        if (hasShownAlert)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sdialog_title);
        builder.setMessage(R.string.ssine_region_no_regions_alert).setCancelable(true).setPositiveButton(R.string.sdialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // do nothing
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

        hasShownAlert = true;
    }

    private void refresh() {
        // Without a SINE profile in preferences, no request is made. With one, hasResponse is
        // cleared so the alert cannot fire on the old list before the new SUCCESS arrives.
        if (PreferencesHelper.getHasSineProfile()) {
            hasResponse = false;
            mModel.getRegions(PreferencesHelper.getUserId());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_region_btn) {
            addRegion();
        }
    }

    /**
     * Starts the editor in REGION mode with no region id; editRegion uses the same key, type and
     * request code 74 and adds the id.
     */
    private void addRegion() {
        Intent intent = new Intent(getContext(), SineCurriculumEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("sine_curriculum_edit", SineCurriculumEditActivity.EDIT_TYPE.REGION);
        intent.putExtras(bundle);
        startActivityForResult(intent, 74);
    }

    private void editRegion(Long regionId) {
        Intent intent = new Intent(getContext(), SineCurriculumEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("sine_curriculum_edit", SineCurriculumEditActivity.EDIT_TYPE.REGION);
        // putLong takes a primitive, so regionId is unboxed here and must not be null.
        bundle.putLong("sine_curriculum_region_id", regionId);
        intent.putExtras(bundle);
        startActivityForResult(intent, 74);
    }
}
