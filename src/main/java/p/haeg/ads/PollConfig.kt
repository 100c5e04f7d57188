package p.haeg.ads

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Config object used to pass settings to [DynamicPoller].
 *
 * @param initialDelay Initial delay before first poll.
 * @param maxDelay Maximum time before polling is aborted.
 * @param retryCount How many polls before applying backoff.
 * @param scope Coroutine scope used to launch polling and the timeout.
 * @param storageKeySuffix Optional key used to store duration stats for optimization.
 * @param label Optional label.
 * @param mainDispatcher Dispatcher the polling coroutine runs on.
 * @param ioDispatcher Dispatcher the listener is notified on when it differs from mainDispatcher.
 */
class PollConfig(
    val initialDelay: Long = 0L,
    val maxDelay: Long = 150L,
    val retryCount: Int = 3,
    val scope: CoroutineScope,
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.Main,
    val storageKeySuffix: String? = null,
    val label: String? = null
) {
    /**
     * Keeps both dispatchers on Main, so the listener is called without a context switch. The
     * defaults start at 0 ms and stop after 150 ms.
     */
    constructor(
        initialDelay: Long,
        maxDelay: Long,
        retryCount: Int,
        scope: CoroutineScope,
        storageKeySuffix: String?,
        label: String?
    ) : this(initialDelay, maxDelay, retryCount, scope, Dispatchers.Main, Dispatchers.Main, storageKeySuffix, label)
}
