package app.analytics

import com.garlano.coreprovider.analytics.FirebaseAnalyticsRepository
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsEventLoggerTest {

    @Test
    fun actionsReachFirebaseWithTheNamesAndValuesTheLoggerBuilds() {
        val app = RuntimeEnvironment.getApplication()
        val logger = AnalyticsEventLogger(listOf(FirebaseAnalyticsRepository(app)))

        logger.trackClickedHomeTab("t".repeat(101))
        logger.trackStationPlayed(42)
        logger.trackAlarmTime(true, 437)
        logger.trackAlarmTime(false, 1440)
        logger.trackGdprPersonalizedAdsConsent(AnalyticsEvents.GdprConsent.CONSENTED)
        logger.trackAdsSawInterstitial()
        logger.trackBeganShowingAutoCloseInterstitial()
        logger.trackFirstSessionClick(AnalyticsEvents.FirstSessionClick.RadioPlayItemClick(3))
        logger.trackPlaysAndInterstitialRates(2.6f, 7, 0.1f, 1.8f)

        val firebase = FirebaseAnalytics.getInstance(app)
        val events = firebase.loggedEvents
        assertEquals(
            listOf("V2_CLICKED_HOME_TAB", "PLAYED_STATION", "ADS_SAW_INTERSTITIAL", "MONITOR_INTERSTITIAL_SHOWN",
                "FIRST_SESSION_PLAY", "FIRST_SESSION_CLICK"),
            events.map { it.key },
        )
        assertEquals(100, events[0].value.getCharSequence("TAB_NAME")!!.length)
        assertEquals("42", events[1].value.getString("STATION_ID"))
        assertEquals(3, events[4].value.getInt("FIRST_SESSION_PLAY_POSITION"))
        assertEquals("Radio play item", events[5].value.getString("FIRST_SESSION_CLICK_WHERE"))
        assertEquals(
            mapOf(
                "DEVICE_PLATFORM" to "google", "ALARM_TIME_ENABLED" to "07:10-07:19", "GDPR_POPUP_RESULT" to "CONSENTED",
                "plays_sessions_rate" to "2.50 to 2.74", "interstitials_count" to "7",
                "interstitials_rate" to "0.00 to 0.24", "interstitial_rate_last_5" to "1.75 to 1.99",
            ),
            firebase.userProperties,
        )
    }
}
