/*
 * Callback that receives each AnalyticsEvent passed to EventDispatcher.dispatch.
 */
package com.obmeren.obd.util;

public interface EventListener {
    void accept(AnalyticsEvent event);
}
