/*
 * Shows a company's bio in a scroll view and turns vertical drags past the scroll edge into page
 * changes on the parent pager. It reads the company id from its arguments, observes the search
 * result on its own ClubViewModel instance, which ViewModelProviders.of(this) scopes to this
 * fragment, then issues the search and takes only the bio from the result. Touch handling records
 * the finger-down position and scroll ability, and on finger up decides whether to ask the parent
 * to swipe.
 */
package com.norriza.ui.club;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.club.viewmodel.ClubViewModel;

public class ClubEmporiumDetailsFragment
        extends CraftyFragment
        implements View.OnTouchListener {

    /**
     * Model.
     */
    private ClubViewModel mModel;

    /**
     * Arguments
     */
    private long companyId;

    /**
     * Views
     */
    private ScrollView detailsLayout;
    private AppCompatTextView bioText;

    /**
     * Member
     */
    private Float downTouchY;
    /**
     * Set on ACTION_DOWN and read on ACTION_UP; downTouchY stays null until the first down event,
     * which guards an up event that has no prior down.
     */
    private boolean downCanScrollUp;
    private boolean downCanScrollDown;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_emporium_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init
        initArguments();
        initLayout(view);

        // Config
        configViews(view);
        configModel();
    }

    @Override
    public void onDestroyView() {
        mModel.getSearchEmporiumResponse().removeObservers(this);

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Swipe
     */

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downTouchY = event.getRawY();
            // Scroll ability is captured at finger down, so a drag that scrolls the content to its
            // edge does not also switch the tab in the same gesture.
            downCanScrollUp = v.canScrollVertically(-1);
            downCanScrollDown = v.canScrollVertically(1);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (downTouchY != null) {
                // A finger moving up (smaller raw Y) goes to the next tab, and moving down goes to
                // the previous one. Only a difference beyond the touch slop counts, and only when
                // the content could not scroll further that way at finger down. This
                // requires the parent fragment to be a ClubEmporiumDataFragment.
                int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // With a touch slop of 24 px, down at y=500 and up at y=460 while the content was
                // already at its bottom moves to the next tab; an up at y=480 travels only 20 px
                // and does nothing.
                if (event.getRawY() < downTouchY - touchSlop && !downCanScrollDown) {
                    ((ClubEmporiumDataFragment) getParentFragment()).swipeNext();
                } else if (event.getRawY() > downTouchY + touchSlop && !downCanScrollUp) {
                    ((ClubEmporiumDataFragment) getParentFragment()).swipePrevious();
                }
            }
        }
        // Passing the event to the view's own handler keeps normal scrolling, and its result
        // reports whether the scroll view consumed the event.
        return v.onTouchEvent(event);
    }

    /**
     * Init.
     */

    private void initArguments() {
        // Falls back to 0 when the key is absent; the data fragment supplies it for each tab it
        // creates.
        companyId = getArguments().getLong("club_company_id", 0);
    }

    private void initLayout(View layout) {
        detailsLayout = layout.findViewById(R.id.details_layout);
        bioText = layout.findViewById(R.id.bio_text);
    }

    private void configViews(View layout) {
        detailsLayout.setOnTouchListener(this);
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(ClubViewModel.class);

        // Request result
        mModel.getSearchEmporiumResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case SUCCESS:
                    // showContent runs even when the profile or bio is missing, but not when data
                    // is null.
                    if (resource.data == null) break;

                    if (resource.data.getProfile() != null) {
                        if (resource.data.getProfile().getBio() != null) bioText.setText(resource.data.getProfile().getBio());
                    }

                    showContent();

                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        // Read
        mModel.searchEmporium(companyId);
    }
}
