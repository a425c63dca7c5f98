package com.norriza.ui.sine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The curriculum tabs. Only the profile tab shows until a SINE profile exists; the profile tab
 * then calls addOtherTabs.
 */
public class SineCurriculumFragment extends CraftyFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<Fragment> mTabs;
    private List<String> mTitles;
    private FragmentPagerAdapter mAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sine_curriculum, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLayout(view);
        configViews();
    }

    private void initLayout(View view) {
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.view_pager);
    }

    private void configViews() {
        mTabs = new ArrayList<>();
        mTitles = new ArrayList<>();
        mTabs.add(new SineCurriculumProfileTabFragment());
        mTitles.add(getString(R.string.ssine_curriculum_tab_profile));

        // The pager's fragments get setMenuVisibility(true) only while shown, which the tabs use
        // as their visibility signal.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mTabs.get(position);
            }

            @Override
            public int getCount() {
                return mTabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        };

        if (PreferencesHelper.getHasSineProfile()) {
            addOtherTabs();
        }

        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Adds the tabs that need a SINE profile, once.
     */
    public void addOtherTabs() {
        if (mTabs.size() > 1) {
            return;
        }
        mTabs.add(new SineCurriculumAcademicsTabFragment());
        mTitles.add(getString(R.string.ssine_curriculum_tab_academics));
        mTabs.add(new SineCurriculumCoursesTabFragment());
        mTitles.add(getString(R.string.ssine_curriculum_tab_courses));
        mTabs.add(new SineCurriculumExperiencesTabFragment());
        mTitles.add(getString(R.string.ssine_curriculum_tab_experiences));
        mTabs.add(new SineCurriculumRegionsTabFragment());
        mTitles.add(getString(R.string.ssine_curriculum_tab_regions));
        mTabs.add(new SineCurriculumContactTabFragment());
        mTitles.add(getString(R.string.ssine_curriculum_tab_contact));
        mAdapter.notifyDataSetChanged();
    }
}
