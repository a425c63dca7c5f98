/*
 * Builds a four-page tutorial, each page an image, a title, a description and a background colour,
 * added in order, then calls updatePager once all pages are in.
 */
package com.norriza.ui.main;

import com.norriza.R;
import com.norriza.ui.base.TutorialActivity;
import com.norriza.ui.base.TutorialFragment;

public class TutorialDashCSineActivity extends TutorialActivity {
    @Override
    public void setupPager() {
        addFragment(TutorialFragment.newInstance(R.drawable.tutorial_sine_logo,
                R.string.stutorial_sine_title_1,
                R.string.stutorial_sine_description_1),
                getResources().getColor(R.color.tutorial_sine_step_1));

        addFragment(TutorialFragment.newInstance(R.drawable.tutorial_sine,
                R.string.stutorial_sine_title_2,
                R.string.stutorial_sine_description_2),
                getResources().getColor(R.color.tutorial_sine_step_2));

        // The last two pages reuse the images of the other tutorial's steps 2 and 3 but keep their
        // own texts and colours.
        addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_2,
                R.string.stutorial_sine_title_3,
                R.string.stutorial_sine_description_3),
                getResources().getColor(R.color.tutorial_sine_step_3));

        addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_3,
                R.string.stutorial_sine_title_4,
                R.string.stutorial_sine_description_4),
                getResources().getColor(R.color.tutorial_sine_step_4));


        updatePager();
    }
}
