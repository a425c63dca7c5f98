/*
 * Accepts month 1 to 12, with an optional leading zero, then a slash and a year from 1900 to 2099.
 */
package com.norriza.utils.validator;

import java.util.regex.Pattern;

public class MonthYearValidator implements Validator {
    public static final String PATTERN = "(0?[1-9]|1[012])[/]((19|20)\\d\\d)";
    private Pattern pattern;

    public MonthYearValidator() {
        pattern = Pattern.compile(PATTERN);
    }

    @Override
    public boolean validate(final String target) {
        // matches() requires the whole string to fit, so extra characters fail, e.g. '3/2024'
        // passes but '3/2024x' does not.
        return pattern.matcher(target).matches() && !target.isEmpty();
    }
}
