package com.norriza.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Switch with a flag its screen reads in the check listener, so changes made by code can be told
 * apart from the user's taps.
 */
public class CustomSwitch extends SwitchCompat {

    public boolean isChangeListenerEnabled = true;

    public CustomSwitch(Context context) {
        super(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
