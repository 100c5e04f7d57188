package com.bradania.android.sdk.g;

import java.util.Locale;

/**
 * Timing and number helpers.
 */
public final class a_2 {

    private a_2() {}

    /**
     * Sleeps for the given milliseconds; an interrupt ends the sleep early and stays set.
     */
    public static void a(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The value with two decimals, with a dot whatever the device locale.
     */
    public static String a(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
