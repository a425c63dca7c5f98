/*
 * Lists the user's courses in a tab. A row opens the curriculum edit screen for that course, and
 * the add button opens it for a new one. The fragment builds its views and an adapter over mItems,
 * subscribes to the courses response of the activity-scoped view model, and then requests the
 * courses so the first result is caught. A SUCCESS replaces all rows and enables adding. When the
 * list is empty it shows the placeholder and, if the tab is visible, a once-per-view alert.
 * setMenuVisibility covers the user reaching the tab after an empty result. Returning from the
 * edit screen always fetches again.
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
import com.norriza.data.network.model.response.SineCurriculumCourseResponse;
import com.norriza.data.network.model.response.SineCurriculumCoursesResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.SineCurriculumAdapter;
import com.norriza.ui.adapter.sine.CurriculumCourseItem;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineCurriculumViewModel;

import java.util.ArrayList;
import java.util.List;

public class SineCurriculumCoursesTabFragment extends CraftyFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private Button addCoursesButton;
    private LinearLayout noCoursesView;
    /**
     * Reads mItems directly, so rows change only by clearing and refilling that list before
     * notifying.
     */
    private SineCurriculumAdapter mAdapter;
    private List<SineCurriculumAdapter.Item> mItems;
    private SineCurriculumViewModel mModel;
    /**
     * Mirrors the tab's menu visibility and serves as the "tab on screen" signal for the empty
     * alert.
     */
    private boolean isVisible;
    /**
     * Set only on SUCCESS and cleared by onCreateView and refresh, so a pending fetch does not
     * trigger the alert.
     */
    private boolean hasResponse;
    /**
     * Once true, alertEmpty does nothing until the view is created again.
     */
    private boolean hasShownAlert;


    public SineCurriculumCoursesTabFragment() {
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
        // Both flags reset for each new view, so a recreated view can alert once more.
        hasShownAlert = false;
        return inflater.inflate(R.layout.fragment_sine_curriculum_courses, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLayout(view);
        configViews(view);
        configModel();
        // Shows the content area right away. The observer switches to loading, or back to content,
        // as resources arrive.
        showContent();
    }


    @Override
    public void onDestroyView() {
        mModel.getCoursesResponse().removeObservers(this);
        super.onDestroyView();
    }


    private void initLayout(View view) {
        recyclerView = view.findViewById(R.id.view_courses);
        noCoursesView = view.findViewById(R.id.no_courses);
        addCoursesButton = view.findViewById(R.id.add_courses_btn);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes are not checked, so any return, saved or cancelled, triggers a new fetch.
        refresh();
    }


    private void configViews(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mItems = new ArrayList<>();
        mAdapter = new SineCurriculumAdapter(mItems);
        recyclerView.setAdapter(mAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);
        addCoursesButton.setOnClickListener(this);
    }


    private void configModel() {
        // Shared per activity, so the other tabs of this activity that request this class get the
        // same instance.
        mModel = ViewModelProviders.of(getActivity()).get(SineCurriculumViewModel.class);
        mModel.getCoursesResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;

                case SUCCESS:
                    // Null data keeps the previous rows, but the branch still records a response
                    // and updates the placeholder.
                    if (resource.data != null) {
                        List<SineCurriculumAdapter.Item> newItems = new ArrayList<>();
                        // Each course row's click passes that course's id to editCourse. Each
                        // anonymous listener keeps its own loop variable.
                        for (SineCurriculumCourseResponse course : ((SineCurriculumCoursesResponse) resource.data).getCourses()) {
                            SineCurriculumAdapter.Item<CurriculumCourseItem.ViewHolder> item =
                                    new CurriculumCourseItem(course);
                            item.setListener(new SineCurriculumAdapter.Item.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view) {
                                    editCourse(course.getId());
                                }
                            });
                            newItems.add(item);
                        }

                        // Replacing the contents in place keeps the adapter and mItems pointing at
                        // the same list.
                        mItems.clear();
                        mItems.addAll(newItems);
                        mAdapter.notifyDataSetChanged();
                    }

                    hasResponse = true;
                    addCoursesButton.setEnabled(true);

                    // The placeholder is hidden when there are rows and shown when the list is empty.
                    if (mAdapter.getItemCount() > 0) {
                        noCoursesView.setVisibility(View.GONE);
                    } else {
                        noCoursesView.setVisibility(View.VISIBLE);
                        // Example: zero courses while the tab is visible shows the placeholder and
                        // the alert and sets hasShownAlert. If the tab is hidden, isVisible is
                        // false and the alert waits for setMenuVisibility(true).
                        if (isVisible) {
                            alertEmpty();
                        }
                    }

                    showContent();
                    break;

                case ERROR:
                    onModelError(resource.code, resource.message);
                    // Errors go to the base handler and also show the user-not-found message.
                    showToast(getString(R.string.ssine_curriculum_user_not_found));
                    break;
            }
        });

        refresh();
    }


    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        isVisible = visible;
        // Guarded by mAdapter != null because this can be called before onViewCreated builds the
        // adapter.
        if (visible && hasResponse && mAdapter != null && mAdapter.getItemCount() == 0) {
            alertEmpty();
        }
    }


    private void refresh() {
        // Without the profile flag nothing is requested, and hasResponse keeps its value.
        if (PreferencesHelper.getHasSineProfile()) {
            // Cleared first so a tab switch while loading does not alert on the old, possibly
            // empty list.
            hasResponse = false;
            mModel.getCourses(PreferencesHelper.getUserId());
        }
    }


    private void alertEmpty() {
        if (hasShownAlert) {
            return;
        }

        // Built with the activity as context. Because the dialog is cancelable, both OK and back
        // just dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sdialog_title);
        builder.setMessage(R.string.ssine_course_no_courses_alert)
                .setCancelable(true)
                .setPositiveButton(R.string.sdialog_ok, new DialogInterface.OnClickListener() {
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
        if (view.getId() == R.id.add_courses_btn) {
            addCourse();
        }
    }


    private void addCourse() {
        Intent intent = new Intent(getContext(), SineCurriculumEditActivity.class);
        Bundle bundle = new Bundle();
        // Only the edit type is sent. Unlike editCourse, no course id is added.
        bundle.putSerializable(
                "sine_curriculum_edit",
                SineCurriculumEditActivity.EDIT_TYPE.COURSE);
        intent.putExtras(bundle);
        startActivityForResult(intent,
                74);
    }


    private void editCourse(Long id) {
        Intent intent = new Intent(getContext(), SineCurriculumEditActivity.class);
        Bundle bundle = new Bundle();
        // putLong unboxes the Long id, so it must not be null.
        bundle.putLong("sine_curriculum_course_id", id);
        bundle.putSerializable(
                "sine_curriculum_edit",
                SineCurriculumEditActivity.EDIT_TYPE.COURSE);
        intent.putExtras(bundle);
        startActivityForResult(intent,
                74);
    }

}
