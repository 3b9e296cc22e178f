package com.daltavex.analytics;

import java.util.LinkedHashMap;

/**
 * The properties of one tracked event, in the order they were put.
 */
public class EventParams extends LinkedHashMap<String, Object> {

    public EventParams putValue(String key, Object value) {
        put(key, value);
        return this;
    }

    public EventParams putString(String key, String value) {
        put(key, value);
        return this;
    }
}
