/*
 * Shows the signed-in user's academic records as a clickable list in a tab, and opens the
 * curriculum edit screen to add a record or change one. Views are found and the adapter is built
 * over mItems before the fragment subscribes to the activity-scoped view model's academics
 * response, and only then is a fetch requested, so each result lands in views that are ready.
 * Every return from the edit screen triggers a new fetch. The SUCCESS branch rebuilds the rows,
 * toggles the empty placeholder and may show a one-time empty-list alert while the tab is visible.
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

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SineCurriculumAcademicResponse;
import com.norriza.data.network.model.response.SineCurriculumAcademicsResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.SineCurriculumAdapter;
import com.norriza.ui.adapter.sine.CurriculumAcademicItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineCurriculumViewModel;

import java.util.ArrayList;
import java.util.List;

public class SineCurriculumAcademicsTabFragment extends CraftyFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private Button addAcademicButton;
    private LinearLayout noAcademicsView;
    /**
     * Backed by mItems. The observer changes that same list in place and then notifies this
     * adapter, so the list object must not be replaced.
     */
    private SineCurriculumAdapter mAdapter;
    private List<SineCurriculumAdapter.Item> mItems;
    private SineCurriculumViewModel mModel;
    /**
     * Last value passed to setMenuVisibility. The observer only alerts about an empty list while
     * this is true.
     */
    private boolean isVisible;
    /**
     * False after view creation and after each refresh until a SUCCESS arrives, so
     * setMenuVisibility does not alert on a stale or pending empty list.
     */
    private boolean hasResponse;
    /**
     * Limits the empty-list alert to once per created view. onCreateView resets it.
     */
    private boolean hasShownAlert;


    public SineCurriculumAcademicsTabFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        hasResponse = false;
        // Reset here rather than in onCreate, so a recreated view starts with no response and can
        // alert again.
        hasShownAlert = false;
        return inflater.inflate(R.layout.fragment_sine_curriculum_academics, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLayout(view);
        configViews(view);
        configModel();
        showContent();
    }


    @Override
    public void onDestroyView() {
        // Drops the observers registered for this fragment before the view is torn down.
        mModel.getAcademicsResponse().removeObservers(this);
        super.onDestroyView();
    }


    private void initLayout(View view) {
        recyclerView = view.findViewById(R.id.view_academics);
        noAcademicsView = view.findViewById(R.id.no_academics);
        addAcademicButton = view.findViewById(R.id.add_academic_btn);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are not checked, so any return from a started activity,
        // cancelled or not, causes a fresh fetch.
        refresh();
    }


    private void configViews(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mItems = new ArrayList<>();
        // The adapter keeps a reference to mItems, which the observer later clears and refills.
        mAdapter = new SineCurriculumAdapter(mItems);
        recyclerView.setAdapter(mAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);
        // onClick routes by view id, so only the add button reacts.
        addAcademicButton.setOnClickListener(this);
    }


    private void configModel() {
        // Scoped to the activity, so every tab of the same activity that asks for this class
        // shares one view model instance and its responses.
        mModel = ViewModelProviders.of(getActivity()).get(SineCurriculumViewModel.class);
        mModel.getAcademicsResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;

                case SUCCESS:
                    // A SUCCESS with null data leaves the current rows untouched but still counts
                    // as a response below.
                    if (resource.data != null) {
                        List<SineCurriculumAdapter.Item> newItems = new ArrayList<>();
                        // Each academic becomes one row whose click opens the editor for that
                        // academic's id. Each anonymous listener captures its own loop variable.
                        for (SineCurriculumAcademicResponse academic : ((SineCurriculumAcademicsResponse) resource.data).getAcademic()) {
                            SineCurriculumAdapter.Item<CurriculumAcademicItem.ViewHolder> item =
                                    new CurriculumAcademicItem(academic);
                            item.setListener(new SineCurriculumAdapter.Item.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view) {
                                    editAcademic(academic.getId());
                                }
                            });
                            newItems.add(item);
                        }

                        // Rows are built in a separate list first and copied in here, then the
                        // adapter is told that everything changed.
                        mItems.clear();
                        mItems.addAll(newItems);
                        mAdapter.notifyDataSetChanged();
                    }

                    // Marks that a result is on screen, which lets setMenuVisibility alert later
                    // if the user switches to this tab and the list is empty.
                    hasResponse = true;
                    addAcademicButton.setEnabled(true);

                    // The placeholder is hidden when rows exist and shown when the list is empty.
                    if (mAdapter.getItemCount() > 0) {
                        noAcademicsView.setVisibility(View.GONE);
                    } else {
                        noAcademicsView.setVisibility(View.VISIBLE);
                        // Example: a response with zero academics while the tab is showing makes
                        // the placeholder visible and shows the alert once. A second empty
                        // response does not alert again, because hasShownAlert is now true.
                        if (isVisible) {
                            alertEmpty();
                        }
                    }

                    showContent();
                    break;

                case ERROR:
                    onModelError(resource.code, resource.message);
                    // Any error also shows the user-not-found message, after the base class has
                    // handled the code and message.
                    showToast(getString(R.string.ssine_curriculum_user_not_found));
                    break;
            }
        });

        // Issued after the observer is attached, so the result of this first fetch is observed.
        refresh();
    }


    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        isVisible = visible;
        // This can run before onViewCreated has built the adapter, hence the null check. Switching
        // to this tab after an empty result shows the alert, at most once per view.
        if (visible && hasResponse && mAdapter != null && mAdapter.getItemCount() == 0) {
            alertEmpty();
        }
    }


    private void refresh() {
        // Without the stored profile flag no fetch is made, so the list and hasResponse keep their
        // current values.
        if (PreferencesHelper.getHasSineProfile()) {
            // Cleared before the request so a visibility change during loading cannot alert from
            // old data.
            hasResponse = false;
            mModel.getAcademics(PreferencesHelper.getUserId());
        }
    }


    private void alertEmpty() {
        // The early exit stops repeated empty results and tab switches from stacking dialogs.
        if (hasShownAlert) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sdialog_title);
        builder.setMessage(R.string.ssine_academics_no_academics_alert)
                .setCancelable(true)
                .setPositiveButton(R.string.sdialog_ok, new DialogInterface.OnClickListener() {
                    // The OK button only dismisses the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                        //  do nothing
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();

        hasShownAlert = true;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_academic_btn) {
            addAcademic();
        }
    }


    private void addAcademic() {
        Intent intent = new Intent(getContext(), SineCurriculumEditActivity.class);
        Bundle bundle = new Bundle();
        // Unlike editAcademic, only the edit type goes into the bundle, with no academic id.
        bundle.putSerializable(
                "sine_curriculum_edit",
                SineCurriculumEditActivity.EDIT_TYPE.ACADEMIC);
        intent.putExtras(bundle);
        // The result comes back through onActivityResult, which refreshes the list whatever the
        // outcome.
        startActivityForResult(intent,
                74);
    }


    private void editAcademic(Long id) {
        Intent intent = new Intent(getContext(), SineCurriculumEditActivity.class);
        Bundle bundle = new Bundle();
        // putLong unboxes the id, so it must be non-null here.
        bundle.putLong("sine_curriculum_academics_id", id);
        bundle.putSerializable(
                "sine_curriculum_edit",
                SineCurriculumEditActivity.EDIT_TYPE.ACADEMIC);
        intent.putExtras(bundle);
        startActivityForResult(intent,
                74);
    }

}
