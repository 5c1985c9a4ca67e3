/*
 * Named analytics event with string parameters. addParam returns the same event so calls can be
 * chained, and a repeated key overwrites the earlier value. getParams returns the live map, not a
 * copy.
 */
package com.obmeren.obd.util;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvent {
    private String eventName;
    private Map<String, String> params;

    public AnalyticsEvent(String eventName) {
        this.params = new HashMap<>();
        this.eventName = eventName;
    }

    public AnalyticsEvent addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getEventName() {
        return eventName;
    }
}
