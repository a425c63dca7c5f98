/*
 * Builds a one-page tutorial from a single image, title, description and background colour, then
 * calls updatePager so the page is shown.
 */
package com.norriza.ui.main;

import com.norriza.R;
import com.norriza.ui.base.TutorialActivity;
import com.norriza.ui.base.TutorialFragment;

public class TutorialDashYActivity extends TutorialActivity {
    @Override
    public void setupPager() {
        addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_club,
                R.string.stutorial_crafty_club_title,
                R.string.stutorial_crafty_club_description),
                getResources().getColor(R.color.tutorial_crafty_club));
        
        updatePager();
    }
}
