package store

import app.analytics.AnalyticsEvents
import app.analytics.AnalyticsEvents.FirstSessionClick
import com.tordato.countryradios.CountryRadiosApplication
import preferences.AppPreferences

/**
 * Notes what the user opens in their first session (the settings, the search) for the first-session click
 * analytics: each click is reported once, and only in the first session.
 */
class RecentsStore(private val app: CountryRadiosApplication) {
    private val prefs = AppPreferences(app)

    fun markSettingsOpened() = mark(KEY_SETTINGS, FirstSessionClick.PreferencesClick)

    fun markSearchUsed() = mark(KEY_SEARCH, FirstSessionClick.SearchClick)

    private fun mark(key: String, click: FirstSessionClick) {
        if (app.getSessionStats().getSessionCount() > 1 || prefs.isFlagSet(key)) return
        prefs.setFlag(key, true)
        val analytics: AnalyticsEvents = app.getAnalyticsManager()
        analytics.trackFirstSessionClick(click)
    }

    private companion object {
        const val KEY_SETTINGS = "first_session_settings_tracked"
        const val KEY_SEARCH = "first_session_search_tracked"
    }
}
