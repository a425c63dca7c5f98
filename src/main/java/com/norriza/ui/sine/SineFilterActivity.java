package com.norriza.ui.sine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.norriza.R;
import com.norriza.data.network.model.request.SearchSineRequest;
import com.norriza.ui.base.CraftyActivity;

import java.util.Objects;

/**
 * Edits the search filter given in the "sine_search_filter" extra and returns it under the same
 * key. A switch left off and an empty age send no filter for that field.
 */
public class SineFilterActivity extends CraftyActivity {

    private SearchSineRequest.SearchSineFilter filter;

    private Toolbar toolbar;
    private SwitchCompat internshipSwitch;
    private SwitchCompat availableTravelSwitch;
    private SwitchCompat availableSleepDutySwitch;
    private SwitchCompat availableLeaveHomeSwitch;
    private SwitchCompat excludeImportedSwitch;
    private EditText ageMinText;
    private EditText ageMaxText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sine_filter);

        initIntent();
        initLayout();
        configViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.form_sine_filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                onDonePressed();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initIntent() {
        filter = (SearchSineRequest.SearchSineFilter) getIntent().getSerializableExtra("sine_search_filter");
        if (filter == null) {
            filter = new SearchSineRequest.SearchSineFilter();
        }
    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        internshipSwitch = findViewById(R.id.internship_switch);
        availableTravelSwitch = findViewById(R.id.available_travel_switch);
        availableSleepDutySwitch = findViewById(R.id.available_sleep_duty_switch);
        availableLeaveHomeSwitch = findViewById(R.id.available_leave_home_switch);
        excludeImportedSwitch = findViewById(R.id.exclude_imported_switch);
        ageMinText = findViewById(R.id.age_min_text);
        ageMaxText = findViewById(R.id.age_max_text);
    }

    private void configViews() {
        toolbar.setTitle(R.string.ssine_filter_title);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        internshipSwitch.setChecked(Boolean.TRUE.equals(filter.getInternship()));
        availableTravelSwitch.setChecked(Boolean.TRUE.equals(filter.getAvailableTravel()));
        availableSleepDutySwitch.setChecked(Boolean.TRUE.equals(filter.getAvailableSleepDuty()));
        availableLeaveHomeSwitch.setChecked(Boolean.TRUE.equals(filter.getAvailableLeaveHome()));
        excludeImportedSwitch.setChecked(Boolean.TRUE.equals(filter.getExcludeImported()));
        if (filter.getAgeMin() != null) {
            ageMinText.setText(String.valueOf(filter.getAgeMin()));
        }
        if (filter.getAgeMax() != null) {
            ageMaxText.setText(String.valueOf(filter.getAgeMax()));
        }
    }

    private void onDonePressed() {
        filter.setInternship(internshipSwitch.isChecked() ? true : null);
        filter.setAvailableTravel(availableTravelSwitch.isChecked() ? true : null);
        filter.setAvailableSleepDuty(availableSleepDutySwitch.isChecked() ? true : null);
        filter.setAvailableLeaveHome(availableLeaveHomeSwitch.isChecked() ? true : null);
        filter.setExcludeImported(excludeImportedSwitch.isChecked() ? true : null);
        filter.setAgeMin(ageMinText.getText().length() > 0 ? Long.valueOf(ageMinText.getText().toString()) : null);
        filter.setAgeMax(ageMaxText.getText().length() > 0 ? Long.valueOf(ageMaxText.getText().toString()) : null);

        Intent result = new Intent();
        result.putExtra("sine_search_filter", filter);
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
