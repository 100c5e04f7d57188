package app.analytics

import android.os.Bundle
import trackers.InterstitialListener

/** Hands one event or user property to every analytics listener, in list order. */
object AnalyticsSink {

    @JvmStatic
    fun logEvent(listeners: List<InterstitialListener>, eventName: String) {
        listeners.forEach { it.logEvent(eventName, null) }
    }

    @JvmStatic
    fun logEventWithBundle(listeners: List<InterstitialListener>, eventName: String, data: Bundle) {
        listeners.forEach { it.logEvent(eventName, data) }
    }

    @JvmStatic
    fun setUserProperty(listeners: List<InterstitialListener>, key: String, value: String) {
        listeners.forEach { it.setUserProperty(key, value) }
    }
}
