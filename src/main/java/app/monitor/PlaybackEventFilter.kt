/*
 * Forwards only SingletonFunction values to the wrapped collector and drops every other emitted
 * value, null included.
 */
package app.monitor

import app.tunes.core.SingletonFunction
import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackEventFilter(
    private val upstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is SingletonFunction) {
            upstream.emit(value)
        }
    }
}
