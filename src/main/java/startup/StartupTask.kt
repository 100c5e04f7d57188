package startup

import android.content.Context
import appcontext.ContextHolder
import appcontext.RuntimeOptions
import kotlinx.coroutines.CoroutineScope
import options.OptionsHolder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * The app runtime's start-up, run once per process. When the caller has not stored the application context and the
 * options ([contextStored] false: an auto-start by a receiver or a job), the task stores them; then it marks the
 * runtime started. A later run finds it started and does nothing. [completion], when given, is resumed once the
 * start-up has run.
 */
class StartupTask(
    private val context: Context,
    private val contextStored: Boolean,
    private val completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!AppState.isStarted()) {
            if (!contextStored) {
                ContextHolder.context = context.applicationContext
                OptionsHolder.options = RuntimeOptions.defaults
            }
            AppState.markStarted()
        }
        completion?.resume(Unit)
    }
}
