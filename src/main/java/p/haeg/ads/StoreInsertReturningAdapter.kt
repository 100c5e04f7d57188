package p.haeg.ads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The SDK's own coroutine scope: work it launches is not tied to any one ad, and one failing job
 * does not cancel the others.
 */
object StoreInsertReturningAdapter {
    private val sdkScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + AppStoreUtils.exceptionHandler)

    fun scope(): CoroutineScope = sdkScope
}
