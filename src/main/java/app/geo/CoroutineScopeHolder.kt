/*
 * Keeps one replaceable coroutine scope whose failures go to the injected ErrorHandler. launch
 * always uses the current scope. reset cancels that scope, hands its Job to the caller and then
 * installs a new one, and the volatile field lets other threads see the swap.
 */
package app.geo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CoroutineScopeHolder(
    private val context: CoroutineDispatcher = Dispatchers.IO,
    private val errorHandler: ErrorHandler = DefaultErrorHandler()
) {

    /**
     * SupervisorJob stops one failed child from cancelling its siblings, and every scope built
     * here reports failures to this holder's errorHandler.
     */
    private fun createScope(): CoroutineScope = CoroutineScope(
        context = SupervisorJob() + context + ScopeExceptionHandler(this)
    )

    @Volatile
    var scope: CoroutineScope = createScope()

    private class ScopeExceptionHandler(val owner: CoroutineScopeHolder) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // An exception that the ErrorHandler reports as unhandled (false) is thrown again out
            // of the handler instead of being swallowed.
            if (owner.errorHandler.handle(exception)) {
                // Throwable handled
            } else {
                throw exception
            }
        }
    }

    /**
     * A null dispatcher becomes EmptyCoroutineContext, so the coroutine runs on the scope's own
     * dispatcher.
     */
    fun launch(
        context: CoroutineDispatcher? = null,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ) = scope.launch(context ?: EmptyCoroutineContext, start, block)

    @Synchronized
    fun reset(jobBlock: (Job) -> Unit = {}) {
        scope.cancel()
        jobBlock(scope.coroutineContext.job)
        scope = createScope()
    }
}
