// Stand-in for Firebase Performance (not served): Trace, a named span; stopping one never started throws.
package com.google.firebase.perf.metrics;

public class Trace {
    private final String name;
    private boolean started;

    private Trace(String name) {
        this.name = name;
    }

    public static Trace create(String name) {
        return new Trace(name);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        if (!started) {
            throw new IllegalStateException("Trace " + name + " was not started");
        }
        started = false;
    }
}
