package com.daltavex.analytics;

import java.util.LinkedHashMap;

/**
 * The traits of the identified user, sent with every later event.
 */
public class UserPropertyParams extends LinkedHashMap<String, Object> {

    public UserPropertyParams putValue(String key, Object value) {
        put(key, value);
        return this;
    }
}
