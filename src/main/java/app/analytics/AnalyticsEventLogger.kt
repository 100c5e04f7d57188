/*
 * Turns each tracking call into a named analytics event or user property and hands it, with the
 * listener list, to AnalyticsSink. Most methods first write a line to Logger. A few methods skip
 * AnalyticsSink and call logEvent or notifyInterstitialState on each listener directly. Before
 * sending, values are put into buckets: alarm times into ten-minute windows, rates into quarter
 * ranges, suggestion positions into 1..4 or 0, and home tab names are cut to 100 characters. The
 * only state is the listener list, so calls need no particular order.
 */
package app.analytics

import android.os.Bundle
import java.util.Locale
import androidx.core.os.bundleOf
import kotlin.math.abs
import logging.Logger
import trackers.InterstitialListener

/**
 * The listener list goes unchanged to every AnalyticsSink call, and the interstitial monitor
 * methods and notifyInterstitialState also iterate it directly.
 */
class AnalyticsEventLogger(@JvmField val events: List<InterstitialListener>) : AnalyticsEvents {

    override fun trackFirstClickTopStations() {
        Logger.e("firstSessionFirstClickInTopStations()")
        AnalyticsSink.logEvent(events, "FIRST_CLICK_PLAY_ITEM")
    }

    override fun trackFirstClickPodcasts() {
        Logger.e("firstSessionFirstClickInPodcasts()")
        AnalyticsSink.logEvent(events, "FIRST_CLICK_PLAY_ITEM_PODCASTS")
    }

    override fun trackFirstClickLocals() {
        // The log text is the same as in trackFirstClickInLegacyStations, so only the event name
        // tells these two calls apart.
        Logger.e("firstSessionFirstClickInLegacyStations()")
        AnalyticsSink.logEvent(events, "FIRST_CLICK_PLAY_ITEM_LOCALS")
    }

    override fun trackFirstClickCustomTab() {
        Logger.e("firstSessionFirstClickInCustomTab()")
        AnalyticsSink.logEvent(events, "FIRST_CLICK_PLAY_ITEM_CUSTOM_TAB")
    }

    override fun trackFirstClickSearch() {
        Logger.e("firstSessionFirstClickSearch()")
        AnalyticsSink.logEvent(events, "FIRST_CLICK_SEARCH")
    }

    override fun trackFirstClickInLegacyStations() {
        Logger.e("firstSessionFirstClickInLegacyStations()")
        AnalyticsSink.logEvent(events, "FIRST_CLICK_PLAY_ITEM_WORLD_RADIOS")
    }

    override fun trackClickedWorld() {
        Logger.e("clickedWorld()")
        AnalyticsSink.logEvent(events, "V2_CLICKED_WORLD")
    }

    override fun trackViewedWorldMainTop() {
        Logger.e("viewedWorldRadiosMainTop()")
        AnalyticsSink.logEvent(events, "V2_VIEWED_WORLD_MAIN_TOP")
    }

    override fun trackViewedWorldByGenre() {
        Logger.e("viewedWorldRadiosByGenre()")
        AnalyticsSink.logEvent(events, "V2_VIEWED_WORLD_BY_GENRE")
    }

    override fun trackViewedWorldByCountry() {
        Logger.e("viewedWorldRadiosByCountry()")
        AnalyticsSink.logEvent(events, "V2_VIEWED_WORLD_BY_COUNTRY")
    }

    override fun trackViewedWorldByAnyList() {
        Logger.e("viewedWorldRadiosByAnyList()")
        AnalyticsSink.logEvent(events, "V2_VIEWED_WORLD_RADIOS_BY_X_LIST")
    }

    override fun trackViewedRegionList() {
        Logger.e("viewedRegionList()")
        AnalyticsSink.logEvent(events, "V2_VIEWED_REGION_LIST")
    }

    override fun trackViewedRegionDetail() {
        Logger.e("viewedRegionDetail()")
        AnalyticsSink.logEvent(events, "V2_VIEWED_REGION_DETAIL")
    }

