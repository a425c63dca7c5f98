/*
 * Hosts the club screen. On creation it loads the logged-in user through MainViewModel and, from
 * the user's club flag, builds a ClubFragment in R.id.content. It also observes ClubViewModel's
 * register and update responses and NotificationsViewModel's count, and drops all these observers
 * in onDestroy. Returning from any started activity marks this activity's result as OK and, for a
 * logged-in user, refreshes the notification count.
 */
package com.norriza.ui.club;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.club.viewmodel.ClubViewModel;
import com.norriza.ui.main.ClubFragment;
import com.norriza.ui.main.viewmodel.MainViewModel;
import com.norriza.ui.notification.NotificationActivity;
import com.norriza.ui.notification.viewmodel.NotificationsViewModel;

public class ClubActivity extends CraftyActivity implements View.OnClickListener {

  /**
   * Taken from the user response when the fragment is built, and set to true after a successful
   * register or update response that has data.
   */
  private boolean craftyClubRegistered = false;

  private ClubViewModel mModel;
  private MainViewModel mModelUser;
  private NotificationsViewModel mNotificationModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_club);
    initIntent();
    initLayout();
    configViews();
    configModel();
  }

  @Override
  protected void onDestroy() {
    mModel.getRegisterResponse().removeObservers(this);
    mModel.getUpdateResponse().removeObservers(this);
    mModelUser.getUserResponse().removeObservers(this);
    mNotificationModel.getNotificationsCountResponse().removeObservers(this);
    super.onDestroy();
  }

  private void initIntent() {
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.notification_bell_number:
        Intent intent = new Intent(this, NotificationActivity.class);
        // Uses request code 22, but any result, whatever its code, arrives in onActivityResult
        // below.
        startActivityForResult(intent, 22);
        break;
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Respond to the action bar's Up/Home button
      case android.R.id.home:
        onBackPressed();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // OK is set on every return, so the activity that opened this one sees RESULT_OK when it
    // finishes, even if nothing changed here.
    setResult(Activity.RESULT_OK);

    if (PreferencesHelper.isLogged()) {
      mNotificationModel.getNotificationsCount(PreferencesHelper.getUserId(), "");
    }
  }

  private void configViews() {
  }

  private void initLayout() {
  }

  private void configModel() {
    mModel = ViewModelProviders.of(this).get(ClubViewModel.class);
    mModelUser = ViewModelProviders.of(this).get(MainViewModel.class);
    mNotificationModel = ViewModelProviders.of(this).get(NotificationsViewModel.class);

    mModel.getRegisterResponse().observe(this, response -> {
      // Null emissions are ignored here and in the update observer, unlike the user observer,
      // which reads response.status directly.
      if (response == null) return;
      switch (response.status) {
        case SUCCESS:
          if (response.data != null) {
            craftyClubRegistered = true;
            showContent();
          }
          break;
        case ERROR:
          onModelError(response.code, response.message);
          break;
      }
    });
    mModel.getUpdateResponse().observe(this, response -> {
      if (response == null) return;
      switch (response.status) {
        case SUCCESS:
          if (response.data != null) {
            craftyClubRegistered = true;
            showContent();
          }
          break;
        case ERROR:
          onModelError(response.code, response.message);
          break;
      }
    });
    mModelUser.getUserResponse().observe(this, response -> {
      switch(response.status) {
        case LOADING:
          showLoading();
        case SUCCESS:
          if (response.data != null) {
            // The flag goes to the fragment as the "crafty_club" argument. Each successful user
            // response with data replaces the fragment with a new one built from the latest flag.
            craftyClubRegistered = response.data.isCraftyClub();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ClubFragment clubFragment = new ClubFragment();
            Bundle args = new Bundle();
            args.putBoolean("crafty_club", craftyClubRegistered);
            clubFragment.setArguments(args);
            transaction.replace(R.id.content, clubFragment);
            transaction.commit();
            showContent();
          }
          break;
        case ERROR:
          onModelError(response.code, response.message);
          break;
      }
    });
    // With no logged-in user, no request is sent, so no fragment is placed in R.id.content.
    if (PreferencesHelper.isLogged()) {
      mModelUser.getUser(PreferencesHelper.getUserId());
    }
  }
}
