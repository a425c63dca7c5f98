package com.norriza.utils.validator;

import com.norriza.utils.DateHelper;

import java.text.ParseException;

public class DateValidator implements Validator {
    @Override
    public boolean validate(String target) {
        // Eight digits (dd/MM/yyyy) are required; a ParseException from parseDate means rejection.
        if(target.replaceAll("[^\\d.]", "").length() != 8) return false;

        try {
            DateHelper.parseDate(target);
            return true;

        } catch (ParseException ignored) {
            return false;
        }
    }
}
