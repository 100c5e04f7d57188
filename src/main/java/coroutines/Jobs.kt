package coroutines

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * Creates a new job with the optional [parent] job.
 **/
fun Job(parent: Job? = null): CompletableJob = BaseAdPayload(parent)

/**
 * Cancels a coroutine [Job] with a specified [message] and an optional [cause]
 * by creating a [CancellationException] instance as the cancellation cause.
 *
 * @param message cancellation message
 * @param cause the cause of this job cancellation
 */
fun Job.cancel(message: String, cause: Throwable? = null) {
  // The message and cause are wrapped in a cancellation exception, which becomes the job's
  // cancellation cause.
  cancel(CancellationException(message, cause))
}

/**
 * Cancels the [Job] of this context, if there is one, with the specified optional [cause].
 */
fun CoroutineContext.cancel(cause: CancellationException? = null) {
  // A context without a job makes this a no-op.
  val job = this[Job]
  job?.cancel(cause)
}

/**
 * Registers the specified [handle] to be disposed on completion of this job.
 */
fun Job.disposeOnCompletion(handle: DisposableHandle): DisposableHandle =
  invokeOnCompletion(handler = DisposeOnCompletion(handle))

/**
 * Ensures that job is active.
 *
 * If the job is no longer active, throws its cancellation exception.
 */
fun Job.ensureActive() {
  if (!isActive) {
    // A job that is not active, whether cancelled or completed, throws here instead of letting
    // work continue.
    throw getCancellationException()
  }
}

/**
 * Ensures that the [Job] of this context is active.
 * Does nothing if there is no [Job] in the context.
 */
fun CoroutineContext.ensureActive() {
  // A context without a job never throws here.
  val job = this[Job]
  job?.ensureActive()
}

/**
 * Returns the [Job] of this coroutine context or
 * throws [IllegalStateException] if there is none.
 */
fun CoroutineContext.job(): Job =
  get(Job) ?: throw IllegalStateException("Current context doesn't contain Job in it: $this")

/**
 * Registers a [handler] that is invoked on completion of this job.
 * A [JobSupport] registers it directly; any other job gets the handler's `invoke` as a function.
 */
fun Job.invokeOnCompletion(
  onCancelling: Boolean = false, invokeImmediately: Boolean = true,
  handler: CompletionHandler
): DisposableHandle =
  if (this is JobSupport)
    /**
     * Job implementations other than this one receive the handler's invoke as a plain function.
     */
    invokeOnCompletionInternal(onCancelling, invokeImmediately, handler)
  else
    invokeOnCompletion2(onCancelling, invokeImmediately, handler::invoke)
