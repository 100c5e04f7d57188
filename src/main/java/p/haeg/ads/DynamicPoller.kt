package p.haeg.ads

import com.mibefen.sdk.storage.AHStorage
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A utility class that polls a data source until it returns a non-null value,
 * with backoff and timing measurements.
 *
 * The poller schedules repeated attempts using coroutines, records the time taken to obtain a non-null value,
 * and persists these timings to optimize future polling durations.
 * Polling automatically stops if a timeout fires or if polling is externally canceled.
 *
 * The timing mechanism starts from polling initialization and continues until the first non-null value is returned.
 * If no non-null value is found by the time maxDelay is reached, polling is timed out and the timing data is not recorded.
 *
 * @param startDelayStorage Settings used for polling.
 */
class DynamicPoller<T> private constructor(
    private val startDelayStorage: PollConfig
) {
    /**
     * Stays null until loadDuration runs with a non-blank key; persistDuration records nothing
     * while it is null.
     */
    private var durationState: DynamicPollerStats? = null
    private var currentDuration: Long = startDelayStorage.initialDelay
    private var requestCount = 0
    private var pollJob: Job? = null
    private var timeoutJob: Job? = null
    /**
     * A null suffix gives no key, which turns off both loading and persisting of timings.
     */
    private val storageKey = startDelayStorage.storageKeySuffix?.let { "dynamic_poller_durations_$it" }
    val config: PollConfig get() = startDelayStorage

    /**
     * Stops polling and cancels both jobs.
     */
    fun stopPolling() {
        pollJob?.cancel()
        pollJob = null
        // The timeout job runs in the config scope, not inside pollJob, so cancelling pollJob
        // alone would leave it running.
        cancelPollJob()
    }

    // Cancels the job that aborts polling after maxDelay.
    private fun cancelPollJob() {
        timeoutJob?.cancel()
        timeoutJob = null
    }

    /**
     * Loads the stored average duration from persistent storage.
     */
    private fun loadDuration(): Long {
        // A blank key is treated the same as no key.
        storageKey?.takeIf { !it.isBlank() }?.let { key ->
            val json = AHStorage.get().getString(key, null)
            durationState = json?.let { Gson().fromJson(it, DynamicPollerStats::class.java) }
            // With no stored JSON, fresh stats are created so the first success can be saved, and
            // the current delay is kept.
            return durationState?.getAverageDuration(currentDuration)
                ?: run { durationState = DynamicPollerStats(); currentDuration }
        }
        return currentDuration
    }

    /**
     * Persists the measured duration of polling to storage.
     */
    private fun persistDuration(duration: Long) {
        // -1 marks a poll that timed out; such runs are never recorded.
        if (duration < 0 || storageKey.isNullOrBlank()) return
        durationState?.apply {
            addDuration(duration)
            AHStorage.get().putString(storageKey, Gson().toJson(this))
        }
    }

    /**
     * Calculates the next backoff delay for polling based on the retry count.
     * @param current Current backoff duration.
     * @param retryLimit Number of attempts before doubling the delay.
     */
    private fun backoff(current: Long, retryLimit: Int): Long {
        // requestCount is never reset. With retryLimit 3 and a start of 0, delays go
        // 0,0,3,3,3,6,6,6,12. A retryLimit of 0 throws on the modulo.
        requestCount++
        return if (requestCount % retryLimit == 0) if (current == 0L) requestCount.toLong() else current * 2 else current
    }

    /**
     * Notifies the listener with the polled result, which may be null.
     */
    private fun notifyResult(result: T?, durationInMs: Long, listener: (T?) -> Unit) {
        onResultPolled(result, durationInMs)
        listener(result)
    }

    // Only checks the result for null; has no further effect.
    private fun <R> onResultPolled(result: R, durationInMs: Long) {
        if (result != null) {
            Unit
        }
    }

    /**
     * Measures and polls for a result, returning the result and the polling duration.
     *
     * Timing starts at polling initialization and ends when a non-null value is found within maxDelay.
     * If no non-null value is returned, the timing is discarded (returns -1).
     */
    private suspend fun pollAndMeasure(poller: () -> T?): Pair<T?, Long> {
        // Timing covers only the polling itself, not loading stored stats.
        val start = System.currentTimeMillis()
        val result = runUntilResult(poller)
        val duration = System.currentTimeMillis() - start
        // Drops the backup timeout so it cannot cancel pollJob while the listener runs or the
        // duration is saved.
        cancelPollJob()
        return result to (if (result == null) -1 else duration)
    }

    /**
     * Polls the source using the poller function until a non-null result is found or maxDelay is reached.
     */
    private suspend fun runUntilResult(poller: () -> T?): T? =
        withTimeoutOrNull(startDelayStorage.maxDelay) {
            // The backup timeout fires 2 ms after this block gives up and cancels the whole
            // pollJob.
            scheduleTimeout()
            if (isActive) {
                // With a zero delay the first poll happens at once.
                delay(currentDuration)
                while (true) {
                    // A null from the poller means "not ready", so a source whose real answer is
                    // null polls until maxDelay.
                    poller()?.let { return@withTimeoutOrNull it }
                    currentDuration = backoff(currentDuration, config.retryCount)
                    if (isActive) {
                        delay(currentDuration)
                    } else return@withTimeoutOrNull null
                }
                @Suppress("UNREACHABLE_CODE") null
            } else {
                null
            }
        }

    /**
     * Cancels polling if maxDelay duration exceeded.
     */
    private fun scheduleTimeout() {
        timeoutJob = startDelayStorage.scope.launch {
             // Fires just after the withTimeoutOrNull limit.
             delay(config.maxDelay + 2)
             pollJob?.cancel()
        }
    }

    /**
     * Main method to run the poll, measure and persist the duration,
     * and notify via callback once polling has finished.
     *
     * @param poller       The polling function to evaluate.
     * @param onDurationCalculatedListener Called with the polled result.
     */
    fun startPolling(poller: () -> T?, onDurationCalculatedListener: (result: T?) -> Unit): DynamicPoller<T> {
        pollJob = startDelayStorage.scope.launch(startDelayStorage.mainDispatcher){
            // With the default maxDelay of 150 the start delay is at most 50 ms, leaving at least
            // 100 ms for polls. Below 100 the cap is negative and delay returns at once.
            currentDuration = loadDuration().coerceAtMost(config.maxDelay - 100)
            val (result, durationInMs) = pollAndMeasure(poller)
            supervisorScope {
                // The listener is always called, with null on timeout. Equal dispatchers skip the
                // context switch.
                if (config.mainDispatcher == config.ioDispatcher) {
                    notifyResult(result, durationInMs, onDurationCalculatedListener)
                } else {
                    withContext(config.ioDispatcher) {
                        notifyResult(result, durationInMs, onDurationCalculatedListener)
                    }
                }
            }
            // If polling was stopped during notification, the timing is not saved.
            ensureActive()
            persistDuration(durationInMs)
        }
        return this
    }

    /**
     * Creates a dynamic poller and starts it, returning its reference.
     */
    companion object {
        fun <T> create(
            config: PollConfig,
            poller: () -> T?,
            listener: (result: T?) -> Unit
        ): DynamicPoller<T> {
            // Polling starts at once; the returned poller can be stopped with stopPolling.
            return DynamicPoller<T>(config).startPolling(poller, listener)
        }
    }

}
