package sdk.internal.ads;

import android.util.Log;

/**
 * The SDK's event log: each event goes to the Android log with its kind.
 */
public final class EventLogger {

    private static final String TAG = "MibeFenSDK";

    private EventLogger() {
    }

    public static void log(ReportType type, String message) {
        Log.i(TAG, type + ": " + message);
    }
}
