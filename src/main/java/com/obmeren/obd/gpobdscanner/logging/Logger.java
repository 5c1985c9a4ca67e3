/*
 * Static logging facade. Each level method folds an optional throwable's stack trace into the
 * message and sends the result to Crashlytics, but only when Fabric has been initialized. The
 * local path is a no-op, so without Fabric nothing is recorded.
 */
package com.obmeren.obd.gpobdscanner.logging;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class Logger {
    /**
     * Throwing here stops instances from being created even through reflection.
     */
    private Logger() {
        throw new IllegalAccessError("Utility class");
    }

    public static void debug(final String tag, final String message, final Throwable e) {
        // The trace is appended after a newline, so Crashlytics gets a single message in the form
        // "message", newline, then the trace.
        debug(tag, message + "\n" + Log.getStackTraceString(e));
    }

    public static void debug(final String tag, final String message) {
        log(tag, message, Log.DEBUG);
    }

    public static void info(final String tag, final String message) {
        log(tag, message, Log.INFO);
    }

    public static void warn(final String tag, final String message, final Throwable e) {
        warn(tag, message + "\n" + Log.getStackTraceString(e));
    }

    public static void warn(final String tag, final String message) {
        log(tag, message, Log.WARN);
    }

    public static void error(final String tag, final String message, final Throwable e) {
        error(tag, message + "\n" + Log.getStackTraceString(e));
    }

    public static void error(final String tag, final String message) {
        log(tag, message, Log.ERROR);
    }

    /**
     * Fabric is checked on every call rather than cached, so messages logged before initialization
     * are dropped, not queued.
     */
    private static void log(final String tag, final String message, final int level) {
        if (isCrashlyticsEnabled()) {
            Crashlytics.log(level, tag, message);
        }

        logLocally(tag, message, level);
    }

    // local logging does nothing
    private static void logLocally(final String tag, final String message, final int level) {
    }

    private static boolean isCrashlyticsEnabled() {
        if (Fabric.isInitialized()) {
            return true;
        } else {
            // The warning goes through logLocally, not log, so a missing Fabric cannot lead back
            // into this check.
            logLocally(Logger.class.getName(),
                    "#isCrashlyticsEnabled() failed: Fabric.isInitialized() = false", Log.WARN);
            return false;
        }
    }
}
