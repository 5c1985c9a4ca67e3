/*
 * Fabric logger that keeps the minimum priority given at construction and forwards every message
 * to the default logger with the loggable flag forced off.
 */
package com.obmeren.obd.gpobdscanner.logging;

import io.fabric.sdk.android.DefaultLogger;

public class LogTree extends DefaultLogger {

    public LogTree(final int minPriority) {
        super(minPriority);
    }

    @Override
    public void log(final int priority, final String tag, final String message,
                    final boolean loggable) {
        // the flag is always passed on as false
        super.log(priority, tag, message, false);
    }
}
