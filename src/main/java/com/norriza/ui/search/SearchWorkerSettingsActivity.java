/*
 * Lets the user edit a worker-name filter and hands it back to the caller as an activity result
 * under the search_filter_name extra. The field is prefilled from the same extra in the starting
 * intent. Done returns the typed text and the clean action returns an empty string, both with
 * RESULT_OK, while the home button only goes back without setting a result here.
 */
package com.norriza.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.norriza.R;
import com.norriza.ui.base.CraftyActivity;

public class SearchWorkerSettingsActivity extends CraftyActivity {

    private EditText nameFilter;
    private Toolbar toolbar;

    /**
     * Filter text received from the caller; null or empty leaves the field blank.
     */
    private String namePreviousSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_worker_settings);

        initIntent();
        initLayout();
        configViews();
        configModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.form_search_worker_settings, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done and clean finish the activity, then still fall through to the superclass call
        // below.
        switch (item.getItemId()) {
            case R.id.action_done:
                onDonePressed();
                break;

            case R.id.clean_filter:
                onCleanPressed();
                break;

            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returning child activity marks this one's result as OK with no data, replacing any
        // result set earlier.
        setResult(Activity.RESULT_OK);
    }

    private void initIntent() {
        namePreviousSelected = getIntent().getStringExtra("search_filter_name");
    }

    private void initLayout() {
        nameFilter = findViewById(R.id.name_filter);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ssearch_filter_title);
        setSupportActionBar(toolbar);
    }

    private void configViews() {
        // Relies on initLayout having already installed the toolbar as the support action bar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (nameFilter != null) {
            if (namePreviousSelected != null && namePreviousSelected.length() > 0) {
                nameFilter.setText(namePreviousSelected);
            }
        }
    }

    private void configModel() {
        showContent();
    }

    private void onDonePressed() {
        Intent intent = new Intent();
        // The text is returned as typed, so an empty field gives the same result as the clean
        // action.
        intent.putExtra("search_filter_name", nameFilter.getText().toString());

        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    private void onCleanPressed() {
        Intent intent = new Intent();
        intent.putExtra("search_filter_name", "");

        setResult(Activity.RESULT_OK, intent);

        finish();
    }
}
