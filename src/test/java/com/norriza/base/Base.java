package com.norriza.base;

import com.norriza.data.prefs.PreferencesHelper;

import org.robolectric.RuntimeEnvironment;

/** Starts each test from empty preferences under one app id. */
final class Base {
    private Base() {
    }

    static void reset(String appId) {
        PreferencesHelper.load(RuntimeEnvironment.getApplication());
        PreferencesHelper.clear();
        PreferencesHelper.setAppId(appId);
    }
}
