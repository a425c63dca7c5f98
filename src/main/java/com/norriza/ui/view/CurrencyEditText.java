/*
 * Keeps the text formatted as a Brazilian Portuguese currency amount while digits are typed,
 * reading every digit as cents. A TextWatcher strips the text to digits, divides by 100 and writes
 * the formatted value back. getValue reverses this to a BigDecimal. The defaultEmpty attribute
 * makes a zero amount show as empty text instead of a formatted zero.
 */
package com.norriza.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.norriza.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyEditText extends AppCompatEditText {
    TextWatcher mask;
    /**
     * Read from the first attribute of the CurrencyEditText styleable; the single-argument
     * constructor leaves it false.
     */
    boolean defaultEmpty = false;

    public CurrencyEditText(Context context) {
        super(context);
        init(defaultEmpty);
    }

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.CurrencyEditText, 0, 0);

        try {
            defaultEmpty = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }

        init(defaultEmpty);
    }

    public CurrencyEditText(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.CurrencyEditText, 0, 0);

        try {
            defaultEmpty = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }

        init(defaultEmpty);
    }

    private void init(boolean defaultEmpty) {
        setInputType(InputType.TYPE_CLASS_NUMBER);

        addTextChangedListener(getMask(this, defaultEmpty));
        // Goes through the watcher, so the field starts as a formatted zero, or as empty text when
        // defaultEmpty is set.
        setText("0");
    }

    private static TextWatcher getMask(final TextView ediTxt, boolean defaultEmpty) {
        return new TextWatcher() {
            // Last text this watcher wrote; text equal to it is skipped, so the watcher ignores
            // its own output.
            private String old = "";

            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!s.toString().equals(old)) {
                    Locale locale = new Locale("pt", "BR");

                    // Remove the listener, otherwise setText would trigger it again.
                    ediTxt.removeTextChangedListener(this);

                    // All non-digits, including the currency symbol and separators, are dropped
                    // and the rest is read as cents. Deleting the last digit of a field showing
                    // 12,34 leaves 123, which becomes 1.23.
                    String cleanString = s.toString().replaceAll("[^0-9]", "");

                    // If no digits remain, nothing is rewritten and old keeps its previous value.
                    if(cleanString.compareTo("") != 0) {
                        String parsed = cleanString.length() > 0 ? cleanString : "";
                        BigDecimal value = new BigDecimal(parsed).divide(new BigDecimal(100));

                        // compareTo rather than equals, so a zero of any scale counts as zero.
                        if(value.compareTo(new BigDecimal(0)) == 0 && defaultEmpty)
                        {
                            old = "";
                            ediTxt.setText(old);
                        }
                        else
                        {
                            old = NumberFormat.getCurrencyInstance(locale).format(value);

                            ediTxt.setText(old);

                            // Keeps the cursor at the end so the next typed digit is appended as
                            // the smallest cent.
                            if(ediTxt instanceof EditText)
                                ((EditText)ediTxt).setSelection(old.length());
                        }
                    }

                    ediTxt.addTextChangedListener(this);
                }
            }
        };
    }

    public BigDecimal getValue()
    {
        // Same digits-as-cents rule as the watcher, with empty text read as 0: a field showing
        // 1.234,56 yields 1234.56.
        String cleanString = getText().toString().replaceAll("[^0-9]", "");
        String parsed = cleanString.length() > 0 ? cleanString : "0";

        BigDecimal value = new BigDecimal(parsed).divide(new BigDecimal(100));

        return value;
    }
}
