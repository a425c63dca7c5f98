/*
 * Accepts a trimmed string of at least two whitespace-free words separated only by spaces.
 */
package com.norriza.utils.validator;

import java.util.regex.Pattern;

public class NameValidator implements Validator {
    public static final String PATTERN = "^[[^\\s]]+([ ]+[[^\\s]]+){1,}$";
    private Pattern pattern;

    public NameValidator() {
        pattern = Pattern.compile(PATTERN);
    }

    @Override
    public boolean validate(final String target) {
        // 'Ana Lima' passes, while 'Ana' fails, as does a tab between words.
        return pattern.matcher(target.trim()).matches() && !target.isEmpty();
    }
}
