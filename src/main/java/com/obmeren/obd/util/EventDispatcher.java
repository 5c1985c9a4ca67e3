/*
 * Forwards each event to the one static listener; setListener replaces any earlier listener, and
 * dispatch needs a listener to have been set.
 */
package com.obmeren.obd.util;

public class EventDispatcher {
    private static EventListener listener;

    public static void setListener(EventListener listener) {
        EventDispatcher.listener = listener;
    }

    public static void dispatch(AnalyticsEvent event) {
        listener.accept(event);
    }
}
