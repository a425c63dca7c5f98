/*
 * First step of sending feedback for a SINE contact: the user picks one of five outcomes and
 * confirms with the done action. Checkbox touches go to onTouch, which on finger-up unchecks every
 * other box and records a numeric outcome code in lastEvent, then lets the box run its own touch
 * handling. The done action checks that a code was chosen, then replaces the R.id.content
 * container with SineFeedbackSendFragment. It passes the contact id, contactResult2 and the code
 * as arguments and puts this step on the back stack.
 */
package com.norriza.ui.sine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.norriza.R;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.view.SingleSelectCheckBox;

import java.util.Objects;

public class SineFeedbackResult2Fragment extends CraftyFragment implements View.OnTouchListener {

    private SingleSelectCheckBox resultHired;
    private SingleSelectCheckBox resultNoContact;
    private SingleSelectCheckBox resultJobOpeningFilled;
    private SingleSelectCheckBox resultRefused;
    private SingleSelectCheckBox resultNotQualified;

    /**
     * Read from the arguments; Bundle.getLong returns 0 when the key is missing.
     */
    private Long contactId;
    private String contactResult2;
    /**
     * Null until a box is released; after that it holds 1, 2, 7, 8 or 11, set by onTouch.
     */
    private Integer lastEvent;

    public SineFeedbackResult2Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the done action appears in the toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sine_feedback_result2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        initLayout(view);
        configViews(view);
        showContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.form_sine_feedback, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void initArguments() {
        // Assumes the fragment was created with arguments; getArguments() is dereferenced
        // directly.
        contactId = getArguments().getLong("sine_contact_id");
    }

    @SuppressWarnings("ConstantConditions")
    private void initLayout(View view) {
        resultHired = view.findViewById(R.id.hired);
        resultNoContact = view.findViewById(R.id.no_contact);
        resultJobOpeningFilled = view.findViewById(R.id.job_opening_filled);
        resultRefused = view.findViewById(R.id.refused);
        resultNotQualified = view.findViewById(R.id.not_qualified);
    }

    @SuppressWarnings("ConstantConditions")
    private void configViews(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ssine_send_feedback_title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Touch listeners are used rather than click listeners, so the outcome code is recorded on
        // finger-up before the box's own handling runs.
        resultHired.setOnTouchListener(this);
        resultNoContact.setOnTouchListener(this);
        resultJobOpeningFilled.setOnTouchListener(this);
        resultRefused.setOnTouchListener(this);
        resultNotQualified.setOnTouchListener(this);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            if (validateFields()) {
                onFeedbackClicked();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean validateFields() {
        // Accepts any code from 1 to 12, a wider range than the five codes onTouch sets; null
        // means nothing was picked yet.
        if (lastEvent == null || lastEvent < 1 || lastEvent > 12) {
            showToast(getString(R.string.ssine_feedback_invalid_result));
            return false;
        }
        return true;
    }

    private void onFeedbackClicked() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        SineFeedbackSendFragment sineFeedbackSendFragment = new SineFeedbackSendFragment();

        Bundle args = new Bundle();
        args.putLong("sine_contact_id", contactId);
        args.putString("sine_contact_result2", contactResult2);
        // The int value is widened to long for putLong; SineFeedbackSendFragment reads it back
        // with getLong.
        args.putLong("sine_contact_last_event", lastEvent.intValue());
        sineFeedbackSendFragment.setArguments(args);

        ft.replace(R.id.content, sineFeedbackSendFragment);
        // Putting the transaction on the back stack lets Back return to this selection screen.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only finger-up acts, so a press that is not released changes neither the boxes nor
        // lastEvent.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: releasing on the refused box unchecks hired, no_contact, job_opening_filled
            // and not_qualified, leaves refused alone, and the checks below set lastEvent to 8.
            if (v.getId() != R.id.hired)
                resultHired.setChecked(false);

            if (v.getId() != R.id.no_contact)
                resultNoContact.setChecked(false);

            if (v.getId() != R.id.job_opening_filled)
                resultJobOpeningFilled.setChecked(false);

            if (v.getId() != R.id.refused)
                resultRefused.setChecked(false);

            if (v.getId() != R.id.not_qualified)
                resultNotQualified.setChecked(false);

            if (v.getId() == R.id.hired)
                lastEvent = 1;

            if (v.getId() == R.id.no_contact)
                lastEvent = 2;

            if (v.getId() == R.id.job_opening_filled)
                lastEvent = 7;

            if (v.getId() == R.id.refused)
                lastEvent = 8;

            if (v.getId() == R.id.not_qualified)
                lastEvent = 11;
        }

        // The view's own onTouchEvent result is returned, so the checkbox still does its normal
        // toggle handling after the others are cleared.
        return v.onTouchEvent(event);
    }
}
