package com.norriza.ui.sine;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

/**
 * Hosts the contact lists (SineFeedbackFragment) or, when "sine_have_contact_id" is set, the
 * contact given in "sine_contact_id". The fragments show their own toolbars.
 */
public class SineFeedbackActivity extends CraftyActivity {

    private boolean haveContactId;
    private Long contactId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sine_feedback);

        initIntent();
        // A recreated activity gets its fragments and back stack back from the saved state.
        if (savedInstanceState == null) configViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initIntent() {
        haveContactId = getIntent().getBooleanExtra("sine_have_contact_id", false);
        contactId = getIntent().getLongExtra("sine_contact_id", 0);
    }

    /**
     * Runs on the first onCreate only. After a feedback is sent the back stack is cleared before
     * the recreate, so the first screen is restored and loads fresh data.
     */
    private void configViews() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (haveContactId) {
            SineContactFragment fragment = new SineContactFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("sine_contact_id", contactId);
            fragment.setArguments(bundle);
            ft.replace(R.id.content, fragment);
        } else {
            ft.replace(R.id.content, new SineFeedbackFragment());
        }
        ft.commit();
    }

    /**
     * Shows the given fragment in place of the current one; Back returns to it.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }
}
