/*
 * Writes messages to the Android log and reports errors to Crashlytics. Every overload funnels
 * into log(int, String, Throwable, String), which writes only the ERROR, WARN and INFO levels, so
 * debug calls produce no output. The short helpers use a fixed tag, and the vararg ones format the
 * message first.
 */
package com.norriza.utils;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class LogUtils {

    private final static String TAG = "log-crafty";

    private final static boolean DEBUG = false;

    /**
     * Only the ERROR level passes the throwable to Logcat; WARN and INFO drop it.
     */
    public static void log(int level, String tag, Throwable t, String msg) {
        switch (level) {
            case Log.ERROR:
                if (t == null) {
                    Log.e(tag, msg);
                } else {
                    Log.e(tag, msg, t);
                }
                break;
            case Log.WARN:
                Log.w(tag, msg);
                break;
            case Log.INFO:
                Log.i(tag, msg);
                break;
        }

        // Without a throwable, the message goes into the Crashlytics log and a generic Throwable
        // is recorded so that a report appears. With one, that throwable is recorded and the
        // message stays local.
        if (level == Log.ERROR) if (t == null) {
            FirebaseCrashlytics.getInstance().log(msg);
            FirebaseCrashlytics.getInstance().recordException(new Throwable("Log.ERROR"));
        } else
            FirebaseCrashlytics.getInstance().recordException(t);
    }

    public static void log(int level, String tag, String msg) {
        log(level, tag, null, msg);
    }

    public static void log(int level, String tag, String msg, Object... data) {
        if (data != null) {
            // Formatting follows String.format, so logInfo("%d items", 3) logs "3 items".
            msg = String.format(msg, data);
        }
        log(level, tag, null, msg);
    }

    public static void log(int level, String tag, Throwable t, String msg, Object... data) {
        if (data != null) {
            msg = String.format(msg, data);
        }
        log(level, tag, t, msg);
    }

    public static void logDebug(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void logDebug(String msg, Object... data) {
        log(Log.DEBUG, TAG, msg, data);
    }

    public static void logInfo(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void logInfo(String msg, Object... data) {
        log(Log.INFO, TAG, msg, data);
    }

    public static void logWarn(String msg) {
        log(Log.WARN, TAG, msg);
    }

    public static void logWarn(String msg, Object... data) {
        log(Log.WARN, TAG, msg, data);
    }

    public static void logError(String msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void logError(String msg, Object... data) {
        log(Log.ERROR, TAG, msg, data);
    }

    public static void logError(Throwable t, String msg) {
        log(Log.ERROR, TAG, t, msg);
    }

    public static void logError(Throwable t, String msg, Object... data) {
        log(Log.ERROR, TAG, t, msg, data);
    }
}
