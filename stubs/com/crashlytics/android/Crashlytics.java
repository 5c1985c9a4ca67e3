// Stand-in for the Crashlytics kit: log lines and exceptions go to android.util.Log, nothing is
// reported anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;
import android.util.Log;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public Crashlytics() {
    }

    /** Logs a message. */
    public static void log(String message) {
        Log.i(TAG, message == null ? "null" : message);
    }

    /** Logs a caught exception. */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "logged exception", throwable);
    }

    /** Logs a message with a priority and tag. */
    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag == null ? TAG : tag, message == null ? "null" : message);
    }
}
