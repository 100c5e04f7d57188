package locationprompt

import app.analytics.AnalyticsEvents.LocationPopupState
import preferences.SessionStats
import remotesettings.RemoteSettings

/** The moments at which the main screen may ask for the location permission. */
enum class LocationPromptTrigger(val variant: LocationPopupState) {
    SHOW_AT_MAIN_ACTIVITY(LocationPopupState.POPUP_AT_MAIN_ACTIVITY),
    AFTER_PLAY(LocationPopupState.AFTER_PLAY)
}

/** The prompt is shown at the moment the remote configuration chose, once enough sessions have passed. */
fun shouldRequestLocation(
    config: RemoteSettings.LocationPromptConfig,
    trigger: LocationPromptTrigger,
    stats: SessionStats
): Boolean = config.variant == trigger.variant && stats.getSessionCount() >= config.minSessions
