/*
 * Finds an ad object of a requested class and hands it to a callback on the config's callback
 * dispatcher. When the class is a ViewGroup type, it first searches the given activity or view
 * group for a view. Otherwise, or when that search finds nothing, it uses an object lookup keyed
 * by the ad data type and the network md value. fetchAd runs one lookup in a coroutine on the
 * config scope. On a miss it either starts a dynamic poller that repeats the same lookup, or
 * reports null. The job and poller are kept in fields so that cancel can stop both.
 */
package p.haeg.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal abstract class AdFormatBase(val config: PlayerParams) : BaseAdFormat(config) {

    /**
     * Coroutine from the latest fetchAd; a new call overwrites it without cancelling the previous
     * one.
     */
    private var job: Job? = null
    /**
     * Poller started only after a missed first lookup; cleared by cancel.
     */
    private var loader: DynamicPoller<*>? = null

    private fun <T : Any> findViewForClass(clazz: Class<T>, activity: Any?): View? {
        return try {
            if (activity is Activity) {
                ViewFinder.findView(activity, clazz.name)
            } else {
                ViewFinder.findView(activity as? ViewGroup, clazz.name)
            }
        } catch (t: Throwable) {
            // Cancellation is rethrown so coroutine cancellation still propagates; any other
            // failure is logged and counts as not found.
            if (t is CancellationException) throw t
            ErrorLogger.log(t)
            null
        }
    }

    private fun <T : Any> isViewGroupTarget(clazz: Class<T>, activity: Any?): Boolean {
        // True only for a ViewGroup subtype with an Activity or ViewGroup container; a plain View
        // class or a null container skips the view search.
        return ViewGroup::class.java.isAssignableFrom(clazz) && (activity is Activity || activity is ViewGroup)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> findViewOrFallback(clazz: Class<T>, activity: Any?): T? {
        return try {
            // A null from the view search falls through to the object lookup, so view-group
            // targets get two chances.
            if (isViewGroupTarget(clazz, activity)) {
                (findViewForClass(clazz, activity) ?: loadFallback(clazz, activity)) as T?
            } else {
                loadFallback(clazz, activity)
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
            null
        }
    }

    private fun <T : Any> loadFallback(clazz: Class<T>, activity: Any?): T? {
        return ObjectFinder.findObjectOfClass(config.getAdDataType(), clazz, activity, getNetworkDetails().md)
    }

    private suspend fun <T : Any> loadAndCheck(any: T?, l: (T?) -> Unit) {
        withContext(config.getCallbackDispatcher()) {
            // Checked after switching dispatchers so a job cancelled in the meantime never invokes
            // the callback.
            ensureActive()
            l(any)
        }
    }

    private suspend fun <T : Any> isAdReady(any: T?, l: (T?) -> Unit): Boolean {
        // A miss returns false without calling the callback, leaving the caller to choose between
        // polling and reporting null.
        any ?: return false
        loadAndCheck(any, l)
        return true
    }

    private fun <T : Any> checkValue(value: T?, className: Class<T>) {
        value ?: return
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> startCancellable(
        scope: CoroutineScope,
        poll: PollConfig,
        clazz: Class<T>,
        activity: Any?,
        l: (T?) -> Unit
    ) {
        // Fails fast if the scope is already cancelled, before any poller is created.
        scope.ensureActive()
        loader = DynamicPoller.Companion.startPolling(
            poll = poll,
            obtainObjectToCheck = {
                if (!scope.isActive) {
                    // Each attempt stops its own poller once the scope is inactive; the next line
                    // then throws to end that attempt.
                    loader?.stopPolling()
                }
                scope.ensureActive()
                findViewOrFallback(clazz, activity)
            },
            onObjectFound = { adObject ->
                scope.ensureActive()
                l(adObject as T?)
            })
    }

    // Looks the object up once; if it is missing, polls for it when a poller is configured,
    // otherwise reports null to the callback.
    fun <T : Any> fetchAd(clazz: Class<T>, value: Any?, l: (T?) -> Unit) {
        job = config.getCoroutineScope().launch {
            ensureActive()
            val any = findViewOrFallback(clazz, value)
            ensureActive()
            checkValue(any, clazz)
            // On a hit the callback has already run inside isAdReady, so polling happens only on a
            // miss.
            if (!isAdReady(any, l)) {
                val poll = config.getDynamicPollerParams()
                if (poll != null) {
                    // The poller runs on the config scope rather than inside this job, which is
                    // why cancel stops loader separately from job.
                    startCancellable(
                        scope = config.getCoroutineScope(),
                        poll = poll,
                        clazz = clazz,
                        activity = value,
                        l = l
                    )
                } else {
                    // With no poller configured, the callback is still called exactly once, with
                    // null.
                    loadAndCheck(null, l)
                }
            }
        }
    }

    fun cancel() {
        loader?.stopPolling()
        loader = null
        job?.cancel()
        job = null
    }

}
