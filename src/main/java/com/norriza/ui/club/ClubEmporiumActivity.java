/*
 * Shows one club company. onCreate reads the company id from the intent, installs the toolbar with
 * an empty title, and places a ClubEmporiumDataFragment that receives the id as its argument in
 * the content container. The three steps run in that order because the last one needs both the id
 * and the action bar.
 */
package com.norriza.ui.club;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

/**
 * Hosts ClubEmporiumDataFragment, the header and tabs of one club company, for the "club_company_id" extra.
 */
public class ClubEmporiumActivity extends CraftyActivity {

    private Toolbar toolbar;

    private long companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_emporium);

        initIntent();
        initLayout();
        configViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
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
        // Setting an empty string before setSupportActionBar keeps the activity label from
        // appearing as the toolbar title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    private void configViews() {
        // This only works because initLayout has already installed the toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ClubEmporiumDataFragment fragment = new ClubEmporiumDataFragment();
        Bundle bundle = new Bundle();
        // When the extra was missing this passes 0, and the fragment has no other way to learn
        // that no id came in.
        bundle.putLong("club_company_id", companyId);
        fragment.setArguments(bundle);
        ft.replace(R.id.content, fragment);
        ft.commit();
    }
}
