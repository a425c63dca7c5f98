/*
 * Checked exception that ApiCallback.getError throws when a reply has status 403.
 */
package com.norriza.data.network;

public class ApiExceptions {

    public static class HttpForbiddenException extends Exception {
        public HttpForbiddenException(String message) {
            super(message);
        }
    }
}
