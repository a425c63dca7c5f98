/*
 * Requires exactly four digits or dots, then accepts only if DateHelper.parseTime parses the text
 * without a ParseException.
 */
package com.norriza.utils.validator;

import com.norriza.utils.DateHelper;

import java.text.ParseException;

public class TimeValidator implements Validator {
    @Override
    public boolean validate(String target) {
        if(target.replaceAll("[^\\d.]", "").length() != 4) return false;

        try {
            DateHelper.parseTime(target);
            return true;

        } catch (ParseException ignored) {
            // A parse failure counts as invalid rather than propagating.
            return false;
        }
    }
}
