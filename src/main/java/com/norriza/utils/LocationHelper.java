/*
 * Declares an empty class with no members.
 */
package com.norriza.utils;

public class LocationHelper {
}
