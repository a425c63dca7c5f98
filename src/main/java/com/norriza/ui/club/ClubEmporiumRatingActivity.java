/*
 * Shows the reviews of one club company. onCreate reads the company id from the intent, installs
 * the toolbar with the ratings title as the action bar, and places a ClubEmporiumRatingFragment
 * with the id in its arguments in the content container. The order matters, because the fragment
 * step needs both the id and the action bar.
 */
package com.norriza.ui.club;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

/**
 * Hosts ClubEmporiumRatingFragment, the reviews of the company given by the "club_company_id" extra.
 */
public class ClubEmporiumRatingActivity extends CraftyActivity {

    private Toolbar toolbar;

    private long companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_emporium_rating);

        initIntent();
        initLayout();
        configViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returning true after onBackPressed stops the superclass from also handling the
                // up event.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initIntent() {
        // A missing id becomes 0.
        companyId = getIntent().getLongExtra("club_company_id", 0);
    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.sclub_emporium_rating_title);
        setSupportActionBar(toolbar);
    }

    private void configViews() {
        // This depends on initLayout having run first, since the action bar exists only after
        // setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ClubEmporiumRatingFragment fragment = new ClubEmporiumRatingFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("club_company_id", companyId);
        fragment.setArguments(bundle);
        // Replacing rather than adding leaves a single ratings fragment in the container after the
        // activity is recreated.
        ft.replace(R.id.content, fragment);
        ft.commit();
    }
}