    override fun trackClickedRegionals() {
        Logger.e("clickedRegionals()")
        AnalyticsSink.logEvent(events, "V2_CLICKED_REGIONALS")
    }

    override fun trackClickedNationals() {
        Logger.e("clickedNationals()")
        AnalyticsSink.logEvent(events, "V2_CLICKED_NATIONALS")
    }

    override fun trackClickedFavorites() {
        Logger.e("clickedFavorites()")
        AnalyticsSink.logEvent(events, "V2_CLICKED_FAVORITES")
    }

    override fun trackClickedHomeTab(tabName: CharSequence) {
        // The name is truncated once, and both the log line and the bundle use the cut value; a
        // 150-character name arrives as its first 100 characters.
        val truncated = tabName.truncateTabName()
        Logger.e("clickedNationalsTab() => $truncated")
        // Unlike the plain events, this one carries a bundle whose only key is TAB_NAME.
        AnalyticsSink.logEventWithBundle(events, "V2_CLICKED_HOME_TAB", Bundle().apply {
            putCharSequence("TAB_NAME", truncated)
        })
    }

    override fun trackClickedPodcasts() {
        Logger.e("clickedPodcasts()")
        AnalyticsSink.logEvent(events, "V2_CLICKED_PODCASTS")
    }

    override fun trackClickedListingList() {
        Logger.e("clickedListingList()")
        AnalyticsSink.logEvent(events, "V2_CLICKED_LISTING_LIST")
    }

    override fun trackClickedListingGrid() {
        Logger.e("clickedListingGrid()")
        AnalyticsSink.logEvent(events, "V2_CLICKED_LISTING_GRID")
    }

    override fun trackUsedSearch() {
        Logger.e("usedSearch()")
        AnalyticsSink.logEvent(events, "V2_USED_SEARCH")
    }

    override fun trackAddedToFavorites() {
        Logger.e("addedToFavorites()")
        AnalyticsSink.logEvent(events, "V2_ADDED_TO_FAVORITES")
    }

    override fun trackUsedAlarm() {
        Logger.e("usedAlarm()")
        AnalyticsSink.logEvent(events, "V2_USED_ALARM")
    }

    override fun trackBatteryPreferenceClicked() {
        Logger.e("clickedBatteryPreference()")
        AnalyticsSink.logEvent(events, "V2_BATTERY_PREFERENCE_CLICKED")
    }

    override fun trackListenedOver5Hours() {
        Logger.e("listenedOver5Hours()")
        AnalyticsSink.logEvent(events, "V2_LISTENED_OVER_5_HOURS")
    }

    override fun trackListenedOver10Hours() {
        Logger.e("listenedOver10Hours()")
        AnalyticsSink.logEvent(events, "V2_LISTENED_OVER_10_HOURS")
    }

    override fun trackOpenedPlayerDetail() {
        Logger.e("openedPlayerDetail()")
        AnalyticsSink.logEvent(events, "OPENED_PLAYER_DETAIL")
    }

    override fun trackRadiosListingType(grid: Boolean) {
        // Sent as a user property, not an event, with a value of either GRID or LIST.
        val v = if (grid) "GRID" else "LIST"
        AnalyticsSink.setUserProperty(events, "RADIOS_LISTING_TYPE", v)
    }

    override fun trackRadioPlayStartSuccess() {
        Logger.e("radioPlayStartSuccess()")
        AnalyticsSink.logEvent(events, "V3_RADIO_PLAY_SUCCESS")
    }

    override fun trackRadioPlayStartFailed(stationId: Long, internet: Boolean) {
        Logger.e("radioPlayStartFailed()")
        AnalyticsSink.logEventWithBundle(events, "V3_RADIO_PLAY_FAILED", Bundle().apply {
            // The flag is sent as the string "true" or "false", not as a boolean bundle value.
            putString("HAS_INTERNET", internet.toString())
        })
    }

    override fun trackPodcastPlayStartSuccess() {
        Logger.e("podcastPlayStartSuccess()")
        AnalyticsSink.logEvent(events, "V3_PODCAST_PLAY_SUCCESS")
    }

