/*
 * Hosts SineListProfileFragment for one occupation. onCreate reads the occupation id and name from
 * the intent extras, where a missing id becomes 0. It installs the toolbar as the action bar and
 * places the fragment in R.id.content with those values as arguments under the same keys.
 */
package com.norriza.ui.sine;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

public class SineProfileActivity extends CraftyActivity {

  private Toolbar toolbar;

  private Long occupationId;
  private String occupationName;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sine_profile);

    initIntent();
    initLayout();
    configViews();

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's up arrow behaves exactly like the back button.
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void initIntent() {
    occupationId = getIntent().getLongExtra("sine_occupation_id", 0);
    occupationName = getIntent().getStringExtra("sine_occupation_name");
  }

  private void initLayout() {
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
  }

  private void configViews() {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    SineListProfileFragment fragment = new SineListProfileFragment();
    Bundle bundle = new Bundle();
    bundle.putLong("sine_occupation_id", occupationId);
    bundle.putString("sine_occupation_name", occupationName);
    // The arguments must be set before the transaction commits so the fragment can read them when
    // its views are created.
    fragment.setArguments(bundle);
    ft.replace(R.id.content, fragment);
    ft.commit();
  }

}
