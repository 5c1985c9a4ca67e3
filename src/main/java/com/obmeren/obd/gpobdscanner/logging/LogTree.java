package com.obmeren.obd.gpobdscanner.logging;

public class LogTree extends a.a.a.a.b {

    /**
     * Messages below minPriority are handled by the superclass.
     */
    public LogTree(final int minPriority) {
        super(minPriority);
    }

    @Override
    public void a(final int priority, final String tag, final String message,
                  final boolean loggable) {
        // the flag is always passed on as false
        super.a(priority, tag, message, false);
    }
}
