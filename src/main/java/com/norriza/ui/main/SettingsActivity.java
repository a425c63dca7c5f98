package com.norriza.ui.main;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

/**
 * Hosts SettingsFragment under a toolbar with a back arrow.
 */
public class SettingsActivity extends CraftyActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initLayout();
        configViews();
        // A recreated activity keeps the fragment the system restored.
        if (savedInstanceState == null) {
            loadFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
    }

    private void configViews() {
        setSupportActionBar(toolbar);
        setTitle(R.string.ssettings_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, new SettingsFragment());
        ft.commit();
    }
}
