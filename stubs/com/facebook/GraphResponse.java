package com.facebook;

/**
 * Stand-in for the Facebook SDK's GraphResponse. The app reads the answer's object, which comes
 * with it in the callback, so the response carries nothing more.
 */
public class GraphResponse {

    GraphResponse() {
    }
}
