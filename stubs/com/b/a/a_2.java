// Stand-in for the Crashlytics kit: log lines and exceptions go to android.util.Log, nothing is
// reported anywhere.
package com.b.a;

import a.a.a.a.Kit;
import android.util.Log;

public class a_2 extends Kit {
    private static final String TAG = "Crashlytics";

    public a_2() {
    }

    /** Logs a message. */
    public static void a(String message) {
        Log.i(TAG, message == null ? "null" : message);
    }

    /** Logs a caught exception. */
    public static void a(Throwable throwable) {
        Log.e(TAG, "logged exception", throwable);
    }

    /** Logs a message with a priority and tag. */
    public static void a(int priority, String tag, String message) {
        Log.println(priority, tag == null ? TAG : tag, message == null ? "null" : message);
    }
}
