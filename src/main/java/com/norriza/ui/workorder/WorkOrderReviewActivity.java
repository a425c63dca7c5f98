/*
 * Runs a screen where the signed-in user either leaves a new review on a work order or replies to
 * one existing review, depending on whether a rating id came with the intent. onCreate reads the
 * ids, binds and configures the views, registers observers on the three streams of
 * WorkOrderReviewViewModel, and only then asks for the work order. When the work order arrives,
 * setContent picks the mode and fills the screen. The done action validates the fields and sends
 * either a review or a reply request. Success of either request ends the screen with RESULT_OK.
 */
package com.norriza.ui.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.request.WorkOrderReviewReplyRequest;
import com.norriza.data.network.model.request.WorkOrderReviewRequest;
import com.norriza.data.network.model.response.WorkOrderResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.base.CraftyActivity;
import com.norriza.ui.view.SelectableEditText;
import com.norriza.ui.workorder.viewmodel.WorkOrderReviewViewModel;
import com.squareup.picasso.Picasso;

public class WorkOrderReviewActivity extends CraftyActivity {
    private Toolbar     toolbar;
    private ImageView   userImage;
    private TextView    userName;
    private TextView    userOccupation;
    private TextView    rateUserHint;
    private SelectableEditText priceText;
    private View        priceLayout;
    private EditText    commentText;
    private EditText    replyText;
    private View        replyLayout;
    private AppCompatRatingBar rating;

    /**
     * Supplies the work order plus the review and reply results as observable streams; it is
     * assigned in configModel and used by every later step.
     */
    private WorkOrderReviewViewModel mModel;

    /**
     * Stays null until the work order request succeeds, so isCustomer and setContent may only run
     * after the SUCCESS branch has stored it.
     */
    private WorkOrderResponse workOrder;

