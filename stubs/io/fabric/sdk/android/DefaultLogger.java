// Stand-in for Fabric's DefaultLogger: writes a message to android.util.Log when its
// priority is at or above the minimum given at construction.
package io.fabric.sdk.android;

import android.util.Log;

public class DefaultLogger {
    private final int minPriority;

    public DefaultLogger(int minPriority) {
        this.minPriority = minPriority;
    }

    /**
     * Logs the message when priority >= the minimum priority. The loggable flag is accepted as
     * the callers pass it; it does not change the filter.
     */
    public void log(int priority, String tag, String message, boolean loggable) {
        if (priority >= minPriority) {
            Log.println(priority, tag, message == null ? "null" : message);
        }
    }
}
