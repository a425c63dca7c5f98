package com.norriza.utils.validator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts passwords of at least eight characters that contain at least one digit and at least one
 * letter of any script.
 */
public class PasswordValidator implements Validator {
    public static final String PASSWORD_PATTERN_1 = "^.*\\d.*[\\p{L}].*$";
    public static final String PASSWORD_PATTERN_2 = "^.*[\\p{L}].*\\d.*$";

    public PasswordValidator() {
    }

    @Override
    public boolean validate(final String target) {
        // Length is checked first, so short input never reaches the regexes.
        if (target.length() < 8)
            return false;

         Pattern pattern01 = Pattern.compile(PASSWORD_PATTERN_1);
         Matcher matcher01 = pattern01.matcher(target);

        Pattern pattern02 = Pattern.compile(PASSWORD_PATTERN_2);
        Matcher matcher02 = pattern02.matcher(target);

        // One pattern covers a digit before a letter, the other a letter before a digit; together
        // they need both anywhere, e.g. 'abcdefg1'.
        return matcher01.matches() || matcher02.matches();
    }
}
