/*
 * Gives Mask a four-digit colon pattern and checks the formatted text with TimeValidator; onValid
 * and onInvalid do nothing.
 */
package com.norriza.utils.mask;

import com.norriza.utils.validator.TimeValidator;
import com.norriza.utils.validator.Validator;

public class TimeMask implements MaskWatcher {
    private Validator validator;

    public TimeMask() {
        validator = new TimeValidator();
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
        // Four # slots, matching TimeValidator's four-digit length check.
        return "##:##";
    }

}
