/*
 * Dispatches ad events to listener lambdas registered per AdEvent. emitThen copies the event's
 * listeners, starts each one in its own child coroutine inside an async on the given scope,
 * records those jobs in pendingJobs so awaitTopics can wait on handlers still running, and calls
 * onComplete once they finish. Listener exceptions are logged, except cancellation, which is
 * rethrown. shutdown clears the listeners and cancels the tracked jobs.
 */
package p.haeg.ads

import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal class EventDispatcher(
    private val scope: CoroutineScope
) {
    /**
     * A callback added twice is stored twice, and each removeListener call drops one occurrence.
     */
    private val listeners = ConcurrentHashMap<AdEvent, MutableList<(Any?) -> Unit>>()

    /**
     * Holds only in-flight jobs, because trackJobs removes each job when it completes.
     */
    private val pendingJobs = ConcurrentHashMap<AdEvent, MutableList<Job>>()

    fun registerAll(params: List<EventBusParams<*>>) {
        params.forEach { p ->
            p.callback?.let { addListener(p.event, it as (Any?) -> Unit) }
        }
    }

    /**
     * If the callback is not a function, the as? cast yields null and nothing is removed, but the
     * params' callback is still cleared.
     */
    fun unregisterAll(params: List<EventBusParams<*>>) {
        params.forEach { p ->
            removeListener(p.event, p.callback as? (Any?) -> Unit)
            p.clearCallback()
        }
    }

    fun register(p: EventBusParams<*>?) {
        p?.let { params ->
            params.callback?.let { addListener(params.event, it as (Any?) -> Unit) }
        }
    }

    fun unregister(p: EventBusParams<*>?) {
        p?.let {
            removeListener(it.event, it.callback as? (Any?) -> Unit)
            it.clearCallback()
        }
    }

    fun addListener(event: AdEvent, callback: ((Any?) -> Unit)) {
        // The callback is added only when AppStoreUtils.runSafely produces a non-null result for
        // it.
        AppStoreUtils.runSafely { callback }.getOrNull()?.let { safe ->
            listeners.getOrPut(event) {
                Collections.synchronizedList(LinkedList())
            }.add(safe)
        }
    }

    fun removeListener(event: AdEvent, callback: ((Any?) -> Unit)?) {
        listeners[event]?.remove(callback)
    }

    fun clearListeners() {
        // Each list is emptied before the map is cleared, so code still holding a list reference
        // sees no listeners.
        listeners.values.forEach { it.clear() }
        listeners.clear()
    }

    fun emit(
        event: AdEvent,
        data: Any?
    ) {
        emitThen(event, data) { }
    }

    @Synchronized
    fun emitThen(
        event: AdEvent,
        data: Any?,
        onComplete: () -> Unit
    ) {
        // Listeners added or removed during dispatch do not affect this emission. With no
        // listeners, onComplete runs at once on the caller's thread.
        val snapshot = listeners[event]?.toList().orEmpty()
        if (snapshot.isEmpty()) {
            onComplete()
            return
        }

        // invokeOnCompletion fires on success, failure or cancellation, so onComplete always runs.
        scope.async {
            val jobs = Collections.synchronizedList(LinkedList<Job>())
            snapshot.forEach { listener ->
                launchListener(this, listener, data, jobs)
            }
            // The jobs are tracked before joinAll, so an awaitTopics call made during the wait can
            // find them.
            trackJobs(event, jobs)
            jobs.joinAll()
        }.invokeOnCompletion {
            onComplete()
        }
    }

    private fun launchListener(
        scope: CoroutineScope,
        listener: (Any?) -> Unit,
        data: Any?,
        jobs: MutableList<Job>
    ) {
        try {
            val job = scope.launch {
                // A listener whose coroutine is already cancelled never runs.
                ensureActive()
                invokeSafely(listener, data)
            }
            jobs += job
        } catch (t: Throwable) {
            // Cancellation is rethrown so the coroutine stays cancellable; any other error is
            // logged and that listener is skipped.
            if (t is CancellationException) throw t
            ErrorLogger.log(t)
        }
    }

    private fun invokeSafely(listener: (Any?) -> Unit, data: Any?) = try {
        listener(data)
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        ErrorLogger.log(t)
    }

    // Keeps each job under its event until the job completes.
    private fun trackJobs(event: AdEvent, jobs: List<Job>) {
        val eventJobs = pendingJobs.getOrPut(event) {
            Collections.synchronizedList(LinkedList())
        }
        jobs.forEach { job ->
            eventJobs += job
            job.invokeOnCompletion { eventJobs -= job }
        }
    }

    fun awaitTopics(
        topics: Array<AdEvent>,
        onComplete: () -> Unit
    ) {
        if (topics.isEmpty()) {
            onComplete()
            return
        }

        val jobsToJoin = LinkedList<Job>()
        // Only jobs already pending are collected. For example, topics with two and zero pending
        // jobs join two jobs, and later emits are not awaited.
        topics.forEach { event -> pendingJobs[event]?.let { jobsToJoin += it } }

        if (jobsToJoin.isEmpty()) {
            onComplete()
            return
        }

        scope.async {
            ensureActive()
            jobsToJoin.joinAll()
        }.invokeOnCompletion {
            onComplete()
        }
    }

    fun cancelJobs() {
        pendingJobs.forEach { (_, jobs) ->
            val snapshot = synchronized(jobs) { jobs.toList() }
            snapshot.forEach { it.cancel() }
            jobs.clear()
        }
        pendingJobs.clear()
    }

    @Synchronized
    fun shutdown() {
        // Any failure during cleanup is swallowed, so shutdown never throws.
        runCatching {
            clearListeners()
            cancelJobs()
        }
    }
}
