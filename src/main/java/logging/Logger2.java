package logging;

import android.util.Log;

/**
 * The app's logger: debug, warn and error lines under one tag. Reached as Logger2.INSTANCE,
 * Logger2.instance or through the static log.
 */
public final class Logger2 {
    public static final String TAG = "CountryRadios";

    public static final Logger2 INSTANCE = new Logger2();

    public static final Logger2 instance = INSTANCE;

    private Logger2() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public void debug(String message) {
        Log.d(TAG, message);
    }

    public void warn(String message) {
        Log.w(TAG, message);
    }

    public void error(String message) {
        Log.e(TAG, message);
    }

    public void error(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }
}
