/*
 * Gives Mask an eight-digit, slash-separated pattern and checks the formatted text with
 * DateValidator; onValid and onInvalid are empty.
 */
package com.norriza.utils.mask;

import com.norriza.utils.validator.DateValidator;
import com.norriza.utils.validator.Validator;

public class DateMask implements MaskWatcher {

    private Validator validator;

    public DateMask() {
        validator = new DateValidator();
    }

    @Override
    public boolean isValid(String value) {
        return validator.validate(value);
    }

    @Override
    public void onValid() {

    }

    @Override
    public void onInvalid() {

    }

    @Override
    public String getMask() {
        // Eight digits fill it, in groups of two, two and four.
        return "##/##/####";
    }

}
