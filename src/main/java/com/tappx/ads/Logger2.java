package com.tappx.ads;

import android.util.Log;

/**
 * The SDK's plain message logger.
 */
public final class Logger2 {

    private static final String TAG = "Tappx";

    private Logger2() {}

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
