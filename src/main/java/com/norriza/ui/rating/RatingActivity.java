package com.norriza.ui.rating;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.calendar.UserCalendarFragment.ViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * The logged-in user's ratings in three tabs: pending, fulfilled and received. A notification
 * opens it with "rating_notification_type": 1 (a rating to give) shows the pending tab, 2 (a reply
 * to a rating given) the fulfilled tab.
 */
public class RatingActivity extends CraftyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.srating_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        addTab(adapter, RatingPendingFragment.class, R.string.srating_tab_pending);
        addTab(adapter, RatingFulfilledFragment.class, R.string.srating_tab_fulfilled);
        addTab(adapter, RatingReceivedFragment.class, R.string.srating_tab_received);

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        if (getIntent().getLongExtra("rating_notification_type", 0) == 2L) {
            viewPager.setCurrentItem(1);
        }
    }

    private void addTab(ViewPagerAdapter adapter, Class<? extends Fragment> tab, int title) {
        Bundle args = new Bundle();
        args.putLong("user_id", PreferencesHelper.getUserId());
        adapter.addFragment(Fragment.instantiate(this, tab.getName(), args), getString(title));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
