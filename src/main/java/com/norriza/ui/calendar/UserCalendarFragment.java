/*
 * Shows the user's schedules as swipeable tabs. onViewCreated fills a ViewPagerAdapter through
 * addTab, which builds each UserCalendarTabFragment with its filter type in the fragment's
 * arguments. It then attaches the adapter to the ViewPager and links the TabLayout, whose tab
 * labels come from getPageTitle. The tabs appear in the order addTab is called.
 */
package com.norriza.ui.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norriza.R;
import com.norriza.ui.base.CraftyFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's schedules, one UserCalendarTabFragment tab per status: pending, finished, canceled.
 */
public class UserCalendarFragment extends CraftyFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_calendar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than to the activity's.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        addTab(adapter, UserCalendarTabFragment.FILTER_TYPE_PENDING, R.string.scalendar_tab_pending);
        addTab(adapter, UserCalendarTabFragment.FILTER_TYPE_FINISHED, R.string.scalendar_tab_finished);
        addTab(adapter, UserCalendarTabFragment.FILTER_TYPE_CANCELED, R.string.scalendar_tab_canceled);

        // The adapter is completely filled before it is set on the pager, so the pager's first
        // getCount already sees all three tabs.
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // Links tabs and pages both ways: tapping a tab changes the page, and swiping a page
        // changes the selected tab.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void addTab(ViewPagerAdapter adapter, int filterType, int title) {
        Bundle args = new Bundle();
        // The filter type travels as a fragment argument under this literal key, so the tab keeps
        // its filter when the system recreates it.
        args.putInt("user_calendar_filter_type", filterType);
        adapter.addFragment(Fragment.instantiate(getContext(), UserCalendarTabFragment.class.getName(), args), getString(title));
    }

    /** Tabs of titled fragments; the ratings screen uses it too. */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The two lists stay parallel because addFragment appends to both, so index i holds a page
         * and its title.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Nothing here notifies an attached pager of a change, so every page should be added
         * before the adapter is set on a pager.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
