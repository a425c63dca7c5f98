package com.norriza.ui.sine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norriza.R;
import com.norriza.ui.base.CraftyFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

/**
 * Two tabs of contacts, pending and finished, each a SineFeedbackTabFragment.
 */
public class SineFeedbackFragment extends CraftyFragment {

    private static final int[] FILTER_TYPES = {
            SineFeedbackTabFragment.FILTER_TYPE_PENDING,
            SineFeedbackTabFragment.FILTER_TYPE_FINISHED};
    private static final int[] TITLES = {
            R.string.ssine_feedback_tab_pending,
            R.string.ssine_feedback_tab_finished};

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sine_feedback, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configViews(view);
    }

    private void configViews(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ssine_feedback_title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = view.findViewById(R.id.view_pager);
        TabLayout tabLayout = view.findViewById(R.id.tabs);

        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                SineFeedbackTabFragment fragment = new SineFeedbackTabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("sine_feedback_filter_type", FILTER_TYPES[position]);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return FILTER_TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }
}
