package com.norriza.utils.validator;

/**
 * Accepts any non-null string of ten or more characters, counting non-digits.
 */
public class PhoneValidator implements Validator {
    @Override
    public boolean validate(String target) {
        return target != null && target.length() >= 10;
    }
}
