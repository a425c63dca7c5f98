/*
 * Builds a one-page tutorial whose image and texts depend on the stored app id, then calls
 * updatePager.
 */
package com.norriza.ui.main;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.TutorialActivity;
import com.norriza.ui.base.TutorialFragment;

public class TutorialDashTActivity extends TutorialActivity {
    @Override
    public void setupPager() {

        // Four app ids get the worker image and texts. One other id keeps the worker texts and
        // colour but shows a different image. Every remaining id falls to the last branch, which
        // has its own texts and colour. Each branch adds exactly one page.
        if (PreferencesHelper.getAppId().equals("com.norriza") ||
                PreferencesHelper.getAppId().equals("com.norriza.vagacerta") ||
                PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") ||
                PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_worker,
                    R.string.stutorial_crafty_worker_title,
                    R.string.stutorial_crafty_worker_description),
                    getResources().getColor(R.color.tutorial_crafty_worker));
        } else if (PreferencesHelper.getAppId().equals("com.norriza.contratamg")) {
            addFragment(TutorialFragment.newInstance(R.drawable.bg_inicio_cadastro,
                    R.string.stutorial_crafty_worker_title,
                    R.string.stutorial_crafty_worker_description),
                    getResources().getColor(R.color.tutorial_crafty_worker));
        } else {
            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_3,
                    R.string.stutorial_crafty_pro_title,
                    R.string.stutorial_crafty_pro_description),
                    getResources().getColor(R.color.tutorial_crafty_pro));
        }

        updatePager();
    }
}
