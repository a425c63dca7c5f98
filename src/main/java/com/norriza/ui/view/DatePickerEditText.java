package com.norriza.ui.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatEditText;

import com.norriza.utils.DateHelper;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Read-only field that picks a date from a dialog and holds it as dd/MM/yyyy.
 */
public class DatePickerEditText extends AppCompatEditText implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    public DatePickerEditText(Context context) {
        super(context);
        init();
    }

    public DatePickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DatePickerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The dialog opens on the date shown, or on today when the field is empty or invalid.
        Calendar calendar = Calendar.getInstance();
        if (getText() != null && getText().length() > 0) {
            try {
                calendar.setTime(DateHelper.parseDate(getText().toString()));
            } catch (ParseException ignored) {
            }
        }
        new DatePickerDialog(getContext(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        setText(DateHelper.formatDate(calendar));
        setError(null);
    }
}
