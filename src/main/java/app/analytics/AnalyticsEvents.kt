package app.analytics

/**
 * The app's analytics: one method per action it tracks (AnalyticsEventLogger sends each to the
 * analytics backends as an event or a user property).
 */
interface AnalyticsEvents {

    /** The answer given to the GDPR consent popup. */
    enum class GdprConsent { UNKNOWN, OUTSIDE_GDPR, CONSENTED, REJECTED }

    /** Where the location permission was asked for. */
    enum class LocationPopupState { NO_POPUP, POPUP_AT_MAIN_ACTIVITY, POPUP_INSIDE_NEAR_ME, AFTER_PLAY }

    /** The first click of a user's first session; play-item clicks carry the row's position. */
    sealed class FirstSessionClick {
        object FavoritesClick : FirstSessionClick()
        object HomeOrNationalsClick : FirstSessionClick()
        object PodcastsClick : FirstSessionClick()
        object PreferencesClick : FirstSessionClick()
        object RegionListClick : FirstSessionClick()
        object RegionListDetailClick : FirstSessionClick()
        object WorldTabClick : FirstSessionClick()
        object WorldByGenreClick : FirstSessionClick()
        object WorldByCountryClick : FirstSessionClick()
        object SearchClick : FirstSessionClick()
        data class PodcastPlayItemClick(val position: Int) : FirstSessionClick()
        data class RadioPlayItemClick(val position: Int) : FirstSessionClick()
        data class HomeTabClick(val tabName: String) : FirstSessionClick()
    }

    fun trackFirstClickTopStations()

    fun trackFirstClickPodcasts()

    fun trackFirstClickLocals()

    fun trackFirstClickCustomTab()

    fun trackFirstClickSearch()

    fun trackFirstClickInLegacyStations()

    fun trackClickedWorld()

    fun trackViewedWorldMainTop()

    fun trackViewedWorldByGenre()

    fun trackViewedWorldByCountry()

    fun trackViewedWorldByAnyList()

    fun trackViewedRegionList()

    fun trackViewedRegionDetail()

    fun trackClickedRegionals()

    fun trackClickedNationals()

    fun trackClickedFavorites()

    fun trackClickedHomeTab(tabName: CharSequence)

    fun trackClickedPodcasts()

    fun trackClickedListingList()

    fun trackClickedListingGrid()

    fun trackUsedSearch()

    fun trackAddedToFavorites()

    fun trackUsedAlarm()

    fun trackBatteryPreferenceClicked()

    fun trackListenedOver5Hours()

    fun trackListenedOver10Hours()

    fun trackOpenedPlayerDetail()

    fun trackRadiosListingType(grid: Boolean)

    fun trackRadioPlayStartSuccess()

    fun trackRadioPlayStartFailed(stationId: Long, internet: Boolean)

    fun trackPodcastPlayStartSuccess()

    fun trackPodcastPlayStartFailed(stationId: Long, internet: Boolean)

    fun trackStationPlayed(stationId: Long)

    fun trackShowSuggestionsNotification()

    fun trackSuggestedNotificationListen()

    fun trackSuggestedNotificationPlay(position: Int)

    fun trackCmpPopupDisplayed()

    fun trackCmpPopupRepeatedDisplayed()

    fun trackCmpPopupRepeatedAccepted()

    fun trackCmpPopupRepeatedRejected()

    fun trackCmpChoseLimitedAds()

    fun trackCmpChosePersonalizedAds()

    fun trackCmpChoseNonPersonalizedAds()

    fun trackCmpChoseUnknown()

    fun trackClockModeSetting(clockMode: Boolean)

    fun trackTrackingSetting(enabled: Boolean)

    fun trackAlarmTime(alarmEnabled: Boolean, alarmMinutes: Int)

    fun trackGdprPersonalizedAdsConsent(consent: GdprConsent)

    fun trackAdsSawInterstitial()

    fun trackAdsShowInterstitialFailed()

    fun trackBeganShowingAutoCloseInterstitial()

    fun trackAutoClosedInterstitial()

    fun trackUserClosedInterstitialManually()

    fun trackFirstSessionVersion(vc: String)

    fun trackFirstSessionClick(click: FirstSessionClick)

    fun trackCurrentLocation(location: String)

    fun trackLocationGranted(location: LocationPopupState)

    fun trackLocationRejected(location: LocationPopupState)

    fun trackUserLtv(ltv: Long)

    fun trackPlaysAndInterstitialRates(playsSessionsRate: Float, interstitialsCount: Long, interstitialRate: Float, interstitialRateLast5: Float)

    fun trackFirstSessionTimestamp(timestamp: Long)

    fun notifyInterstitialState(autoShowInterstitial: Boolean, interstitialCustomTabs: Boolean, interstitialInLegacy: Boolean, interstitialInTopStations: Boolean)

    fun trackFetchedRemoteConfig()
}
