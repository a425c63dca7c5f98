/*
 * Accepts 11 kept digits or dots that do not start with 0 and whose third character is 9; the
 * length test runs first, guarding charAt.
 */
package com.norriza.utils.validator;

public class CellphoneValidator implements Validator {
    @Override
    public boolean validate(String target) {
        target = target.replaceAll("[^\\d.]", "");

        return (target.length() == 11 && !target.startsWith("0") && String.valueOf(target.charAt(2)).equals("9"));
    }
}
