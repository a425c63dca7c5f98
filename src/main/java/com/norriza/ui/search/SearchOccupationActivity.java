package com.norriza.ui.search;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

/**
 * Hosts SearchOccupationFragment for the group in the "search_occupation_group_id" extra.
 */
public class SearchOccupationActivity extends CraftyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_frame);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ssearch_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SearchOccupationFragment fragment = new SearchOccupationFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("search_occupation_group_id", getIntent().getLongExtra("search_occupation_group_id", 0));
        fragment.setArguments(bundle);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, fragment);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
