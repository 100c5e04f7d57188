/*
 * Forwards only ModelEvent values to the wrapped collector; any other value, null included, is
 * dropped.
 */
package app.monitor

import app.model.ModelEvent
import kotlinx.coroutines.flow.FlowCollector

internal class MonitorEventFilter(
    private val upstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ModelEvent) {
            upstream.emit(value)
        }
    }
}
