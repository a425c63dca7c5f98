/*
 * Shows the tutorial text for the balance feature in a scrollable TextView, below a toolbar with
 * an up arrow. configModel registers the observer first and only then requests the tutorial for
 * the stored user id, so the LOADING, SUCCESS and ERROR states of that request all reach the
 * screen.
 */
package com.norriza.ui.main;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.main.viewmodel.CftyViewModel;

public class CftyHowToActivity extends CraftyActivity {

    private CftyViewModel mModel;
    private TextView howToText;
    private Toolbar toolbar;


    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cfty_how_to);
        initIntent();
        // Views are looked up before configViews, which needs the toolbar. configModel runs last
        // because its observer writes into howToText.
        initLayout();
        configViews();
        configModel();
    }

    @Override
    protected void onDestroy() {
        mModel.getCftyTutorialResponse().removeObservers(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initIntent() {

    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        howToText = findViewById(R.id.how_to_text);
        // Lets the TextView scroll long text by itself, without a surrounding ScrollView.
        howToText.setMovementMethod(new ScrollingMovementMethod());
    }

    private void configViews() {
        setSupportActionBar(toolbar);
        setTitle(R.string.scfty_how_to_title);
        // Not null here, because setSupportActionBar has just installed the toolbar. Taps on the
        // up arrow are handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(CftyViewModel.class);
        mModel.getCftyTutorialResponse().observe(this, response -> {
            if (response == null) return;

            switch (response.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    if (response.data == null) return;
                    // A null description keeps whatever text the layout already holds.
                    if (response.data.getDescription() != null) {
                        howToText.setText(response.data.getDescription());
                    }

                    showContent();
                    break;
                case ERROR:
                    onModelError(response.code, response.message);
                    break;
            }

        });

        mModel.cftyTutorial(PreferencesHelper.getUserId());
    }

}
