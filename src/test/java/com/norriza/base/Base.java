package com.norriza.base;

import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.utils.validator.CpfValidator;

import org.robolectric.RuntimeEnvironment;

/** Starts each test from empty preferences under one app id; makes valid CPFs for sign-ups. */
final class Base {
    private Base() {
    }

    static void reset(String appId) {
        PreferencesHelper.load(RuntimeEnvironment.getApplication());
        PreferencesHelper.clear();
        PreferencesHelper.setAppId(appId);
    }

    /** A valid CPF, different for each n (the stand-in server refuses a CPF used twice). */
    static String cpf(int n) {
        String base = String.format("%09d", 731000000 + n);
        int d1 = CpfValidator.digit(base, CpfValidator.weightCPF);
        int d2 = CpfValidator.digit(base + d1, CpfValidator.weightCPF);
        return base + d1 + d2;
    }
}
