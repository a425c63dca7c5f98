/*
 * Builds the tutorial pages for the hiring side by picking one fixed page list from the stored app
 * id. setupPager tests the id against known values in order, and the first match wins. Each page
 * goes in through the inherited addFragment with an image, a title, a description and a background
 * colour, and updatePager is then called once. The order of the addFragment calls is the order of
 * the pages. An id that matches no branch gets a single fallback page.
 */
package com.norriza.ui.main;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.TutorialActivity;
import com.norriza.ui.base.TutorialFragment;

/**
 * Supplies only the page list; addFragment and updatePager are inherited from TutorialActivity.
 */
public class TutorialHirerActivity extends TutorialActivity {

    @Override
    public void setupPager() {

        // getAppId is called again for each test until one branch matches. This first id gets six
        // pages, steps 1 to 6, and each step has its own colour.
        if(PreferencesHelper.getAppId().equals("com.norriza")) {

            // Each call passes newInstance a drawable, a title string and a description string.
            // The colour is resolved here from resources and passed beside the fragment, not
            // inside it.
            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_1,
                    R.string.stutorial_crafty_hirer_title_1,
                    R.string.stutorial_crafty_hirer_description_1), getResources().getColor(R.color.tutorial_crafty_hirer_step_1));

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_2,
                    R.string.stutorial_crafty_hirer_title_2,
                    R.string.stutorial_crafty_hirer_description_2), getResources().getColor(R.color.tutorial_crafty_hirer_step_2));

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_3,
                    R.string.stutorial_crafty_hirer_title_3,
                    R.string.stutorial_crafty_hirer_description_3), getResources().getColor(R.color.tutorial_crafty_hirer_step_3));

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_4,
                    R.string.stutorial_crafty_hirer_title_4,
                    R.string.stutorial_crafty_hirer_description_4), getResources().getColor(R.color.tutorial_crafty_hirer_step_4));

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_5,
                    R.string.stutorial_crafty_hirer_title_5,
                    R.string.stutorial_crafty_hirer_description_5), getResources().getColor(R.color.tutorial_crafty_hirer_step_5));

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_6,
                    R.string.stutorial_crafty_hirer_title_6,
                    R.string.stutorial_crafty_hirer_description_6), getResources().getColor(R.color.tutorial_crafty_hirer_step_6));

        } else if(PreferencesHelper.getAppId().equals("com.norriza.vagacerta")){

            // Profile verification comes first. It and the next page both use the step 1 colour,
            // so the background stays the same between pages 1 and 2. Pages 4 and 5 reuse the
            // hiring step 2 and step 3 images with this branch's own texts.
            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_verificacao_perfil,
                    R.string.stutorial_verificacao_perfil_title,
                    R.string.stutorial_verificacao_perfil_description), getResources().getColor(R.color.tutorial_sine_step_1));

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_sine_logo,
                    R.string.stutorial_sine_title_1,
                    R.string.stutorial_sine_description_1), getResources().getColor(R.color.tutorial_sine_step_1));

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_sine,
                    R.string.stutorial_sine_title_2,
                    R.string.stutorial_sine_description_2), getResources().getColor(R.color.tutorial_sine_step_2));

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_2,
                    R.string.stutorial_sine_title_3,
                    R.string.stutorial_sine_description_3), getResources().getColor(R.color.tutorial_sine_step_3));

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_3,
                    R.string.stutorial_sine_title_4,
                    R.string.stutorial_sine_description_4), getResources().getColor(R.color.tutorial_sine_step_4));

        } else if(PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")
                || PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")){

            // Two ids share this branch. Its five pages use the same images and colours as the
            // branch above and differ only in their title and description strings, so keeping the
            // two lists alike means editing both.
            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_verificacao_perfil,
                    R.string.stutorial_verificacao_perfil_title,
                    R.string.stutorial_verificacao_perfil_description), getResources().getColor(R.color.tutorial_sine_step_1));

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_sine_logo,
                    R.string.stutorial_first_run_title_1,
                    R.string.stutorial_first_run_description_1), getResources().getColor(R.color.tutorial_sine_step_1));

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_sine,
                    R.string.stutorial_first_run_title_2,
                    R.string.stutorial_first_run_description_2), getResources().getColor(R.color.tutorial_sine_step_2));

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_2,
                    R.string.stutorial_first_run_title_3,
                    R.string.stutorial_first_run_description_3), getResources().getColor(R.color.tutorial_sine_step_3));

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_3,
                    R.string.stutorial_first_run_title_4,
                    R.string.stutorial_first_run_description_4), getResources().getColor(R.color.tutorial_sine_step_4));

        } else if(PreferencesHelper.getAppId().equals("com.norriza.contratamg")){

            // This id gets the first four pages of the six-page list above, with the same images,
            // texts and colours in the same order.
            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_1,
                    R.string.stutorial_crafty_hirer_title_1,
                    R.string.stutorial_crafty_hirer_description_1), getResources().getColor(R.color.tutorial_crafty_hirer_step_1));

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_2,
                    R.string.stutorial_crafty_hirer_title_2,
                    R.string.stutorial_crafty_hirer_description_2), getResources().getColor(R.color.tutorial_crafty_hirer_step_2));

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_3,
                    R.string.stutorial_crafty_hirer_title_3,
                    R.string.stutorial_crafty_hirer_description_3), getResources().getColor(R.color.tutorial_crafty_hirer_step_3));

            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_4,
                    R.string.stutorial_crafty_hirer_title_4,
                    R.string.stutorial_crafty_hirer_description_4), getResources().getColor(R.color.tutorial_crafty_hirer_step_4));

        } else {

            // Fallback for any other id. Every branch adds at least one page, so this screen never
            // builds an empty pager.
            addFragment(TutorialFragment.newInstance(R.drawable.tutorial_crafty_hirer_step_2,
                    R.string.stutorial_crafty_pro_hirer_title,
                    R.string.stutorial_crafty_pro_hirer_description), getResources().getColor(R.color.tutorial_crafty_hirer_step_2));

        }

        // Sits after the whole if chain, so it runs once for every id, after the last page of the
        // chosen list has been added.
        updatePager();

    }

}
