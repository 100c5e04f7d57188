package com.bradania.android.sdk.Public;

import android.util.Log;

/**
 * The SDK's debug log.
 */
public final class EDebug {

    private static final String TAG = "EDebug";

    private EDebug() {}

    public static void l(Object message) {
        Log.d(TAG, String.valueOf(message));
    }
}
