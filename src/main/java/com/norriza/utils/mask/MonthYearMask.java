/*
 * Gives Mask a six-digit slash pattern and checks it with MonthYearValidator; the validity
 * callbacks are empty.
 */
package com.norriza.utils.mask;

import com.norriza.utils.validator.MonthYearValidator;
import com.norriza.utils.validator.Validator;

public class MonthYearMask implements MaskWatcher {
    private Validator validator;

    public MonthYearMask() {
        validator = new MonthYearValidator();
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
        // Two digits, a slash, then four digits, the shape MonthYearValidator's regex matches.
        return "##/####";
    }

}
