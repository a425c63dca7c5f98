/*
 * Shows a swipeable tutorial with skip and finish buttons, keeping its pages in its own adapter.
 * configViews creates the adapter, and setupPager adds pages and calls updatePager, which attaches
 * the adapter and tints the status bar. Only after that is the indicator bound and the background
 * coloured. Only one stored app id gets a page, so any other id leaves the pager empty and the
 * layout's colours unchanged. Both buttons end the activity with RESULT_OK.
 */
package com.norriza.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.base.TutorialFragment;
import com.norriza.ui.view.CircleViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class TutorialEmployerActivity extends CraftyActivity implements
        ViewPager.OnPageChangeListener {

    private View backgroundView;
    private CircleViewPagerIndicator pagerIndicator;
    private ViewPager tutorialPager;
    private Button skipBtn;
    private Button finishBtn;

    private ViewPagerAdapter adapter;

    private int previousSelectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_employer);

        initLayout();
        configViews();
    }

    private void initLayout() {
        backgroundView = findViewById(R.id.background_view);
        pagerIndicator = (CircleViewPagerIndicator) findViewById(R.id.pager_indicator);
        tutorialPager = (ViewPager) findViewById(R.id.tutorial_pager);
        skipBtn = (Button) findViewById(R.id.skip_btn);
        finishBtn = (Button) findViewById(R.id.finish_btn);
    }

    public void configViews() {
        // Has to exist before setupPager, because addFragment writes into it.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        setupPager();

        // Bound after updatePager has attached the adapter to the pager.
        pagerIndicator.setupWithViewPager(tutorialPager);
        tutorialPager.addOnPageChangeListener(this);
        // Reads the colour of the current page. An app id with no page keeps the layout's colours.
        if (adapter.getCount() > 0) backgroundView.setBackgroundColor(adapter.getBackgroundColor(tutorialPager.getCurrentItem()));
        previousSelectedItem = tutorialPager.getCurrentItem();

        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens a store listing through a market URI, then closes with RESULT_OK whatever
                // happens to that request.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.norriza.vagacerta.worker"));
                startActivityIfHandled(intent);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Works only after configViews has created the adapter. Pages should be added before
     * updatePager attaches it, because nothing here notifies the adapter of later additions.
     */
    public void addFragment(TutorialFragment fragment, int bgColor) {
        adapter.add(fragment, bgColor);
    }

    public void updatePager() {
        tutorialPager.setAdapter(adapter);

        // setStatusBarColor exists from API 21. It needs a page to read the colour from.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && adapter.getCount() > 0) {
            // The status bar takes the colour of the page shown first, which is page 0 right after
            // the adapter is set.
            getWindow().setStatusBarColor(adapter.getBackgroundColor(tutorialPager.getCurrentItem()));
        }
    }

    public void setupPager() {
        if (PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")) {
            addFragment(TutorialFragment.newInstance(R.drawable.bg_inicio_cadastro,
                    R.string.stutorial_sine_employer_title,
                    R.string.stutorial_sine_employer_description),
                    getResources().getColor(R.color.tutorial_sine_step_4));
        }

        updatePager();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Left empty, so the background and the status bar keep the colour of the page shown when the
     * screen opened.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Keeps fragments and their background colours in two parallel lists. add appends to both, so
     * the same index reads a page and its colour.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments = new ArrayList<>();
        List<Integer> backgroundList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void add(Fragment fragment, int bgColor) {
            fragments.add(fragment);
            backgroundList.add(bgColor);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Throws IndexOutOfBoundsException for a position with no page, which is why the callers
         * above check getCount first.
         */
        public int getBackgroundColor(int position) {
            return backgroundList.get(position);
        }
    }
}
