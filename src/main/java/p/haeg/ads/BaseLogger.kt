/*
 * Writes to the Android log under one tag and keeps an active flag plus a message that is appended
 * to errors. logError adds the error prefix and the stored message, then turns the flag on.
 * logInfo writes whatever the flag says.
 */
package p.haeg.ads

import android.util.Log

abstract class BaseLogger {
    private var active = false
    private var message = EMPTY

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun isActive(): Boolean {
        return active
    }

    fun getMessage() : String {
        return message
    }

    fun logError(message: String?) {
        logInfo(LogLevel.ERROR.prefix + message + SPACE + this.message )
        active = true
    }

    fun logInfo(message: String?) {
        Log.i(TAG, message)
    }

    fun setMessage(message: String) {
        this.message = message
    }

    companion object {
        private const val TAG = "[MibeFenSDKTest]"
        private const val EMPTY = ""
        private const val SPACE = " "
    }
}
