package trackers

import android.os.Bundle

/**
 * An analytics backend (FirebaseAnalyticsRepository): takes events and user properties, and the
 * interstitial settings, which it keeps as user properties.
 */
interface InterstitialListener {
    fun logEvent(eventName: String, data: Bundle? = null)

    fun setUserProperty(key: String, value: String?)

    fun notifyInterstitialState(
        autoShowInterstitial: Boolean,
        interstitialCustomTabs: Boolean,
        interstitialInLegacy: Boolean,
        interstitialInTopStations: Boolean
    ) {
        setUserProperty("auto_show_interstitial", autoShowInterstitial.toString())
        setUserProperty("interstitial_custom_tabs", interstitialCustomTabs.toString())
        setUserProperty("interstitial_in_legacy", interstitialInLegacy.toString())
        setUserProperty("interstitial_in_top_stations", interstitialInTopStations.toString())
    }
}
