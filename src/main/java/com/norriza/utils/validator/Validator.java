/*
 * One-method contract each validator implements to judge a string as acceptable.
 */
package com.norriza.utils.validator;

public interface Validator {

    boolean validate(String target);

}
