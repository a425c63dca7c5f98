/*
 * Defines a four-page tutorial. Each page gets an image, a title and a description resource plus
 * its own background colour, added in order through the base class's addFragment, and updatePager
 * is called after the last one.
 */
package com.norriza.ui.main;

import com.norriza.R;
import com.norriza.ui.base.TutorialActivity;
import com.norriza.ui.base.TutorialFragment;

public class TutorialDashCActivity extends TutorialActivity {
    @Override
    public void setupPager() {
        // Pages appear in the order they are added, so steps 1 to 4 of this resource set become
        // pages 1 to 4; a new page goes before updatePager.
        addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_1,
                R.string.stutorial_crafty_hirer_title_1,
                R.string.stutorial_crafty_hirer_description_1),
                getResources().getColor(R.color.tutorial_crafty_hirer_step_1));

        addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_2,
                R.string.stutorial_crafty_hirer_title_2,
                R.string.stutorial_crafty_hirer_description_2),
                getResources().getColor(R.color.tutorial_crafty_hirer_step_2));

        addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_3,
                R.string.stutorial_crafty_hirer_title_3,
                R.string.stutorial_crafty_hirer_description_3),
                getResources().getColor(R.color.tutorial_crafty_hirer_step_3));

        addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_4,
                R.string.stutorial_crafty_hirer_title_4,
                R.string.stutorial_crafty_hirer_description_4),
                getResources().getColor(R.color.tutorial_crafty_hirer_step_4));

        updatePager();
    }
}
