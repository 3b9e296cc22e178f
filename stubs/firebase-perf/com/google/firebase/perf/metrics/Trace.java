// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which Maven
// Central does not serve: a named timer with attributes, logged to Logcat when stopped.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Trace {

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private long startedAt = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getAttribute(String attribute) {
        return attributes.get(attribute);
    }

    public void stop() {
        if (startedAt < 0) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - startedAt;
        startedAt = -1;
        Log.d("FirebasePerf", name + " " + duration + " ms " + attributes);
    }
}
