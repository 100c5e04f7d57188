package p.haeg.ads

import android.util.Log

/**
 * The SDK's error log: failures the SDK catches are written to the Android log under its tag.
 */
object ErrorLogger {
    private const val TAG = "MibeFenSDK"

    @JvmStatic
    fun log(throwable: Throwable) {
        Log.e(TAG, throwable.toString(), throwable)
    }

    @JvmStatic
    fun logError(throwable: Throwable) {
        log(throwable)
    }

    /**
     * Reports a caught failure with where it happened (name), its kind and an extra value under key.
     */
    fun report(throwable: Throwable, name: String, type: ErrorType, key: String, value: Any?) {
        Log.e(TAG, "$type $name $key=$value", throwable)
    }
}
