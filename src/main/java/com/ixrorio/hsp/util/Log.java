/*
 * Wraps android.util.Log behind one static threshold: each call writes only when the threshold is
 * at or below that call's level. The threshold starts at DEBUG, so verbose lines are dropped until
 * it is lowered.
 */
package com.ixrorio.hsp.util;

/**
 * SDK log: android.util.Log, filtered below the level set by DebugManager (android.util.Log levels).
 */
public final class Log {

    /**
     * The android.util.Log levels rise from VERBOSE (2) through ERROR (6) to ASSERT (7), so a
     * threshold of ASSERT silences every method here.
     */
    private static int sLoggingLevel = android.util.Log.DEBUG;

    private Log() {
    }

    /**
     * Setting WARN keeps only the w and e calls; the value applies to every caller at once.
     */
    public static void setLoggingLevel(int loggingLevel) {
        sLoggingLevel = loggingLevel;
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches
        // android.util.Log.
        if (sLoggingLevel <= android.util.Log.VERBOSE) android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (sLoggingLevel <= android.util.Log.VERBOSE) android.util.Log.v(tag, String.valueOf(msg), tr);
    }

    public static void d(String tag, String msg) {
        if (sLoggingLevel <= android.util.Log.DEBUG) android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (sLoggingLevel <= android.util.Log.DEBUG) android.util.Log.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        if (sLoggingLevel <= android.util.Log.INFO) android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (sLoggingLevel <= android.util.Log.INFO) android.util.Log.i(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        if (sLoggingLevel <= android.util.Log.WARN) android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (sLoggingLevel <= android.util.Log.WARN) android.util.Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        if (sLoggingLevel <= android.util.Log.ERROR) android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sLoggingLevel <= android.util.Log.ERROR) android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
