package coroutines

import coroutines.internal.ScopeCoroutineBlock
import coroutines.internal.restoreThreadContext
import coroutines.internal.updateThreadContext
import coroutines.intrinsics.startCoroutineCancellable
import coroutines.intrinsics.startUndispatchedOrReturn
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Starts a new coroutine running [block] in this scope and returns it as a [Job].
 * When [start] is lazy, a lazily started coroutine is created instead.
 *
 * @param context additional context for the new coroutine.
 * @param start coroutine start option. The default value is [CoroutineStart.DEFAULT].
 * @param block the coroutine code which will be invoked in the context of the provided scope.
 **/
fun CoroutineScope.launch(
  context : CoroutineContext = EmptyCoroutineContext,
  start : CoroutineStart = CoroutineStart.DEFAULT,
  block : suspend CoroutineScope.() -> Unit,
) : Job {
  // The caller's scope context is merged with the extra context before the coroutine is built, so
  // both the lazy and the eager variant see the same context.
  val newContext = newCoroutineContext(context)
  // A lazy coroutine keeps the block so it can run it when it is started later.
  val coroutine = if (start.isLazy) LazyStandaloneCoroutine(newContext, block)
  else StandaloneCoroutine(newContext, true)
  // The coroutine is passed as its own receiver and as the completion that receives the block's
  // result.
  coroutine.start(start, coroutine, block)
  return coroutine
}

/**
 * Starts a new coroutine running [block] in this scope and returns its future result as
 * a [Deferred].
 * When [start] is lazy, a lazily started coroutine is created instead.
 */
fun <T> CoroutineScope.async(
  context : CoroutineContext = EmptyCoroutineContext,
  start : CoroutineStart = CoroutineStart.DEFAULT,
  block : suspend CoroutineScope.() -> T,
) : Deferred<T> {
  // Merges the scope context with the extra context, the same way launch does.
  val newContext = newCoroutineContext(context)
  val coroutine = if (start.isLazy) LazyDeferredCoroutine(newContext, block)
  else DeferredCoroutine<T>(newContext, true)
  // The deferred receives the block's value, or its exception, as its own result.
  coroutine.start(start, coroutine, block)
  return coroutine
}

/**
 * Calls the specified suspending block with the current context combined with [context],
 * suspends until it completes, and returns the result.
 *
 * The combined context is checked for cancellation before [block] is started.
 */
public suspend fun <T> withContext(
  context: CoroutineContext,
  block: suspend CoroutineScope.() -> T
): T {
  // The lambda returns either the block's result directly or the suspension marker when the block
  // suspends.
  return suspendCoroutineUninterceptedOrReturn sc@ { uCont ->
    // compute new context
    val oldContext = uCont.context
    // The caller's own context is the base, so the extra context only overrides or adds elements.
    val newContext = oldContext.newCoroutineContext(context)
    // always check for cancellation
    newContext.ensureActive()
    // FAST PATH #1 -- new context is the same as the old one
    if (newContext === oldContext) {
      // Same context instance: the block runs right away on the caller's thread with no dispatch.
      val coroutine = ScopeCoroutineBlock(newContext, uCont)
      return@sc coroutine.startUndispatchedOrReturn(coroutine, block)
    }
    // FAST PATH #2 -- the new dispatcher is the same as the old one (could be absent)
    if (newContext[ContinuationInterceptor]  == oldContext[ContinuationInterceptor]) {
      // The dispatcher is unchanged, so no dispatch is needed. Other elements differ, though, so
      // thread-bound context must be switched.
      val coroutine = UndispatchedCoroutine(newContext, uCont)
      // There are changes in the context, so this thread needs to be updated
      val undispatchedContext = coroutine.context
      // The previous thread context is returned so it can be put back afterwards.
      val oldValue = updateThreadContext(undispatchedContext, null)
      try {
        return@sc coroutine.startUndispatchedOrReturn(coroutine, block)
      } finally {
        // Restored even when the block throws or suspends, so the caller's thread never keeps the
        // new context.
        restoreThreadContext(undispatchedContext, oldValue)
      }
    }
    // SLOW PATH -- use new dispatcher
    val coroutine = DispatchedCoroutine(newContext, uCont)
    // The dispatcher differs, so the block is dispatched to the new dispatcher instead of running
    // inline.
    block.startCoroutineCancellable(coroutine, coroutine)
    // Returns the result if it is already available, otherwise the suspension marker.
    coroutine.getResult()
  }
}
