/*
 * Second step of the feedback flow: it shows the outcome chosen earlier, collects the extra
 * details and sends them through a SineViewModel. Arguments from SineFeedbackResult2Fragment set
 * contactId, contactResult2 and lastEvent. configViews uses lastEvent to fill the read-only result
 * field and to reveal the admission-date block for code 1 or the qualifications block for code 11.
 * The done action runs validateFields and asks for confirmation; only the dialog's OK calls
 * sendFeedback, which builds a SineFeedback and passes it to the model. The observer then shows
 * loading, clears the back stack and recreates the activity on success, or reports the error.
 */
package com.norriza.ui.sine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.request.SineFeedback;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.sine.viewmodel.SineViewModel;
import com.norriza.ui.view.DatePickerEditText;
import com.norriza.ui.view.SelectableEditText;
import com.norriza.utils.DateHelper;
import com.norriza.utils.validator.DateValidator;

import java.util.Date;
import java.util.Objects;

public class SineFeedbackSendFragment extends CraftyFragment {

    private EditText feedbackResult;
    private DatePickerEditText feedbackDateAdmission;
    private EditText feedbackOccupations;
    private SelectableEditText feedbackQualifications;
    private EditText feedbackObservation;

    private Long contactId;
    private String contactResult2;
    /**
     * Filled from getLong, so a missing argument becomes 0 rather than null; 0 matches no branch
     * in configViews and passes validateFields.
     */
    private Long lastEvent;

    private SineViewModel mModel;

    public SineFeedbackSendFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sine_feedback_send, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    @Override
    public void onDestroyView() {
        mModel.getSineFeedbackResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.form_sine_feedback, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void initArguments() {
        contactId = getArguments().getLong("sine_contact_id");
        contactResult2 = getArguments().getString("sine_contact_result2");
        lastEvent = getArguments().getLong("sine_contact_last_event");
    }

    @SuppressWarnings("ConstantConditions")
    private void initLayout(View view) {
        feedbackResult = view.findViewById(R.id.result);
        feedbackDateAdmission = view.findViewById(R.id.date);
        feedbackOccupations = view.findViewById(R.id.occupation);
        feedbackQualifications = view.findViewById(R.id.qualifications);
        feedbackObservation = view.findViewById(R.id.observation);

        // With no key listener the result field cannot be typed into; its text comes only from
        // configViews.
        feedbackResult.setKeyListener(null);
    }

    @SuppressWarnings("ConstantConditions")
    private void configViews(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ssine_send_feedback_title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // The qualifications field offers its choices from R.array.sine_feedback_not_qualified,
        // which is passed for both arguments.
        feedbackQualifications.setMenuOptions(R.array.sine_feedback_not_qualified, R.array.sine_feedback_not_qualified);

        // Any other code, such as 0, leaves the result text unset and makes neither optional block
        // visible here.
        if (lastEvent == 1) {
            view.findViewById(R.id.layout_date).setVisibility(View.VISIBLE);
            feedbackResult.setText(R.string.ssine_feedback_hired);
        }
        else if (lastEvent == 2) {
            feedbackResult.setText(R.string.ssine_feedback_no_contact);
        }
        else if (lastEvent == 7) {
            feedbackResult.setText(R.string.ssine_feedback_job_opening_filled);
        }
        else if (lastEvent == 8) {
            feedbackResult.setText(R.string.ssine_feedback_refused);
        }
        else if (lastEvent == 11) {
            view.findViewById(R.id.layout_qualifications).setVisibility(View.VISIBLE);
            feedbackResult.setText(R.string.ssine_feedback_not_qualified);
        }
    }

    private void configModel() {
        // Scoped to this fragment, so each new instance of this fragment gets its own model and
        // feedback response.
        mModel = ViewModelProviders.of(this).get(SineViewModel.class);
        mModel.getSineFeedbackResponse().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case LOADING:
                    showLoading();
                    break;
                case SUCCESS:
                    // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every
                    // back-stack entry, including the outcome-selection step; the activity is then
                    // recreated.
                    getActivity().getSupportFragmentManager().popBackStack(null, getActivity().getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    getActivity().recreate();
                    break;
                case ERROR:
                    // A 400 response is treated as a message for the user: it is shown as a toast
                    // and the form is shown again so the user can correct it and resend. Other
                    // codes go to the base handler.
                    if (resource.code == 400) {
                        showToast(resource.message);
                        showContent();
                    }
                    else {
                        onModelError(resource.code, resource.message);
                    }
                    break;
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            if (validateFields()) {
                alertSendFeedback();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean validateFields() {
        // Each code has its own required field: code 1 needs a valid admission date and code 11
        // needs a qualification. Other codes pass with no field checks.
        if (lastEvent == null)
            return false;

        if (lastEvent == 1 && !isValidDate()) {
            showToast(getString(R.string.ssine_feedback_date_invalid));
            return false;
        }

        if (lastEvent == 11) {
            if (feedbackQualifications.getText() == null || feedbackQualifications.getText().length() == 0) {
                showToast(getString(R.string.ssine_feedback_invalid_qualifications));
                return false;
            }
        }

        return true;
    }

    private boolean isValidDate() {
        // An empty field is rejected before DateValidator runs, so the validator never receives an
        // empty string.
        if (feedbackDateAdmission.getText().toString().compareTo("") == 0) {
            return false;
        }
        else {
            DateValidator dateValidator = new DateValidator();
            return dateValidator.validate(feedbackDateAdmission.getText().toString());
        }
    }

    private void sendFeedback() {
        SineFeedback sineFeedback = new SineFeedback();
        sineFeedback.setFeedbackResult(contactResult2);
        sineFeedback.setLastEvent(lastEvent);

        // The displayed date is parsed and converted to the API format. Any exception drops the
        // date, so the feedback is sent without it rather than failing; code 1 was already checked
        // by isValidDate.
        if (feedbackDateAdmission.getText() != null && feedbackDateAdmission.getText().length() > 0) {
            try {
                Date date = DateHelper.parseDate(feedbackDateAdmission.getText().toString());
                String dateString = DateHelper.toApiDate(date);
                sineFeedback.setDateAdmission(dateString);
            }
            catch (Exception ignored) {}
        }

        if (feedbackOccupations.getText() != null && feedbackOccupations.getText().length() > 0) {
            sineFeedback.setOccupationAdmission(feedbackOccupations.getText().toString());
        }

        if (feedbackQualifications.getText() != null && feedbackQualifications.getText().length() > 0) {
            sineFeedback.setQualifications(feedbackQualifications.getText().toString());
        }

        if (feedbackObservation.getText() != null && feedbackObservation.getText().length() > 0) {
            sineFeedback.setObservation(feedbackObservation.getText().toString());
        }
        else {
            // With no observation typed, the qualifications text is used instead; if that is empty
            // too, the observation is set to an empty string rather than left unset.
            sineFeedback.setObservation(feedbackQualifications.getText().toString());
        }

        // The outcome arrives through the observer set up in configModel.
        mModel.sendSineFeedback(contactId, sineFeedback);
    }

    /**
     * Cancel, or dismissing the cancelable dialog, sends nothing; only OK calls sendFeedback.
     */
    private void alertSendFeedback() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sdialog_title);
        builder.setMessage(R.string.ssine_alert_feedback).setCancelable(true).setPositiveButton(R.string.sdialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        sendFeedback();
                    }
                }).setNegativeButton(R.string.sdialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // do nothing
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