    override fun trackPodcastPlayStartFailed(stationId: Long, internet: Boolean) {
        Logger.e("podcastPlayStartFailed()")
        AnalyticsSink.logEventWithBundle(events, "V3_PODCAST_PLAY_FAILED", Bundle().apply {
            putString("HAS_INTERNET", internet.toString())
        })
    }

    override fun trackStationPlayed(stationId: Long) {
        Logger.e("stationPlayed()")
        // The id is sent as its decimal string, so station 42 becomes STATION_ID = "42".
        AnalyticsSink.logEventWithBundle(events, "PLAYED_STATION", Bundle().apply {
            putString("STATION_ID", stationId.toString())
        })
    }

    override fun trackShowSuggestionsNotification() {
        Logger.e("showSuggestionsNotification()")
        AnalyticsSink.logEvent(events, "NOTIF_SUGGESTED_SHOW_NOTIFICATION")
    }

    override fun trackSuggestedNotificationListen() {
        Logger.e("clickedSuggestionsNotificationListen()")
        AnalyticsSink.logEvent(events, "NOTIF_SUGGESTED_LISTEN")
    }

    override fun trackSuggestedNotificationPlay(position: Int) {
        Logger.e("clickedSuggestionsNotificationPlayable()")
        // Positions outside 1..4 are reported as 0
        val bounded = if (position in 1..4) position else 0
        // The bounded position becomes part of the event name, so position 3 sends
        // NOTIF_SUGGESTED_PLAY_3 and position 7 sends NOTIF_SUGGESTED_PLAY_0.
        AnalyticsSink.logEvent(events, "NOTIF_SUGGESTED_PLAY_$bounded")
    }

    override fun trackCmpPopupDisplayed() {
        Logger.e("cmpPopupDisplayed()")
        AnalyticsSink.logEvent(events, "CMP_CONSENT_SHOW_POPUP")
    }

    override fun trackCmpPopupRepeatedDisplayed() {
        Logger.e("cmpPopupRepeatedDisplayed()")
        AnalyticsSink.logEvent(events, "CMP_CONSENT_SHOW_REPOPUP")
    }

    override fun trackCmpPopupRepeatedAccepted() {
        Logger.e("cmpPopupRepeatedAccepted()")
        AnalyticsSink.logEvent(events, "CMP_CONSENT_ACCEPTED_REPOPUP")
    }

    override fun trackCmpPopupRepeatedRejected() {
        Logger.e("cmpPopupRepeatedRejected()")
        AnalyticsSink.logEvent(events, "CMP_CONSENT_REJECTED_REPOPUP")
    }

    override fun trackCmpChoseLimitedAds() {
        Logger.e("cmpChoseLimitedAds")
        AnalyticsSink.logEvent(events, "CMP_LIMITED_ADS")
    }

    override fun trackCmpChosePersonalizedAds() {
        Logger.e("cmpChosePersonalizedAds")
        AnalyticsSink.logEvent(events, "CMP_ALLOW_PERSONALIZED_ADS")
    }

    override fun trackCmpChoseNonPersonalizedAds() {
        Logger.e("cmpChoseNonPersonalizedAds")
        AnalyticsSink.logEvent(events, "CMP_NON_PERSONALIZED_ADS")
    }

    override fun trackCmpChoseUnknown() {
        Logger.e("cmpChoseUnknown")
        AnalyticsSink.logEvent(events, "CMP_UNKNOWN")
    }

    override fun trackClockModeSetting(clockMode: Boolean) {
        Logger.e("changedClockModeSetting($clockMode)")
        val event = if (clockMode) "CLOCK_MODE_ENABLED" else "CLOCK_MODE_DISABLED"
        // Each state gets its own event name rather than a parameter on one shared event.
        AnalyticsSink.logEvent(events, event)
    }

