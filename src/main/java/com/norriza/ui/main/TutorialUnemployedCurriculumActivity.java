/*
 * Shows a tutorial pager with skip and finish buttons. onCreate binds the views. configViews then
 * creates the adapter and lets setupPager fill it through addFragment, and updatePager attaches
 * the adapter to the pager and tints the status bar. The background view takes the colour of the
 * current page. The adapter keeps each page's colour beside its fragment. Both buttons return
 * RESULT_OK; for three of the app ids, finish first opens a store listing.
 */
package com.norriza.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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

public class TutorialUnemployedCurriculumActivity extends CraftyActivity implements ViewPager.OnPageChangeListener {

    private View backgroundView;
    private CircleViewPagerIndicator pagerIndicator;
    private ViewPager tutorialPager;

    private Button skipBtn, finishBtn;

    private int previousSelectedItem;

    private ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial_unemployed_curriculum);

        initLayout();

        configViews();

    }

    private void initLayout() {

        backgroundView  = findViewById(R.id.background_view);
        pagerIndicator = (CircleViewPagerIndicator) findViewById(R.id.pager_indicator);
        tutorialPager = (ViewPager) findViewById(R.id.tutorial_pager);
        skipBtn = (Button) findViewById(R.id.skip_btn);
        finishBtn = (Button) findViewById(R.id.finish_btn);

    }

    public void configViews() {

        // The adapter has to exist before setupPager runs, because addFragment adds straight into
        // it; in the reverse order addFragment would hit a null adapter.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        setupPager();

        // Runs after setupPager, so updatePager has already given the pager its adapter and pages.
        pagerIndicator.setupWithViewPager(tutorialPager);
        tutorialPager.addOnPageChangeListener(this);
        // The colour is looked up by the current item, which is 0 right after setup. An app id
        // with no page keeps the layout's colours.
        if (adapter.getCount() > 0) backgroundView.setBackgroundColor(adapter.getBackgroundColor(tutorialPager.getCurrentItem()));

        previousSelectedItem = tutorialPager.getCurrentItem();

        // Skip closes with RESULT_OK, the same result as finish, so the caller cannot tell the two
        // apart.
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                TutorialUnemployedCurriculumActivity.this.finish();
            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The three ids are distinct, so at most one of these checks matches. Each one
                // opens the store listing of a different package through a market URI. For any
                // other id nothing is opened, and the button only closes the screen.
                if(PreferencesHelper.getAppId().equals("com.norriza.vagacerta")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.norriza.vagacerta.worker"));
                    startActivityIfHandled(intent);
                }

                if(PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=br.com.bluetrix.geracaoemprego"));
                    startActivityIfHandled(intent);
                }

                if(PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=br.com.bluetrix.contratamais"));
                    startActivityIfHandled(intent);
                }

                // Runs whether or not a listing was opened, so pressing finish always ends the
                // tutorial.
                setResult(RESULT_OK);
                TutorialUnemployedCurriculumActivity.this.finish();
            }
        });

    }

    /**
     * Works only once configViews has created the adapter. Pages take the order of these calls.
     */
    public void addFragment(TutorialFragment tutorialFragment, int backgroundColor){
        adapter.add(tutorialFragment, backgroundColor);
    }

    public void updatePager(){

        // Hands the filled adapter to the pager, which the colour lookups below read from.
        tutorialPager.setAdapter(adapter);

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar. It needs a page to read the colour from.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && adapter.getCount() > 0)  {
            getWindow().setStatusBarColor(adapter.getBackgroundColor(tutorialPager.getCurrentItem()));
        }

    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Holds the pages in two parallel lists that add keeps at the same length, so one position
     * indexes both a fragment and its colour. The page count comes from the fragment list.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments = new ArrayList<>();

        List<Integer> backgroundList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void add(Fragment fragment, int backgroundColor){

            fragments.add(fragment);
            backgroundList.add(backgroundColor);

        }

        @Override
        public Fragment getItem(int position) {

            // Returns the instance stored by add rather than building a new one. A position
            // outside 0 to getCount minus 1 makes the list throw IndexOutOfBoundsException.
            return fragments.get(position);

        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public int getBackgroundColor(int position){
            // Holds a resolved colour value, not a resource id, so it goes straight to
            // setBackgroundColor or setStatusBarColor.
            return backgroundList.get(position);
        }

    }

    public void setupPager() {

        // Only these three ids get a page. Every other id leaves the adapter empty.
        if(PreferencesHelper.getAppId().equals("com.norriza.vagacerta") || PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")
                || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {

            addFragment(TutorialFragment.newInstance(R.drawable.bg_desempregado_curriculo,
                    R.string.stutorial_sine_unemployed_curriculum_title,
                    R.string.stutorial_sine_unemployed_curriculum_description), getResources().getColor(R.color.tutorial_sine_step_4));


        }

        // Called for every id, so the pager gets an adapter even when it has no pages.
        updatePager();

    }

}
