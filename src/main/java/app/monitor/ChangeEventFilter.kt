/*
 * Passes only DeviceEvent values on to the wrapped collector and drops every other value, null
 * included.
 */
package app.monitor

import kotlinx.coroutines.flow.FlowCollector
import app.device.DeviceEvent

internal class ChangeEventFilter(
    private val upstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is DeviceEvent) {
            upstream.emit(value)
        }
    }
}