    override fun trackTrackingSetting(enabled: Boolean) {
        // This is one of the methods that writes no Logger line.
        AnalyticsSink.logEvent(events, if (enabled) "TRACKING_ENABLED" else "TRACKING_DISABLED")
    }

    override fun trackAlarmTime(alarmEnabled: Boolean, alarmMinutes: Int) {
        // Only minutes within one day (0 to 1439) are reported; any other value returns without
        // sending anything.
        if (alarmMinutes in 0..1439) {
            val event = if (alarmEnabled) "ALARM_TIME_ENABLED" else "ALARM_TIME_DISABLED"
            // Integer division splits the minutes of the day into an hour and a minute rounded
            // down to a ten-minute step, so 535 gives hour 8 and minute 50.
            val hours = alarmMinutes / 60
            val minutes = (alarmMinutes % 60) / 10 * 10
            val rangeStart = hours to minutes
            // The window ends nine minutes after its start; the start minute is at most 50, so the
            // end never goes past 59 or into the next hour.
            val rangeEnd = hours to (minutes.plus(9))
            // Locale.ROOT pins the digit format whatever the device locale is, so 535 gives
            // "08:50-08:59".
            val rangeLabel = "%02d:%02d-%02d:%02d".format(
                Locale.ROOT,
                rangeStart.first, rangeStart.second,
                rangeEnd.first, rangeEnd.second
            )
            // The event name is used as the property key, so the enabled and disabled windows are
            // kept under two separate properties.
            AnalyticsSink.setUserProperty(events, event, rangeLabel)
        }
    }

    override fun trackGdprPersonalizedAdsConsent(consent: AnalyticsEvents.GdprConsent) {
        Logger.e("setGdprAllowPersonalizedAds => $consent")
        // The when covers every GdprConsent constant with no else branch, so adding a constant
        // will not compile until it is mapped here.
        val action = when (consent) {
            AnalyticsEvents.GdprConsent.UNKNOWN -> "UNKNOWN"
            AnalyticsEvents.GdprConsent.OUTSIDE_GDPR -> "OUTSIDE_GDPR"
            AnalyticsEvents.GdprConsent.CONSENTED -> "CONSENTED"
            AnalyticsEvents.GdprConsent.REJECTED -> "REJECTED"
        }
        // The consent result is stored as a user property rather than sent as an event.
        AnalyticsSink.setUserProperty(events, "GDPR_POPUP_RESULT", action)
    }

    override fun trackAdsSawInterstitial() {
        Logger.e("adsSawInterstitial()")
        AnalyticsSink.logEvent(events, "ADS_SAW_INTERSTITIAL")
    }

    override fun trackAdsShowInterstitialFailed() {
        Logger.e("adsShowInterstitialFailed()")
        AnalyticsSink.logEvent(events, "ADS_SHOW_INTERSTITIAL_FAILED")
    }

    override fun trackBeganShowingAutoCloseInterstitial() {
        Logger.e("beganShowingAutoCloseInterstitial()")
        // These monitor events go straight to each listener's logEvent without passing through
        // AnalyticsSink.
        events.forEach { it.logEvent("MONITOR_INTERSTITIAL_SHOWN") }
    }

    override fun trackAutoClosedInterstitial() {
        Logger.e("autoClosedInterstitial()")
        events.forEach { it.logEvent("MONITOR_INTERSTITIAL_AUTO_CLOSED") }
    }

    override fun trackUserClosedInterstitialManually() {
        Logger.e("userClosedInterstitialManually()")
        events.forEach { it.logEvent("MONITOR_INTERSTITIAL_CLOSED_BY_USER") }
    }

    override fun trackFirstSessionVersion(vc: String) {
        // The version string is passed on as it is, with no check for being empty.
        AnalyticsSink.setUserProperty(events, "FIRST_SESSION_VERSION", vc)
    }

