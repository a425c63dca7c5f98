/*
 * Gives Mask a six-digit pattern with no literals and checks it with TokenValidator, which accepts
 * any single digit; the callbacks are empty.
 */
package com.norriza.utils.mask;

import com.norriza.utils.validator.TokenValidator;
import com.norriza.utils.validator.Validator;

public class TokenMask implements MaskWatcher {

    private Validator validator;

    public TokenMask() {
        validator = new TokenValidator();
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
        // With no literals, the result is just the first six digits typed.
        return "######";
    }

}