    private long workOrderId;
    /**
     * Zero selects new-review mode and any other value selects reply mode; the setContent,
     * onDonePressed, isValidPrice and isValidReply branches all depend on it.
     */
    private long ratingId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_work_order_review);

        // These steps must run in this order: the ids must be read before refresh uses
        // workOrderId, the views must be bound before configViews touches them, and the observers
        // must be registered before refresh starts the request.
        initIntent();
        initLayout();
        configViews();

        configModel();
        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.form_work_order_review, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override protected void onDestroy() {
        // Detaches every observer this activity registered in configModel, on all three streams.
        mModel.getWorkOrderResponse().removeObservers(this);
        mModel.getWorkOrderReviewResponse().removeObservers(this);
        mModel.getWorkOrderReviewReplyResponse().removeObservers(this);

        super.onDestroy();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The done action does not return here, so after onDonePressed the call still reaches
            // super; the home case returns true at once.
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
        // A missing extra reads as 0, and for rating_id that means new-review mode.
        workOrderId = getIntent().getLongExtra("work_order_id", 0);
        ratingId    = getIntent().getLongExtra("rating_id", 0);
    }

    private void initLayout() {
        toolbar         = findViewById(R.id.toolbar);
        userImage       = findViewById(R.id.user_image);
        userName        = findViewById(R.id.user_name);
        userOccupation  = findViewById(R.id.user_occupation);
        rateUserHint    = findViewById(R.id.rate_user_hint);
        priceText       = findViewById(R.id.price_text);
        priceLayout     = findViewById(R.id.price_layout);
        commentText     = findViewById(R.id.comment_text);
        replyText       = findViewById(R.id.reply_text);
        replyLayout     = findViewById(R.id.reply_layout);
        rating          = findViewById(R.id.rating);
    }

    private void configViews() {
        setSupportActionBar(toolbar);
        setTitle(R.string.sworkorder_review_title);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // onDonePressed later runs Integer.parseInt on priceText.getSelection(), so any non-empty
        // selection must be numeric text.
        priceText.setMenuOptions(R.array.review_price, R.array.review_price_raw);
    }

    private void configModel() {
        mModel = ViewModelProviders.                                    of(this).
                                                get(WorkOrderReviewViewModel.class);

        mModel.getWorkOrderResponse().observe(this, (resource) -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();

                    break;

                case SUCCESS:
                    // The work order is stored before setContent runs, because setContent and
                    // isCustomer read it.
                    workOrder   = resource.data;

                    setContent();
                    showContent();

                    break;

                case ERROR:
                    onModelError(resource.code, resource.message);

                    break;
            }
        });

        mModel.getWorkOrderReviewResponse().observe(this, (resource) -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();

                    break;

                case SUCCESS:
                    // A saved review shows a toast, sets RESULT_OK for the caller and closes the
                    // screen; the reply stream below handles success the same way.
                    showToast(getString(R.string.sworkorder_review_saved));
                    setResult(RESULT_OK);

                    finish();

                    break;

                case ERROR:
                    onModelError(resource.code, resource.message);

                    break;
            }
        });

        mModel.getWorkOrderReviewReplyResponse().observe(this, (resource) -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();

                    break;

                case SUCCESS:
                    showToast(getString(R.string.sworkorder_review_saved));
                    setResult(RESULT_OK);

                    finish();

                    break;

                case ERROR:
                    onModelError(resource.code, resource.message);

                    break;
            }
        });
    }

    private void refresh() {
        mModel.getWorkOrder(workOrderId);
    }

    private boolean isCustomer() {
        // True when the stored user id matches the work order's customer id; false means the user
        // is treated as the worker on this order.
        return PreferencesHelper.getUserId() == workOrder.getCustomer().getId();
    }

    private void setContent() {
        // New-review mode: it counts the existing reviews by author so one user cannot review the
        // same order twice.
        if (ratingId == 0) {
            int customerReviews = 0,
                workerReviews   = 0;

            if (workOrder.getReviews() != null) {
                for (WorkOrderResponse.Review review : workOrder.getReviews()) {
                    // Only a from value of exactly "worker" counts as a worker review; any other
                    // value counts as a customer review.
                    if (review.getFrom().equals("worker")) {
                        workerReviews++;
                    } else {
                        customerReviews++;
                    }
                }
            }

            // For example, a customer viewing an order that already holds one customer review gets
            // the duplicated toast and the screen is finished.
            if ((isCustomer() && customerReviews > 0) || (!isCustomer() && workerReviews > 0)) {
                showToast(getString(R.string.sworkorder_review_duplicated));

                setResult(RESULT_OK);
                finish();
            }

            // No reply is entered in this mode. The price picker is shown only to customers, and
            // the hint names the other party.
            replyLayout.setVisibility(View.GONE);

            if (isCustomer()) {
                priceLayout.setVisibility(View.VISIBLE);
                rateUserHint.setText(R.string.sworkorder_review_rate_worker_hint);
            } else {
                rateUserHint.setText(R.string.sworkorder_review_rate_customer_hint);
            }
        } else {
            setTitle(R.string.sworkorder_review_reply_title);

            WorkOrderResponse.Review selectedReview = null;

            if (workOrder.getReviews() != null) {
                // Searches for the review with this rating id; if several match, the last one
                // found is kept.
                for (WorkOrderResponse.Review review : workOrder.getReviews()) {
                    if (review.getRatingId() == ratingId) {
                        selectedReview = review;
                    }
                }
            }

            // A missing review or one that already has a reply cannot be answered
            if (selectedReview == null ||
                (selectedReview.getReply() != null &&
                 selectedReview.getReply().getContent() != null &&
                 selectedReview.getReply().getContent().length() > 0)) {
                showToast(getString(R.string.sworkorder_review_duplicated));

                setResult(RESULT_OK);
                finish();

                return;
            }

            // A review without comment text has nothing to reply to, so the user is told and the
            // screen is finished.
            if (selectedReview.getReview() == null || selectedReview.getReview().length() == 0) {
                showToast(getString(R.string.sworkorder_review_no_comment));

                setResult(RESULT_OK);
                finish();
            }

            // The original comment and rating are shown read-only, so only the reply field can be
            // edited.
            commentText.setEnabled(false);
            commentText.setText(selectedReview.getReview());

            rating.setRating(selectedReview.getRating());
            rating.setIsIndicator(true);

            if (isCustomer()) {
                rateUserHint.setText(R.string.sworkorder_review_rating_worker_hint);
            } else {
                rateUserHint.setText(R.string.sworkorder_review_rating_customer_hint);
            }
        }

        WorkOrderResponse.User user;

        // Shows the other party. A customer sees the worker with the order's occupation name, and
        // a worker sees the customer with a fixed label.
        if (isCustomer()) {
            user = workOrder.getWorker();

            userOccupation.setText(workOrder.getOccupation().getName());
        } else {
            user = workOrder.getCustomer();

            userOccupation.setText(R.string.sworkorder_customer);
        }

        userName.setText(user.getName());

        String profilePicture = user.getProfilePicture().getThumbnail();

        // The thumbnail is loaded only when it is non-empty; otherwise the image view keeps
        // whatever the layout gives it.
        if (profilePicture != null && profilePicture.length() > 0) {
            Picasso.get().load(profilePicture).into(userImage);
        }
    }

    private void onDonePressed() {
        // Nothing is sent unless every check in validateFields passes.
        if (validateFields()) {
            if (ratingId == 0) {
                WorkOrderReviewRequest workOrderReviewRequest = new WorkOrderReviewRequest();

                // An empty comment is left out of the request rather than sent as an empty string.
                if (commentText.getText().length() > 0) {
                    workOrderReviewRequest.setReview(commentText.getText().toString());
                }
                // The cast to int drops any fraction, so a rating of 3.5 is sent as 3.
                workOrderReviewRequest.setRating((int)rating.getRating());

                String priceRaw = priceText.getSelection();

                // No price is set when nothing is selected; isValidPrice already requires a price
                // from a customer in this mode.
                if (priceRaw != null && priceRaw.length() > 0) {
                    workOrderReviewRequest.setPrice(Integer.parseInt(priceRaw));
                }

                mModel.review(workOrderId, workOrderReviewRequest);
            } else {
                WorkOrderReviewReplyRequest workOrderReviewReplyRequest = new WorkOrderReviewReplyRequest();

                workOrderReviewReplyRequest.setReply(replyText.getText().toString());

                // The reply goes to both the work order id and the rating id of the review being
                // answered.
                mModel.reviewReply(workOrderId, ratingId, workOrderReviewReplyRequest);
            }
        }
    }

    private boolean validateFields() {
        // Every check runs, so all invalid fields get marked, but only the first failure shows a
        // toast or takes focus. For example, a zero rating with no price shows the rating toast
        // and only marks the price field.
        boolean valid = true;

        if (!isValidRating()) {
            showToast(getString(R.string.sworkorder_review_rating_invalid));

            valid = false;
        }

        if (!isValidPrice()) {
            priceText.setError(getString(R.string.sworkorder_review_price_invalid));

            if (valid) {
                showToast(getString(R.string.sworkorder_review_price_invalid));
            }

            valid = false;
        }

        if (!isValidReply()) {
            replyText.setError(getString(R.string.sworkorder_review_reply_invalid));

            if (valid) {
                replyText.requestFocus();
            }

            valid = false;
        }

        return valid;
    }

    private boolean isValidRating() {
        // A rating of zero means the user never touched the bar, so it counts as invalid.
        return rating.getRating() != 0;
    }

    private boolean isValidPrice() {
        String priceRaw = priceText.getSelection();

        // A price is required only when a customer writes a new review. In reply mode, or for a
        // worker, the check passes even with nothing selected.
        return ratingId != 0 ||
               !isCustomer() ||
               !(priceRaw == null || priceRaw.length() == 0);
    }

    private boolean isValidReply() {
        // A reply is required only in reply mode (ratingId > 0); in new-review mode the empty
        // reply field is ignored.
        return !(ratingId > 0 && replyText.getText().length() == 0);
    }
}
