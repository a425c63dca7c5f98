/*
 * Gives Mask an 11-digit pattern and checks the formatted text with CpfValidator's check-digit
 * test; the validity callbacks do nothing.
 */
package com.norriza.utils.mask;

import com.norriza.utils.validator.CpfValidator;
import com.norriza.utils.validator.Validator;

public class CpfMask implements MaskWatcher {
    private Validator validator;

    public CpfMask() {
        validator = new CpfValidator();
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
        // Eleven # slots; the final two are the check digits.
        return "###.###.###-##";
    }

}
