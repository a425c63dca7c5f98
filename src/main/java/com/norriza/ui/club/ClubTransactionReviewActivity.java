/*
 * Collects a star rating and an optional comment for one club transaction and sends them through
 * ClubViewModel. onCreate reads the id, finds the views, installs the toolbar, and then subscribes
 * to the review response. The done menu action checks the stars, builds a
 * ClubTransactionReviewRequest and calls transactionReview. The observer shows a loader while the
 * request runs, and it passes failures to onModelError together with the resource's code and
 * message.
 */
package com.norriza.ui.club;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.request.ClubTransactionReviewRequest;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.club.viewmodel.ClubViewModel;

/**
 * Rates the club transaction given by the "club_transaction_id" extra: a star rating and an
 * optional comment. A saved review closes the screen with RESULT_OK.
 */
public class ClubTransactionReviewActivity extends CraftyActivity {

    private Toolbar toolbar;
    private AppCompatRatingBar rating;
    private EditText commentText;

    /**
     * Obtained through ViewModelProviders, so it survives configuration changes and keeps the
     * response stream of a request that is still pending.
     */
    private ClubViewModel mModel;

    private long transactionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_transaction_review);

        initIntent();
        initLayout();
        configViews();
        // configModel comes last, but it always runs before the user can press done, which is the
        // first point where mModel is used.
        configModel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.form_club_transaction_review, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        mModel.getTransactionReviewResponse().removeObservers(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // After sending, done breaks to the superclass call and returns its result, whereas
            // home consumes the event by returning true.
            case R.id.action_done:
                onDonePressed();
                break;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initIntent() {
        // A missing id becomes 0.
        transactionId = getIntent().getLongExtra("club_transaction_id", 0);
    }

    private void initLayout() {
        toolbar = findViewById(R.id.toolbar);
        rating = findViewById(R.id.rating);
        commentText = findViewById(R.id.comment_text);
    }

    private void configViews() {
        setSupportActionBar(toolbar);
        // This is called after setSupportActionBar, so the title is set on the installed toolbar.
        setTitle(R.string.sclub_transaction_review_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void configModel() {
        // of(this) scopes the model to this activity, so a rotation returns the same instance
        // together with its response stream.
        mModel = ViewModelProviders.of(this).get(ClubViewModel.class);

        // With this activity as the lifecycle owner, updates arrive only while the activity is
        // started.
        mModel.getTransactionReviewResponse().observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    showToast(getString(R.string.sclub_transaction_review_saved));
                    // Lets the screen that started this one for a result know that a review was
                    // saved.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case ERROR:
                    onModelError(resource.code, resource.message);
                    break;
            }
        });
    }

    private void onDonePressed() {
        // A review needs at least one star; the comment is optional.
        if (rating.getRating() == 0) {
            showToast(getString(R.string.sclub_transaction_review_rating_invalid));
            return;
        }

        ClubTransactionReviewRequest request = new ClubTransactionReviewRequest();
        // An empty comment is left out of the request rather than sent as "".
        if (commentText.getText().length() > 0) {
            request.setReview(commentText.getText().toString());
        }
        // The cast truncates, so 3.5 stars is sent as 3.
        request.setRating((int) rating.getRating());

        mModel.transactionReview(transactionId, request);
    }
}