    override fun trackFirstSessionClick(click: AnalyticsEvents.FirstSessionClick) {
        Logger.e("firstSessionAnyClick: $click")
        // The home tab label includes the full tab name, which is not truncated here, unlike in
        // trackClickedHomeTab.
        val clickWhere = when (click) {
            AnalyticsEvents.FirstSessionClick.FavoritesClick -> "Favorites"
            AnalyticsEvents.FirstSessionClick.HomeOrNationalsClick -> "Home or Nationals"
            AnalyticsEvents.FirstSessionClick.PodcastsClick -> "Podcasts"
            AnalyticsEvents.FirstSessionClick.PreferencesClick -> "Preferences"
            AnalyticsEvents.FirstSessionClick.RegionListClick -> "Region List"
            AnalyticsEvents.FirstSessionClick.RegionListDetailClick -> "Region List Detail"
            AnalyticsEvents.FirstSessionClick.WorldTabClick -> "World tab"
            AnalyticsEvents.FirstSessionClick.WorldByGenreClick -> "World by Genre"
            AnalyticsEvents.FirstSessionClick.WorldByCountryClick -> "World by Country"
            AnalyticsEvents.FirstSessionClick.SearchClick -> "Search"
            is AnalyticsEvents.FirstSessionClick.PodcastPlayItemClick -> "Podcast play item"
            is AnalyticsEvents.FirstSessionClick.RadioPlayItemClick -> "Radio play item"
            is AnalyticsEvents.FirstSessionClick.HomeTabClick -> "Home tab: ${click.tabName}"
        }
        // Only the two play-item click types carry a position; every other click gives null here.
        val position = when (click) {
            is AnalyticsEvents.FirstSessionClick.PodcastPlayItemClick -> click.position
            is AnalyticsEvents.FirstSessionClick.RadioPlayItemClick -> click.position
            else -> null
        }
        // A play-item click sends FIRST_SESSION_PLAY with its position before FIRST_SESSION_CLICK,
        // so it produces two events, while every other click produces one.
        position?.let {
            Logger.e("firstSession play position: $it")
            val bundle = bundleOf("FIRST_SESSION_PLAY_POSITION" to it)
            AnalyticsSink.logEventWithBundle(events, "FIRST_SESSION_PLAY", bundle)
        }
        // FIRST_SESSION_CLICK is sent for every click type, with the label chosen above.
        val bundle = bundleOf("FIRST_SESSION_CLICK_WHERE" to clickWhere)
        AnalyticsSink.logEventWithBundle(events, "FIRST_SESSION_CLICK", bundle)
    }

    override fun trackCurrentLocation(location: String) {
        // An empty location returns early, so no empty value is written as the property.
        if (location.isEmpty()) return
        AnalyticsSink.setUserProperty(events, "CURRENT_LOCATION", location)
    }

    override fun trackLocationGranted(location: AnalyticsEvents.LocationPopupState) {
        val state = when (location) {
            AnalyticsEvents.LocationPopupState.NO_POPUP -> "NO_POPUP"
            AnalyticsEvents.LocationPopupState.POPUP_AT_MAIN_ACTIVITY -> "POPUP_MAIN_ACTIVITY"
            AnalyticsEvents.LocationPopupState.POPUP_INSIDE_NEAR_ME -> "POPUP_NEAR_ME"
            AnalyticsEvents.LocationPopupState.AFTER_PLAY -> "AFTER_PLAY"
        }
        // The state label becomes part of the event name, so POPUP_AT_MAIN_ACTIVITY sends
        // LOCATION_GRANTED_POPUP_MAIN_ACTIVITY.
        AnalyticsSink.logEvent(events, "LOCATION_GRANTED_$state")
    }

    override fun trackLocationRejected(location: AnalyticsEvents.LocationPopupState) {
        val state = when (location) {
            AnalyticsEvents.LocationPopupState.NO_POPUP -> "NO_POPUP"
            AnalyticsEvents.LocationPopupState.POPUP_AT_MAIN_ACTIVITY -> "POPUP_MAIN_ACTIVITY"
            AnalyticsEvents.LocationPopupState.POPUP_INSIDE_NEAR_ME -> "POPUP_NEAR_ME"
            AnalyticsEvents.LocationPopupState.AFTER_PLAY -> "AFTER_PLAY"
        }
        // This uses the same mapping as trackLocationGranted but with the REJECTED prefix, so
        // AFTER_PLAY sends LOCATION_REJECTED_AFTER_PLAY.
        AnalyticsSink.logEvent(events, "LOCATION_REJECTED_$state")
    }

