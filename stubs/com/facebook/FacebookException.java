package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookException. The stand-in login never fails, so none is
 * thrown.
 */
public class FacebookException extends RuntimeException {
}
