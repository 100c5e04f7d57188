/*
 * Registers a NetworkCallbackHolder, tied to this producer scope, on the holder's source cast to
 * NetworkMonitor, and unregisters that same callback in the awaitCloseSafely block. If the cast or
 * the registration throws, the channel is closed with that throwable and the exception does not
 * propagate.
 */
package app.monitor

import android.net.NetworkRequest
import app.channel.awaitCloseSafely
import app.model.BaseAction
import app.model.NetworkMonitor
import app.spec.SpecBase
import kotlinx.coroutines.channels.ProducerScope

private suspend fun ProducerScope<*>.registerNetworkCallback(
    connectivityHelper: SpecBase,
    callbackHolder: BaseAction,
    monitorHolder: MonitorHolder,
    request: NetworkRequest
) {
    val callback = NetworkCallbackHolder(
        spec = connectivityHelper,
        action = callbackHolder,
        scope = this
    )
    runCatching {
        val monitor = monitorHolder.source as NetworkMonitor
        monitor.registerCallback(request, callback)
    }.onFailure { throwable ->
        close(throwable)
    }
    awaitCloseSafely {
        val monitor = monitorHolder.source as NetworkMonitor
        monitor.unregisterCallback(callback)
    }
}