    override fun trackUserLtv(ltv: Long) {
        // The lifetime value is sent as an exact decimal string, not put into a bucket.
        AnalyticsSink.setUserProperty(events, "USER_LTV", ltv.toString())
    }

    override fun trackPlaysAndInterstitialRates(
        playsSessionsRate: Float,
        interstitialsCount: Long,
        interstitialRate: Float,
        interstitialRateLast5: Float
    ) {
        // The three rates are reduced to quarter ranges by formatRateRange, while the interstitial
        // count is sent exactly.
        AnalyticsSink.setUserProperty(events, "plays_sessions_rate", playsSessionsRate.formatRateRange())
        AnalyticsSink.setUserProperty(events, "interstitials_count", interstitialsCount.toString())
        AnalyticsSink.setUserProperty(events, "interstitials_rate", interstitialRate.formatRateRange())
        AnalyticsSink.setUserProperty(events, "interstitial_rate_last_5", interstitialRateLast5.formatRateRange())
    }

    override fun trackFirstSessionTimestamp(timestamp: Long) {
        // The timestamp is passed as its decimal string with no conversion of units.
        AnalyticsSink.setUserProperty(events, "FIRST_SESSION_TIMESTAMP", timestamp.toString())
    }

    override fun notifyInterstitialState(
        autoShowInterstitial: Boolean,
        interstitialCustomTabs: Boolean,
        interstitialInLegacy: Boolean,
        interstitialInTopStations: Boolean
    ) {
        events.forEach {
            // The four flags are forwarded to each listener unchanged and in the same order.
            it.notifyInterstitialState(
                autoShowInterstitial,
                interstitialCustomTabs,
                interstitialInLegacy,
                interstitialInTopStations
            )
        }
    }

    override fun trackFetchedRemoteConfig() {
        Logger.e("fetchedRemoteConfigParams()")
        AnalyticsSink.logEvent(events, "FETCHED_REMOTE_CONFIG_DATA")
    }

    /**
     * Maps a rate to a label for its quarter of a unit. For example, 2.3f has fractional part 0.3
     * and base 2, which gives "2.25 to 2.49". NaN and infinite values fail every range test and
     * fall through to toString.
     */
    fun Float.formatRateRange(): String {
        // For negative values the remainder is negative, so abs is taken. For -1.3f this gives
        // 0.3, and the base becomes (-1.3 - 0.3).toInt() = -1, labelled "-1.25 to -1.49".
        val fractionalPart = abs(this % 1.0f)
        val base = (this - fractionalPart).toInt()
        return when {
            // The ranges are half-open, so 0.25f falls in the second bucket and not the first.
            fractionalPart in 0f..<0.25f -> "$base.00 to $base.24"
            fractionalPart in 0.25f..<0.5f -> "$base.25 to $base.49"
            fractionalPart in 0.5f..<0.75f -> "$base.50 to $base.74"
            fractionalPart >= 0.75f -> "$base.75 to $base.99"
            else -> toString()
        }
    }

    /**
     * Only names longer than the limit are cut. The slice keeps the first limit characters (index 0
     * up to, not including, the limit), and shorter names are returned as they are.
     */
    fun CharSequence.truncateTabName(): CharSequence =
        if (length > MAX_BUNDLE_STRING_VALUE_LENGTH_NO_CRASHLYTICS)
            slice(0 until MAX_BUNDLE_STRING_VALUE_LENGTH_NO_CRASHLYTICS)
        else this

    private companion object {
        /**
         * Caps the length of the tab names that truncateTabName passes into the log line and the
         * event bundle.
         */
        const val MAX_BUNDLE_STRING_VALUE_LENGTH_NO_CRASHLYTICS = 100
    }
}
