package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookAuthorizationException. The stand-in login never fails,
 * so none is thrown.
 */
public class FacebookAuthorizationException extends FacebookException {
}
