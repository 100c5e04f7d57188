/*
 * Prints log messages to Logcat when their level value is at least minLevel, joining the message
 * text and any cause's stack trace with a newline. The threshold is the override from setMinLevel,
 * or the delegate's default while the override holds the -1 sentinel.
 */
package app.logging

import android.util.Log
import com.criteo.publisher.logging.LogMessage
import config.LogTarget

open class LogcatLogger(
    private val delegate: LogTarget
) : LogSink {

    companion object Defaults {
        private const val NO_VALUE = -1
    }

    private var minLevelOverride = NO_VALUE

    override fun log(tag: String, message: LogMessage) {
        val priority = message.a()
        if (!priority.isLoggable()) return
        val humanReadable = message.c()
        val causeStackTrace = message.d()?.formatThrowable()
        val log = listOfNotNull(humanReadable, causeStackTrace).joinToString(separator = "\n")
        // When both parts are null the joined string is empty and nothing is printed.
        if (log.isNotEmpty()) {
            printWithNoLimitOnLines(priority, tag, log)
        }
    }

    open val minLevel: Int
        get() = minLevelOverride.takeIf { it != NO_VALUE } ?: delegate.defaultLevel()

    /**
     * Passing -1 clears the override, so minLevel falls back to delegate.defaultLevel().
     */
    open fun setMinLevel(priority: Int) {
        minLevelOverride = priority
    }

    private fun Throwable.formatThrowable(): String = stackTraceOf()

    open fun Throwable.stackTraceOf(): String = Log.getStackTraceString(this)

    private fun Int.isLoggable(): Boolean = this >= minLevel

    open fun printWithNoLimitOnLines(priority: Int, tag: String, text: String) {
        Log.println(priority, LogTag.tagOf(tag), text)
    }
}
