/*
 * Hosts a ProfileFragment in R.id.content and passes it the user_id and occupation_id intent
 * extras as fragment arguments, with 0 when an extra is absent.
 */
package com.norriza.ui.profile;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

public class ProfileActivity extends CraftyActivity {
  private long userId;
  private long occupationId;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile);

    this.initIntent(savedInstanceState);

    this.loadFragment();
  }

  private void initIntent(Bundle savedInstanceState) {

    this.userId = getIntent().getLongExtra("user_id", 0);
    this.occupationId = getIntent().getLongExtra("occupation_id", 0);
  }

  private void loadFragment() {

    ProfileFragment fragment = new ProfileFragment();
    Bundle bundle = new Bundle();
    bundle.putLong("user_id", this.userId);
    bundle.putLong("occupation_id", this.occupationId);
    fragment.setArguments(bundle);

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction ft = fragmentManager.beginTransaction();
    // replace runs on every onCreate, including recreation, so a new fragment takes the place of
    // any restored one.
    ft.replace(R.id.content, fragment);
    ft.commit();
  }
}
