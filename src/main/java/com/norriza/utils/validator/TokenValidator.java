/*
 * Accepts input holding at least one digit or dot; its length and other characters are not
 * checked.
 */
package com.norriza.utils.validator;

public class TokenValidator implements Validator {
    @Override
    public boolean validate(String target) {
        target = target.replaceAll("[^\\d.]", "");

        return (target.length() > 0);
    }
}
