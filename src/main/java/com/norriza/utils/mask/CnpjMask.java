/*
 * Gives Mask a 14-digit pattern and checks the formatted text with CnpjValidator's check-digit
 * test; the validity callbacks do nothing.
 */
package com.norriza.utils.mask;

import com.norriza.utils.validator.CnpjValidator;
import com.norriza.utils.validator.Validator;

public class CnpjMask implements MaskWatcher {

    private Validator validator;

    public CnpjMask() {
        validator = new CnpjValidator();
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
        // Fourteen # slots; the last two hold the check digits.
        return "##.###.###/####-##";
    }

}
