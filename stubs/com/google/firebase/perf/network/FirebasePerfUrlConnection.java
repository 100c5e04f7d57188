// Stand-in for Firebase Performance (com.google.firebase:firebase-perf, not served): only instrument(URLConnection), which hands the connection back unmonitored.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
