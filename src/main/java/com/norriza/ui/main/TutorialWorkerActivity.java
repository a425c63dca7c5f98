/*
 * Chooses one tutorial page for the working side from the stored app id. It adds the page through
 * the inherited addFragment and then calls updatePager. Every branch adds exactly one page, so
 * this pager always has a single page.
 */
package com.norriza.ui.main;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.TutorialActivity;
import com.norriza.ui.base.TutorialFragment;

public class TutorialWorkerActivity extends TutorialActivity {

    @Override
    public void setupPager() {

        if(PreferencesHelper.getAppId().equals("com.norriza")) {

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_worker,
                    R.string.stutorial_crafty_worker_title,
                    R.string.stutorial_crafty_worker_description), getResources().getColor(R.color.tutorial_crafty_worker));

        } else if(PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker")) {

            // The second and third ids get the same page: the first id's title, description and
            // colour with a different image.
            addFragment(TutorialFragment.newInstance(R.drawable.bg_inicio_cadastro,
                    R.string.stutorial_crafty_worker_title,
                    R.string.stutorial_crafty_worker_description), getResources().getColor(R.color.tutorial_crafty_worker));

        } else if(PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker")) {

            addFragment(TutorialFragment.newInstance(R.drawable.bg_inicio_cadastro,
                    R.string.stutorial_crafty_worker_title,
                    R.string.stutorial_crafty_worker_description), getResources().getColor(R.color.tutorial_crafty_worker));

        } else {

            // Any other id gets its own image, texts and colour.
            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_3,
                    R.string.stutorial_crafty_pro_title,
                    R.string.stutorial_crafty_pro_description), getResources().getColor(R.color.tutorial_crafty_pro));

        }

        updatePager();

    }

}
