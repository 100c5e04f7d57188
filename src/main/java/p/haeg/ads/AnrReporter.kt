package p.haeg.ads

import kotlinx.coroutines.CoroutineDispatcher
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean
import java.util.stream.Collectors
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

object AnrReporter {

    /**
     * Set only after a main-thread block has been reported. The whole-trace fallback leaves it
     * false, so a later scan can report the same ANR again.
     */
    private val traceHandled = AtomicBoolean(false)

    @RequiresApi(Build.VERSION_CODES.R)
    fun scanAnrs(context: Context, dispatcher: CoroutineDispatcher, action: (String, String) -> Unit) {
        scanAnrs(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager, dispatcher, action)
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun scanAnrs(systemActivityService: ActivityManager, dispatcher: CoroutineDispatcher, action: (String, String) -> Unit) {
        // Checked here and again inside the coroutine, but not atomically with the set, so two
        // overlapping scans can both report.
        if (traceHandled.get()) return

        StoreInsertReturningAdapter.scope().launch(dispatcher) {
            // 60000 ms is a 60-second bound; on timeout the result is null and nothing is
            // reported.
            withTimeoutOrNull(60000L) {
                // Null package means this app's own package, and pid 0 with max 0 means all
                // processes and all records. Records come newest first, so this picks the most
                // recent ANR.
                systemActivityService
                    .getHistoricalProcessExitReasons(null, 0, 0)
                    .firstOrNull { it.reason == ApplicationExitInfo.REASON_ANR }
                    ?.let { exitInfo ->
                        readAnrTrace(exitInfo, action)
                    }
            }
        }
    }

    // Reports the "main" thread block of the ANR trace; on any parsing failure the whole trace is reported instead.
    @RequiresApi(Build.VERSION_CODES.R)
    private fun readAnrTrace(exitInfo: ApplicationExitInfo, action: (String, String) -> Unit) {
        try {
            // Re-checked because another scan may have finished after this one was launched.
            if (traceHandled.get()) return

            exitInfo.traceInputStream.use { trace ->
                BufferedReader(InputStreamReader(trace)).use { reader ->
                    val traceLines = reader.lines().collect(Collectors.joining("\n"))
                    try {
                        // Throws if no thread header starts with "main", which sends the whole
                        // trace to the fallback.
                        val mainTrace = traceLines.split("\n").first { it.startsWith("\"main\"") }
                        val mainStartIndex = traceLines.indexOf(mainTrace)
                        val trimAtBlockEnd = traceLines.substring(mainStartIndex)
                        // Index of the first blank line after the header. For lines
                        // ["\"main\"…", "at A", "at B", ""] it is 3. With no blank line it is -1
                        // and the cut below throws.
                        val blockEnd = trimAtBlockEnd.split("\n").indexOfFirst {it.isEmpty()}
                        // Keeps every line before the blank line. The kept text ends in "\n",
                        // which puts the ProcessId on its own line.
                        val truncatedFinal = trimAtBlockEnd.split("\n").subList(0, blockEnd).joinToString("\n") + "\n"
                        val output = truncatedFinal +
                                "ProcessId = ${exitInfo.pid}\n"
                        action("$output", "ANR")
                        traceHandled.set(true)
                    } catch (e : Exception){
                        // Also reached if the action itself throws, so the action can run twice.
                        action(traceLines, "ANR_TRACE_TOTAL")
                        ErrorLogger.log(e)

                    }
                }
            }
        } catch (e: IOException) {
            // traceHandled stays false, so a later scan retries.
            ErrorLogger.log(e)
        }

    }

}
