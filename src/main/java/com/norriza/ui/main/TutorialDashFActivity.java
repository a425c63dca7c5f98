/*
 * Builds a tutorial whose page count depends on the stored app id, adding pages in order and then
 * calling updatePager once.
 */
package com.norriza.ui.main;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.TutorialActivity;
import com.norriza.ui.base.TutorialFragment;

public class TutorialDashFActivity extends TutorialActivity {
    @Override
    public void setupPager() {
        // One app id gets only the step 5 page. Every other id gets step 5 followed by step 6.
        // Both branches add the same step 5 page, so they differ only by the extra page.
        if (PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {
            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_5,
                    R.string.stutorial_crafty_hirer_title_5,
                    R.string.stutorial_crafty_hirer_description_5),
                    getResources().getColor(R.color.tutorial_crafty_hirer_step_5));
        } else {
            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_5,
                    R.string.stutorial_crafty_hirer_title_5,
                    R.string.stutorial_crafty_hirer_description_5),
                    getResources().getColor(R.color.tutorial_crafty_hirer_step_5));

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_6,
                    R.string.stutorial_crafty_hirer_title_6,
                    R.string.stutorial_crafty_hirer_description_6),
                    getResources().getColor(R.color.tutorial_crafty_hirer_step_6));
        }

        updatePager();
    }
}
