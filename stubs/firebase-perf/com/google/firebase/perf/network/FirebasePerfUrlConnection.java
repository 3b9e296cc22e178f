package com.google.firebase.perf.network;

import java.io.IOException;

/**
 * Stand-in for Performance Monitoring's URL connection wrapper: with no monitoring here, the
 * connection is handed back as it is.
 */
public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
