package com.norriza.ui.search;

import android.content.Intent;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.TutorialActivity;
import com.norriza.ui.base.TutorialFragment;
import com.norriza.ui.login.ChooseLoginActivity;

public class TutorialFastSearchActivity extends TutorialActivity {

    @Override
    public void setupPager() {
        addFragment(TutorialFragment.newInstance(R.drawable.tutorial_fast_search,
                R.string.stutorial_fast_search_title, R.string.stutorial_fast_search_description),
                getResources().getColor(R.color.tutorial_fast_search));

        updatePager();
    }

    @Override
    protected void onDestroy() {

        // Runs whenever this activity ends, so a user who is not logged in is sent to the login
        // chooser however the tutorial ends. A rotation recreates the tutorial and ends nothing.
        if (!PreferencesHelper.isLogged() && !isChangingConfigurations()) {
            startActivity(new Intent(this, ChooseLoginActivity.class));
        }

        super.onDestroy();
    }
}
