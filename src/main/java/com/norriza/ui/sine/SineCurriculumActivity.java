package com.norriza.ui.sine;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

import java.util.Objects;

/**
 * Hosts SineCurriculumFragment, the curriculum tabs, for the user given in the "user_id" extra.
 */
public class SineCurriculumActivity extends CraftyActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sine_curriculum);

        initLayout();
        configViews();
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

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ssine_curriculum_title);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void configViews() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SineCurriculumFragment fragment = new SineCurriculumFragment();
        // The caller's extras are passed on unchanged as the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        ft.replace(R.id.content, fragment);
        ft.commit();
    }
}
