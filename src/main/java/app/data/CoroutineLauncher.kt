/*
 * Starts database-factory work on GlobalScope and gives the caller a Deferred for its result. Both
 * functions get the factory from DatabaseFactoryHolder and pass the coroutine's own continuation
 * straight into the factory call, so that call's result or suspension flows back into the
 * Deferred.
 */
package app.data

import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object CoroutineLauncher {

    @JvmStatic
    fun launchInit(context: Context): Deferred<Any?> {
        return GlobalScope.async {
            // The block returns either the result or the suspension marker; if it suspends, the
            // Deferred completes only when the factory resumes cont.
            suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                DatabaseFactoryHolder.getFactory().create(context, cont)
            }
        }
    }

    @JvmStatic
    fun launchWithParams(
        context: Context,
        index: Int,
        list: List<Any?>,
        options: Options
    ): Deferred<Any?> {
        return GlobalScope.async {
            // The fourth parameter (the city) keeps its default value, null: mask bit 8.
            suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                DefaultArgsBridge.callWithDefaults(
                    DatabaseFactoryHolder.getFactory(),
                    context,
                    index,
                    list,
                    null,
                    options,
                    cont,
                    8,
                    null
                )
            }
        }
    }
}
