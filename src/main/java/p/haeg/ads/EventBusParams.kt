/*
 * Pairs an ad event with an optional callback. Equality and hash use both, so clearCallback
 * changes how an instance compares.
 */
package p.haeg.ads

class EventBusParams<T>(@JvmField val event: AdEvent, @JvmField var callback: ((Any) -> Unit)?) {
    fun getCallback(): ((Any) -> Unit)? {
        return callback
    }

    fun getEvent(): AdEvent {
        return event
    }

    fun clearCallback() {
        callback = null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventBusParams<*>) return false

        if (event != other.event) return false
        if (callback != other.callback) return false

        return true
    }

    override fun hashCode(): Int {
        var result = event.hashCode()
        // A null callback hashes as 0, so an instance stored in a hash set before clearing may not
        // be found after.
        result = 31 * result + callback.hashCode()
        return result
    }

    override fun toString(): String {
        return "EventBusParams(event=$event, callback=$callback)"
    }
}
