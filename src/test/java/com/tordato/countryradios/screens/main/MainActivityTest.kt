package com.tordato.countryradios.screens.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.navigation.findNavController
import backend.BackendRule
import com.garlano.ituner.data.APISyncService
import com.garlano.ituner.preference.Preferences
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.DeviceHost
import com.tordato.countryradios.R
import java.time.Duration
import media.browser.BrowserConnection
import onboarding.OnboardingDialog
import onboardingstate.OnboardingProgress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import preferences.AppPreferences
import screens.PlayerSession
import settings.CountrySettings
import tabs.MainTab

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val backend = BackendRule()

    private lateinit var player: PlayerSession
    private val app get() = DeviceHost.app() as CountryRadiosApplication

    @Before
    fun setUp() {
        DeviceHost.createProviders()
        player = PlayerSession.bind()
        CountrySettings.setCountryCode("US")
    }

    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun tearDown() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java, intent.setClass(app, MainActivity::class.java)).setup()
        DeviceHost.run(Duration.ofMillis(300))
        val connection = MainActivity::class.java.getDeclaredField("mediaBrowser").apply { isAccessible = true }.get(controller.get())
        player.routeCommands(connection as BrowserConnection)
        return controller.get()
    }

    private fun deliver(intent: Intent) {
        controller.newIntent(intent)
        DeviceHost.run(Duration.ofMillis(300))
    }

    private fun view(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    private fun MainActivity.navigation() = findViewById<BottomNavigationView>(R.id.bottom_navigation)

    private fun MainActivity.destination() = findNavController(R.id.nav_host).currentDestination!!.id

    @Test
    fun launchShowsTheTabsWithTheNationalsTab() {
        val activity = launch()
        val menu = activity.navigation().menu
        assertEquals(listOf(R.id.nationals, R.id.regionals, R.id.podcasts, R.id.favorites, R.id.world), (0 until menu.size()).map { menu.getItem(it).itemId })
        assertEquals(R.id.nationals, activity.destination())
        assertEquals(R.id.nationals, activity.navigation().selectedItemId)
    }

    @Test
    fun eachTabShowsItsScreenAndIsRecorded() {
        val activity = launch()
        val tabs = mapOf(R.id.regionals to MainTab.REGIONALS, R.id.podcasts to MainTab.PODCASTS, R.id.favorites to MainTab.FAVORITES, R.id.world to MainTab.WORLD, R.id.nationals to MainTab.NATIONALS)
        for ((id, tab) in tabs) {
            activity.navigation().selectedItemId = id
            DeviceHost.run(Duration.ofMillis(200))
            assertEquals(id, activity.destination())
            assertEquals(tab, app.getTabTracker().getLastTab())
        }
        val events = FirebaseAnalytics.getInstance(app).getLoggedEvents().map { it.key }
        assertTrue(events.containsAll(listOf("V2_CLICKED_REGIONALS", "V2_CLICKED_PODCASTS", "V2_CLICKED_FAVORITES", "V2_CLICKED_WORLD", "V2_CLICKED_NATIONALS")))
    }

    @Test
    fun linksOpenTheirScreensAndPlayAStation() {
        assertTrue(APISyncService().syncCatalogue())
        val activity = launch(view("countryradios://podcasts"))
        assertEquals(R.id.podcasts, activity.destination())

        deliver(view("https://countryradios.tordato.com/regionals"))
        assertEquals(R.id.regionals, activity.destination())

        deliver(view("countryradios://station/102?prompt=1"))
        assertEquals("Radio:102", player.played.last().first)
        assertEquals("DEEP_LINKS", player.played.last().second!!.getString("tordato.STATISTICS"))

        // links in a row: each opens or plays its own target
        deliver(view("countryradios://station/103"))
        assertEquals("Radio:103", player.played.last().first)
        deliver(view("countryradios://podcast/7001"))
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.destination() != R.id.podcast_detail && System.currentTimeMillis() < deadline) DeviceHost.run(Duration.ofMillis(100))
        assertEquals(R.id.podcast_detail, activity.destination())
        deliver(view("countryradios://station/104"))
        assertEquals("Radio:104", player.played.last().first)

        deliver(view("countryradios://search?q=news"))
        assertEquals(R.id.search, activity.destination())

        deliver(view("countryradios://pro"))
        assertFalse(app.isPremium())

        deliver(view("survey://surveys/42"))
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("REMOTE_SURVEY"))

        // A malformed link changes nothing.
        val before = player.played.size
        deliver(view("countryradios://station/not-a-number"))
        assertEquals(before, player.played.size)
    }

    @Test
    fun pushExtrasAreActedOnLikeLinks() {
        assertTrue(APISyncService().syncCatalogue())
        val activity = launch(Intent().putExtras(Bundle().apply { putString("type", "regionals") }))
        assertEquals(R.id.regionals, activity.destination())
        deliver(Intent().putExtra("type", "station").putExtra("id", "101"))
        assertEquals("Radio:101", player.played.last().first)
        assertEquals("PUSH_NOTIFICATION", player.played.last().second!!.getString("tordato.STATISTICS"))
    }

    @Test
    fun consentAndOnboardingRunOnce() {
        val info = UserMessagingPlatform.getConsentInformation(app)
        info.answerUpdate(ConsentStatus.REQUIRED, true)
        info.answerForm(ConsentStatus.OBTAINED)
        // The first launch only records itself; consent and onboarding are due from the next one.
        launch().finish()
        assertTrue(AppPreferences(app).getFirstLaunchTime() > 0)

        val activity = launch()
        val onboarding = activity.supportFragmentManager.findFragmentByTag(OnboardingDialog.TAG) as DialogFragment
        val button = (onboarding.dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
        button.performClick()
        DeviceHost.run(Duration.ofMillis(300))
        assertTrue(app.getConsentManager().getLastConsentTime() > 0)
        button.performClick()
        DeviceHost.run(Duration.ofMillis(300))
        assertTrue(OnboardingProgress.isCompleted())
        assertNull(activity.supportFragmentManager.findFragmentByTag(OnboardingDialog.TAG))
        // The finished onboarding runs the start-up steps: the device registers with the backend once.
        val deadline = System.currentTimeMillis() + 10_000
        while (Preferences.getDeviceToken() == null && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(setOf(Preferences.getDeviceToken()), backend.server.devices.keys)
    }

    @Test
    fun theSyncServiceStartsAboutOneSecondAfterLaunch() {
        fun startedSync(): Boolean {
            var started = false
            while (true) {
                val next = shadowOf(app).nextStartedService ?: return started
                if (next.component!!.className == APISyncService::class.java.name) started = true
            }
        }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertFalse(startedSync())
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(startedSync())
    }

    @Test
    fun theBannerStaysHiddenWithNoFill() {
        val activity = launch()
        val container = activity.findViewById<FrameLayout>(R.id.banner_container)
        assertTrue(container.getChildAt(0) is AdView)
        assertEquals(android.view.View.GONE, container.visibility)
    }
}
