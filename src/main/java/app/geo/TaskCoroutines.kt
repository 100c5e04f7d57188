/*
 * Bridges Task results into coroutines, either as a Deferred or by suspending until the task
 * finishes. Both paths finish at once when the task is already done, otherwise attach a listener
 * run on DirectExecutor.instance, and check the exception before the cancelled flag, so a failed
 * task reports its error. Optional hooks cancel a CancellationTokenSource.
 */
package app.geo

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

fun <T> asDeferred2(task: Task<T>): Deferred<T> = asDeferredCancellable(task, null)

fun <T> asDeferredCancellable(
    task: Task<T>,
    cancellationTokenSource: CancellationTokenSource?
): Deferred<T> {
    val deferred = CompletableDeferred<T>()
    if (task.isComplete) {
        val ex: Exception? = task.exception
        if (ex != null) {
            deferred.completeExceptionally(ex)
        } else if (task.isCanceled) {
            deferred.cancel()
        } else {
            deferred.complete(task.result)
        }
    } else {
        task.addOnCompleteListener(DirectExecutor.instance) { completedTask ->
            completeFromTask(deferred, completedTask)
        }
    }
    // Runs on any completion, success included, so the token source is cancelled once the result
    // is settled.
    if (cancellationTokenSource != null) {
        deferred.invokeOnCompletion { cancellationTokenSource.cancel() }
    }
    // The delegating wrapper hides the CompletableDeferred, so callers cannot complete it through
    // a cast.
    return (object : Deferred<T> by deferred {})
}

/**
 * With timeoutMillis 500 and a task still running at 500 ms, withTimeout throws, the callback is
 * told and null is returned; a null task result also returns null.
 */
suspend fun <T> awaitWithTimeout(
    task: Task<T>,
    timeoutMillis: Long,
    reportTimeoutError: (TimeoutCancellationException) -> Unit = {}
): T? =
    try {
        awaitTaskWithTimeout(task, timeoutMillis)
    } catch (e: TimeoutCancellationException) {
        reportTimeoutError(e)
        null
    }

suspend fun <T> awaitTaskWithTimeout(task: Task<T>, timeoutMillis: Long): T =
    withTimeout(timeoutMillis) { awaitTask(task) }

suspend fun <T> awaitTaskCancellable(
    task: Task<T>,
    onCancellation: (() -> Unit)?
): T {
    if (task.isComplete) {
        val ex: Exception? = task.exception
        return when {
            ex != null -> throw ex
            task.isCanceled -> throw CancellationException("Task $task was cancelled normally.")
            else -> task.result
        }
    }
    return suspendCancellableCoroutine { cancellableContinuation ->
        task.addOnCompleteListener(DirectExecutor.instance) { completedTask ->
            val ex: Exception? = completedTask.exception
            if (ex != null) {
                cancellableContinuation.resumeWithException(ex)
            } else if (completedTask.isCanceled) {
                cancellableContinuation.cancel()
            } else {
                cancellableContinuation.resume(completedTask.result)
            }
        }
        // The only hook that reaches the task: without it, cancelling the coroutine, as a timeout
        // does, stops waiting but leaves the task itself untouched.
        if (onCancellation != null) {
            cancellableContinuation.invokeOnCancellation { onCancellation() }
        }
    }
}

suspend fun <T> awaitTaskWithCancel(task: Task<T>, cancellationTokenSource: CancellationTokenSource): T =
    awaitTaskCancellable(task) { cancellationTokenSource.cancel() }

suspend fun <T> awaitTask(task: Task<T>): T = awaitTaskCancellable(task, null)

/**
 * Same ordering as the other completion paths: exception first, then cancelled, else the result.
 */
fun <T> completeFromTask(deferred: CompletableDeferred<T>, task: Task<T>) {
    val ex: Exception? = task.exception
    if (ex != null) {
        deferred.completeExceptionally(ex)
    } else if (task.isCanceled) {
        deferred.cancel()
    } else {
        deferred.complete(task.result)
    }
}
