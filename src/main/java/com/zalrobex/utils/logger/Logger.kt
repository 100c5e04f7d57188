package com.zalrobex.utils.logger

/** The SDK's log. */
object Logger {

    /** The SDK's default log lines. */
    @JvmField
    val Log = TaggedLog("Sdk")

    class TaggedLog(private val tag: String) {
        fun info(message: String) {
            android.util.Log.i(tag, message)
        }

        fun error(throwable: Throwable, message: String) {
            android.util.Log.e(tag, message, throwable)
        }
    }
}
