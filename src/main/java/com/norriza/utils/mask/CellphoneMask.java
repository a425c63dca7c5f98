/*
 * Formats input into an 11-digit phone pattern for Mask and checks it with CellphoneValidator;
 * onValid and onInvalid do nothing.
 */
package com.norriza.utils.mask;

import com.norriza.utils.validator.CellphoneValidator;
import com.norriza.utils.validator.Validator;

public class CellphoneMask implements MaskWatcher {
    private Validator validator;

    public CellphoneMask() {
        validator = new CellphoneValidator();
    }

    @Override
    public boolean isValid(String value) {
        return validator.validate(value);
    }

    @Override
    public void onValid() {}

    @Override
    public void onInvalid() {}

    @Override
    public String getMask() {
        // Eleven # slots, the digit count the validator requires.
        return "(##) #####-####";
    }
}
