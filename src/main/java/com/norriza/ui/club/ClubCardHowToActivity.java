/*
 * Shows the club cards tutorial text in a scrollable view under a toolbar with an up button.
 * onCreate sets the layout, binds the toolbar and text view, then subscribes to the view model's
 * tutorial response and only then requests it, so the observer is in place before the request
 * starts. LOADING shows a loading state, SUCCESS fills in the text and shows the content, and
 * ERROR goes to onModelError.
 */
package com.norriza.ui.club;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubCardTutorialResponse;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.club.viewmodel.ClubViewModel;

public class ClubCardHowToActivity extends CraftyActivity {

    private Toolbar toolbar;
    private TextView howToText;

    private ClubViewModel mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_card_how_to);
        initIntent();
        initLayout();
        configViews();
        configModel();
    }

    @Override
    protected void onDestroy() {
        mModel.getCardTutorialResponse().removeObservers(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initIntent() {
    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        howToText = findViewById(R.id.how_to_text);
        // Lets the TextView scroll text that is taller than its bounds.
        howToText.setMovementMethod(new ScrollingMovementMethod());
    }

    private void configViews() {

        setSupportActionBar(toolbar);

        setTitle(R.string.sclub_cards_how_to_title);
        // setSupportActionBar must run first so that getSupportActionBar returns this toolbar's
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void configModel() {
        mModel = ViewModelProviders.of(this).get(ClubViewModel.class);

        mModel.getCardTutorialResponse().observe(this, resource -> {
            if (resource == null)
                return;
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    if (resource.data != null) {
                        // A missing description leaves the layout's own text but still shows the
                        // content. A null data object never calls showContent, so the loading
                        // state shown on LOADING stays on screen.
                        if (((ClubCardTutorialResponse) resource.data).getDescription() != null)
                            howToText.setText(((ClubCardTutorialResponse) resource.data).getDescription());
                        showContent();
                    }
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });

        mModel.cardsTutorial();
    }


}
