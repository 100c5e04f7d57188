/*
 * Gets a WorkManager instance, optionally polling for it until a timeout.
 */
package app.geo

import android.content.Context
import androidx.work.WorkManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

/**
 * getInstance throws IllegalStateException when WorkManager is not yet initialized; that case maps
 * to null.
 */
fun getWorkManagerOrNull(context: Context): WorkManager? =
    try {
        WorkManager.getInstance(context)
    } catch (e: IllegalStateException) {
        null
    }

/**
 * For example, timeoutMs 1000 and pollIntervalMs 200 allow about five more attempts after the
 * first one. On timeout the polling block is cancelled.
 */
suspend fun awaitWorkManager(
    context: Context,
    timeoutMs: Long,
    pollIntervalMs: Long,
): WorkManager? {
    var manager = getWorkManagerOrNull(context)
    if (manager != null) {
        return manager
    }

    withTimeoutOrNull(timeoutMs) {
        while (isActive) {
            manager = getWorkManagerOrNull(context)
            if (manager != null) break
            delay(pollIntervalMs)
        }
    }

    // manager holds the last attempt's result, so it is null only when every attempt failed.
    return manager
}
