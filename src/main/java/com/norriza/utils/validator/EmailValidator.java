package com.norriza.utils.validator;

import java.util.regex.Pattern;

public class EmailValidator implements Validator {
    /**
     * A local part, an "@" and a domain with at least one dot and a top-level part of two or more
     * letters.
     */
    public static final String PATTERN = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";
    private Pattern pattern;

    public EmailValidator() {
        pattern = Pattern.compile(PATTERN);
    }

    @Override
    public boolean validate(final String target) {
        return pattern.matcher(target).matches();
    }
}
