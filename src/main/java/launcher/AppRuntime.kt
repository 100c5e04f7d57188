package launcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import startup.DependencyProvider
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The app runtime: the dependencies it was started with, and how its start-up work is launched. */
object AppRuntime {

    @JvmField
    var provider: DependencyProvider? = null

    /**
     * Launches [block] in [scope]. [defaults] is a bit mask of the arguments left at their default: bit 1 means
     * [context] is ignored and the scope's own context is used.
     */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, defaults: Int): Job {
        val launchContext = if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context
        return scope.launch(launchContext, block = block)
    }
}
