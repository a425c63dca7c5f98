package com.google.android.libraries.places.api.model;

/**
 * Stand-in for the Places SDK's LocationRestriction: an area predictions must lie in.
 */
public interface LocationRestriction {
}
