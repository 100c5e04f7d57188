/*
 * Merges the holder's network, capabilities and link flows and forwards each event into its
 * eventFlow. Failures from those flows or from that forwarding step go to TuneReplaceAdapter, and
 * retryIf gets the SecurityException predicate.
 */
package app.monitor

import app.flow.retryIf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

private suspend fun CoroutineScope.connectivityFlowSetup(owner: MonitorHolder) {
    val networkChanges = merge(
        owner.networkFlow(),
        owner.capabilitiesFlow(),
        owner.linkFlow()
    )
    networkChanges
        .onEach { event ->
            owner.eventFlow.emit(event)
        }
        .catch { throwable ->
            TuneReplaceAdapter(owner)(throwable)
        }
        .retryIf(SecurityExceptionPredicate)
        .collect()
}
