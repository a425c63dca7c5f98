package com.norriza.ui.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatEditText;

import com.norriza.utils.DateHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

/**
 * Read-only field that picks a time from a dialog and holds it as HH:mm.
 */
public class TimePickerEditText extends AppCompatEditText implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {

    public TimePickerEditText(Context context) {
        super(context);
        init();
    }

    public TimePickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimePickerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Not focusable, so a tap opens the dialog instead of the keyboard.
        setFocusable(false);
        setFocusableInTouchMode(false);
        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog opens on the time shown, or on the current time when the field is empty or
        // invalid.
        Calendar calendar = Calendar.getInstance();
        if (getText() != null && getText().length() > 0) {
            try {
                calendar.setTime(DateHelper.parseTime(getText().toString()));
            } catch (ParseException ignored) {
            }
        }
        new TimePickerDialog(getContext(), this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true).show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        setText(String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute));
        setError(null);
    }
}
