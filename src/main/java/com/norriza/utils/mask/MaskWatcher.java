/*
 * Contract Mask relies on: it supplies the # pattern, judges formatted text and receives validity
 * notifications.
 */
package com.norriza.utils.mask;

public interface MaskWatcher {
    boolean isValid(String mask);

    void onValid();

    void onInvalid();

    String getMask();

}
