package com.tordato.countryradios.screens.splash

import org.robolectric.RuntimeEnvironment
import backend.BackendRule
import com.garlano.ituner.preference.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashUseCaseTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun firstStartRegistersTheDeviceOnceAndStoresItsToken() {
        assertNull(Preferences.getDeviceToken())
        val splash = SplashUseCase(RuntimeEnvironment.getApplication())

        splash().blockingAwait()

        val token = Preferences.getDeviceToken()
        assertEquals(setOf(token), backend.server.devices.keys)
        assertEquals("countryradios", backend.server.devices.getValue(token!!)["app_codename"])
        assertTrue(splash.homeTabs.tabs.any { it.key == "nationals" })

        // a stored token is kept: no second registration
        splash.registerDevice().blockingAwait()
        assertEquals(1, backend.server.devices.size)
    }
}
