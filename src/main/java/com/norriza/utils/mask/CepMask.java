/*
 * Gives Mask an eight-digit pattern and checks the formatted text with CepValidator; both validity
 * callbacks are empty.
 */
package com.norriza.utils.mask;

import com.norriza.utils.validator.CepValidator;
import com.norriza.utils.validator.Validator;

public class CepMask implements MaskWatcher {
    private Validator validator;

    public CepMask() {
        validator = new CepValidator();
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
        // Eight # slots, the exact digit count CepValidator accepts.
        return "#####-###";
    }

}
