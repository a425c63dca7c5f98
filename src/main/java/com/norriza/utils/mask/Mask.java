package com.norriza.utils.mask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class Mask {

    /**
     * Drops every non-digit, so literals from the last pass are removed before reformatting.
     */
    public static String unmask(String s) {
        return s.replaceAll("[^\\d]", "");
    }

    public static TextWatcher insert(final String mask, final TextView view, final MaskWatcher maskWatcher) {
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Detached during setText so the rewrite does not re-enter this listener;
                // reattached after the cursor is placed.
                view.removeTextChangedListener(this);

                String str = unmask(s.toString());
                String mascara = "";
                int i = 0;

                // Literals are copied as met, and each # takes the next digit. The loop stops once
                // digits run out, so '1203' in '##/##/####' gives '12/03'. Surplus digits are
                // dropped, and empty input keeps only the literals before the first #.
                for (char m : mask.toCharArray()) {
                    if (m != '#') {
                        mascara += m;
                        continue;
                    }
                    try {
                        mascara += str.charAt(i);
                    } catch (Exception e) {
                        break;
                    }
                    i++;

                    if (i == str.length()) {
                        break;
                    }
                }
                view.setText(mascara);
                if (view instanceof EditText) {
                    ((EditText) view).setSelection(mascara.length());
                }
                view.addTextChangedListener(this);

                // The validator gets the formatted text, not the raw digits.
                if (maskWatcher.isValid(mascara)) {
                    maskWatcher.onValid();
                } else {
                    maskWatcher.onInvalid();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        return textWatcher;
    }

    /**
     * Shortcut that takes the pattern from the MaskWatcher itself.
     */
    public static TextWatcher addMask(TextView view, final MaskWatcher mask) {
        return insert(mask.getMask(), view, mask);
    }
}
