/*
 * Sleeps the current thread for the given milliseconds. On interruption it returns early and sets
 * the thread's interrupt flag again so callers can still see it.
 */
package com.cyleren;

public abstract class ThreadUtils {
    public static void sleep(long timeMillis) {
        try {
            Thread.sleep(timeMillis);
        } catch (InterruptedException e) {
            Thread currentThread = Thread.currentThread();
            currentThread.getName();
            Thread.currentThread().interrupt();
        }
    }
}
