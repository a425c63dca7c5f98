/*
 * Accepts input whose digits and dots, with everything else removed, number exactly eight.
 */
package com.norriza.utils.validator;

public class CepValidator implements Validator {
    @Override
    public boolean validate(String target) {
        return target.replaceAll("[^\\d.]", "").length() == 8;
    }
}
