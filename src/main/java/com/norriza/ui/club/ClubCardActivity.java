/*
 * Shows one loyalty card. onCreate reads the card id from the intent, installs the toolbar as the
 * action bar, and then places a ClubCardDetailsFragment in the content container with the id as
 * its argument. The steps must run in that order, because configViews needs both the id and the
 * action bar to exist.
 */
package com.norriza.ui.club;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

/**
 * Hosts ClubCardDetailsFragment for the loyalty card whose id arrives as the "club_company_id" extra.
 */
public class ClubCardActivity extends CraftyActivity {

    private Toolbar toolbar;

    private long cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_card);

        initIntent();
        initLayout();
        configViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button and closes this screen.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initIntent() {
        // A missing id becomes 0.
        cardId = getIntent().getLongExtra("club_company_id", 0);
    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.sclub_card_title);
        setSupportActionBar(toolbar);
    }

    private void configViews() {
        // getSupportActionBar is non-null only after initLayout has installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ClubCardDetailsFragment fragment = new ClubCardDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("club_company_id", cardId);
        fragment.setArguments(bundle);
        // Using replace rather than add means a recreated activity swaps in a fresh fragment
        // instead of stacking one on top of the restored copy.
        ft.replace(R.id.content, fragment);
        ft.commit();
    }
}
